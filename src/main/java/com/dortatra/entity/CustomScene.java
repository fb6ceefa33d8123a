/*
 * Database row, mapped by xUtils to table CustomScene, that describes a scene tied to a box: its
 * ids, display name, visibility flag, two ordering values, icon and owning user. It also
 * implements Parcelable so instances can travel in Android Intents and Bundles. The Parcel
 * constructor and writeToParcel form a pair that must read and write the same nine values in the
 * same order. Neither path validates its input.
 */
package com.dortatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="CustomScene")
public class CustomScene extends EntityBase implements Parcelable {
    @Column(name = "boxId")
    private String boxId;
    @Column(name = "sceneId")
    private String sceneId;
    @Column(name="sceneName")
    private String sceneName;
    /**
     * 是否显示
     */
    @Column(name="visible")
    private int visible;
    
    @Column(name="order")
    private int order;
    /**
     * 图标
     */
    @Column(name="icon")
    private int icon;
    @Column(name="userId")
    private int userId;
    @Column(name="appOrderId")
    private int appOrderId;
    
    public CustomScene(){
    }
    
    /**
     * Sets only the box, scene id, name and icon. visible, order, userId and appOrderId stay 0
     * until set.
     */
    public CustomScene(String boxId,String sceneId,String sceneName,int icon){
    	this.boxId=boxId;
    	this.sceneId=sceneId;
    	this.sceneName=sceneName;
    	this.icon=icon;
    }
    /********************序列化**************************/
	
    protected CustomScene(Parcel in) {
    	super();
		// The read order is id, boxId, sceneId, sceneName, visible, order, icon, userId,
		// appOrderId. It mirrors writeToParcel exactly, because a mismatch would silently put
		// values into the wrong fields.
		id = in.readInt();
        boxId = in.readString();
        sceneId = in.readString();
        sceneName=in.readString();
        visible = in.readInt();
        order= in.readInt();
        icon=in.readInt();
        userId=in.readInt();
        appOrderId=in.readInt();
    }

    public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAppOrderId() {
		return appOrderId;
	}

	public void setAppOrderId(int appOrderId) {
		this.appOrderId = appOrderId;
	}

	@Override
	public String toString() {
		// Logs only the name, id and visibility. A null sceneName prints as "null".
		return String.format("sceneName=%s, sceneId=%s, visible=%d", sceneName, sceneId, visible);
	}
	

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
    public void writeToParcel(Parcel parcel, int flags) {
    	// Keep this sequence identical to the Parcel constructor above. Adding a field means
    	// adding it at the same position in both.
    	parcel.writeInt(id);
        parcel.writeString(boxId);
        parcel.writeString(sceneId);
        parcel.writeString(sceneName);
        parcel.writeInt(visible);
        parcel.writeInt(order);
        parcel.writeInt(icon);
        parcel.writeInt(userId);
        parcel.writeInt(appOrderId);
    }
    
    /*********************通过readParcelable方法获取Parcel中的数据***************/
    public static final Creator<CustomScene> CREATOR = new Creator<CustomScene>() {
        @Override
        public CustomScene createFromParcel(Parcel in) {
            return new CustomScene(in);
        }

        @Override
        public CustomScene[] newArray(int size) {
            return new CustomScene[size];
        }
    };
    
}
