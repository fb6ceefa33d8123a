/*
 * Stores one Scene row and also travels between components as a Parcelable. writeToParcel writes
 * the inherited id and all seven fields. CREATOR rebuilds a Scene through the Parcel constructor,
 * which reads them back in the same order. Sorting uses compareTo, which looks only at appOrderId.
 */
package com.dortatra.smartutils.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A box scene (or, on the home page, a custom scene shown the same way). Natural order: ascending
 * appOrderId.
 */
@Table(name = "Scene")
public class Scene extends EntityBase implements Parcelable, Comparable<Scene> {
    @Column(name = "sceneId")
    private String sceneId;
    @Column(name = "boxId")
    private String boxId;
    @Column(name = "sceneName")
    private String sceneName;
    @Column(name = "icon")
    private int icon;
    /**
     * order and appOrderId are separate columns. compareTo uses only appOrderId.
     */
    @Column(name = "order")
    private int order;
    @Column(name = "visible")
    private int visible;
    @Column(name = "appOrderId")
    private int appOrderId;

    public Scene() {
    }

    protected Scene(Parcel in) {
        // id comes from EntityBase and is protected, so it can be set directly here. Any change to
        // this read order must match writeToParcel exactly, or fields shift into the wrong
        // members.
        id = in.readInt();
        sceneId = in.readString();
        boxId = in.readString();
        sceneName = in.readString();
        icon = in.readInt();
        order = in.readInt();
        visible = in.readInt();
        appOrderId = in.readInt();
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(int appOrderId) {
        this.appOrderId = appOrderId;
    }

    @Override
    public int compareTo(Scene other) {
        // Integer.compare avoids the overflow that subtracting could cause. For example, 3 against
        // 7 gives a negative result, so 3 sorts first. Scenes with equal appOrderId compare as 0
        // even when their other fields differ.
        return Integer.compare(appOrderId, other.appOrderId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as the Parcel constructor reads.
        parcel.writeInt(id);
        // writeString accepts null, and readString gives it back as null, so unset ids and names
        // round-trip.
        parcel.writeString(sceneId);
        parcel.writeString(boxId);
        parcel.writeString(sceneName);
        parcel.writeInt(icon);
        parcel.writeInt(order);
        parcel.writeInt(visible);
        parcel.writeInt(appOrderId);
    }

    /**
     * Parcel reading looks up this public static field by the name CREATOR. newArray serves typed
     * array creation.
     */
    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
