/*
 * Database row, mapped by xUtils to table SeleCustomScene, that records a custom scene a user has
 * selected, with the box and scene ids, visibility, name, icon and two ordering values. It has the
 * same fields and Parcel layout as SeleBoxScene but is stored in its own table. It is Parcelable.
 * The protected Parcel constructor and writeToParcel are a matched pair that must stay in the same
 * order: id, boxId, sceneId, userId, visible, sceneName, icon, order, appOrderId.
 */
package com.dortatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SeleCustomScene")
public class SeleCustomScene extends EntityBase implements Parcelable {
    @Column(name = "boxId")
    private String boxId;
    @Column(name = "sceneId")
    private String sceneId;
    @Column(name = "userId")
    private int userId;
    /**
     * 场景是否显示
     */
    @Column(name = "visible")
    private int visible;
    @Column(name = "sceneName")
    private String sceneName;
    @Column(name = "icon")
    private int icon;
    @Column(name = "order")
    private int order;
    @Column(name = "appOrderId")
    private int appOrderId;

    public SeleCustomScene() {
    }

    /**
     * Unlike SeleBoxScene's constructor, this one takes userId but not appOrderId. visible, order
     * and appOrderId stay 0 until set. sceneId comes before boxId, the reverse of the field order.
     */
    public SeleCustomScene(String sceneId, String boxId, int userId, String sceneName, int icon) {
        this.sceneId = sceneId;
        this.boxId = boxId;
        this.userId = userId;
        this.sceneName = sceneName;
        this.icon = icon;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(int appOrderId) {
        this.appOrderId = appOrderId;
    }

    @Override
    public String toString() {
        // A null sceneName or sceneId prints as "null". visible is an int, so %d always formats
        // it.
        return String.format("sceneName=%s, sceneId=%s, visible=%d", sceneName, sceneId, visible);
    }

    /********************序列化**************************/

    protected SeleCustomScene(Parcel in) {
        super();
        // Reads values in exactly the sequence writeToParcel wrote them. Reordering either method
        // alone would, for example, place the user id into visible.
        id = in.readInt();
        boxId = in.readString();
        sceneId = in.readString();
        userId = in.readInt();
        visible = in.readInt();
        sceneName = in.readString();
        icon = in.readInt();
        order = in.readInt();
        appOrderId = in.readInt();
    }


    /*********************通过readParcelable方法获取Parcel中的数据***************/
    public static final Parcelable.Creator<SeleCustomScene> CREATOR = new Parcelable.Creator<SeleCustomScene>() {
        @Override
        public SeleCustomScene createFromParcel(Parcel in) {
            // Android calls this when unparcelling. It delegates to the Parcel constructor so only
            // one method knows the read order.
            return new SeleCustomScene(in);
        }

        @Override
        public SeleCustomScene[] newArray(int size) {
            return new SeleCustomScene[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /*********************将对象写入Parcel的方法***************/
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must stay the same as in the Parcel constructor. A field added to one
        // method must be added at the same position in the other.
        parcel.writeInt(id);
        parcel.writeString(boxId);
        parcel.writeString(sceneId);
        parcel.writeInt(userId);
        parcel.writeInt(visible);
        parcel.writeString(sceneName);
        parcel.writeInt(icon);
        parcel.writeInt(order);
        parcel.writeInt(appOrderId);
    }

}
