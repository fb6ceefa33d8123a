/*
 * Database row, mapped by xUtils to table BoxIdBgImg, that pairs a box id with a background image
 * index. It is also Parcelable so it can be passed between Android components. The Parcel
 * constructor and writeToParcel must read and write the same three values in the same order: id,
 * boxid, bgId.
 */
package com.dortatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="BoxIdBgImg")
public class BoxIdBgImg extends EntityBase implements Parcelable {
	/**
	 *  box Id 
	 */
    @Column(name="boxid")
    private String boxid="";
    /**
	 * 背景图片 Index
	 */
    @Column(name="bgId")
    private int bgId=0;

	public BoxIdBgImg() {
		super();
	}

	public String getBoxid() {
		return boxid;
	}

	public void setBoxid(String boxid) {
		this.boxid = boxid;
	}

	public int getBgId() {
		return bgId;
	}

	public void setBgId(int bgId) {
		this.bgId = bgId;
	}
	/**
	 * box Id 和背景图片 Index
	 * @param boxid
	 * @param bgId
	 */
	public BoxIdBgImg(String boxid, int bgId) {
		super();
		this.boxid = boxid;
		this.bgId = bgId;
	}

	/********************序列化**************************/
	
    protected BoxIdBgImg(Parcel in) {
    	super();
		// id is inherited from EntityBase. It is read first to match writeToParcel. Parcel values
		// carry no names, so any reordering would shift every later field.
		id = in.readInt();
        boxid = in.readString();
        bgId = in.readInt();
    }

    /*********************将对象写入Parcel的方法***************/
    @Override
    public void writeToParcel(Parcel parcel, int flags) {	
    	parcel.writeInt(id);
        parcel.writeString(boxid);
        parcel.writeInt(bgId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }
    
    /*********************通过readParcelable方法获取Parcel中的数据***************/
    public static final Creator<BoxIdBgImg> CREATOR = new Creator<BoxIdBgImg>() {
        @Override
        public BoxIdBgImg createFromParcel(Parcel in) {
            return new BoxIdBgImg(in);
        }

        @Override
        public BoxIdBgImg[] newArray(int size) {
            return new BoxIdBgImg[size];
        }
    };
}
