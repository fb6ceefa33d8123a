/*
 * Persistent record that ties a scene id and a box id to a user id, stored in the SelectedScene
 * table through xUtils column annotations and passable between Android components as a Parcelable.
 * The parcel constructor and writeToParcel must keep the same field order (inherited id, boxId,
 * sceneId, userId), so any added field has to go into both at the same position.
 */
package com.dortatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="SelectedScene")
public class SelectedScene extends EntityBase implements Parcelable {
    @Column(name="sceneId")
    private String sceneId;
    @Column(name="boxId")
    private String boxId;
    @Column(name="userId")
    private int userId;

    /**
     * Leaves every column at its default (null strings, userId 0); callers fill the fields through
     * the setters.
     */
    public SelectedScene(){

    }

    public SelectedScene(String sceneId, String boxId, int userId) {
        this.sceneId = sceneId;
        this.boxId = boxId;
        this.userId = userId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; because boxId and sceneId
     * are both strings, swapping them in only one place would exchange the two values without any
     * error.
     */
    protected SelectedScene(Parcel in) {
        id = in.readInt();
        boxId = in.readString();
        sceneId = in.readString();
        userId = in.readInt();
    }

    public static final Creator<SelectedScene> CREATOR = new Creator<SelectedScene>() {
        @Override
        public SelectedScene createFromParcel(Parcel in) {
            return new SelectedScene(in);
        }

        @Override
        public SelectedScene[] newArray(int size) {
            return new SelectedScene[size];
        }
    };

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

    @Override
    public String toString() {
        return String.format("sceneId=%s, boxId=%s, userId=%d", sceneId, boxId, userId);
    }


    /**
     * Returns 0 because the parcel carries only plain ints and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(boxId);
        dest.writeString(sceneId);
        dest.writeInt(userId);
    }
}
