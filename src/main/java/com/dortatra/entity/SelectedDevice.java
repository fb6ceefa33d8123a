/*
 * Database row, mapped by xUtils to table SelectedDevice, that links a user to a device on a box,
 * with an ordering value and an icon. It is Parcelable. The protected Parcel constructor and
 * writeToParcel exchange six values in the fixed order id, boxId, devId, userId, appOrderId, icon.
 * The CREATOR field lets Android rebuild instances from a Parcel.
 */
package com.dortatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 记录当前用户所选择的设备信息
 *
 */
@Table(name = "SelectedDevice")
public class SelectedDevice extends EntityBase implements Parcelable  {
    @Column(name="boxId")
    private String boxId="";
    @Column(name="devId")
    private String devId="";
    @Column(name="userId")
    private int userId=0;
    @Column(name="appOrderId")
    private int appOrderId;
    @Column(name="icon")
    private int icon;
    
    public SelectedDevice(){}

    /**
     * Takes boxId before devId. Both are Strings, so swapped arguments still compile and are
     * stored silently.
     */
    public SelectedDevice(String boxId, String devId, int userId, int appOrderId, int icon){
    	this.devId=devId;
    	this.boxId=boxId;
    	this.userId=userId;
    	this.appOrderId = appOrderId;
    	this.icon = icon;
    }

    public void setBoxId(String boxId) {
    	this.boxId = boxId;
    }

	public String getBoxId(){
        return boxId;
	}

	public void setDevId(String devId) {
        this.devId = devId;
    }
    public String getDevId(){
        return devId;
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

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	/********************序列化**************************/
	
    protected SelectedDevice(Parcel in) {
    	super();
		// The read sequence must match writeToParcel one for one. Parcel data is positional, so a
		// mismatch shifts every later field.
		this.id = in.readInt();
        this.boxId = in.readString();
        this.devId = in.readString();
        this.userId = in.readInt();
        this.appOrderId = in.readInt();
        this.icon=in.readInt();
    }

	
    @Override
    public int describeContents() {
        return 0;
    }

    /*********************将对象写入Parcel的方法***************/
@Override
    public void writeToParcel(Parcel out, int flags) {
    	// Keep this order identical to the Parcel constructor. A new field must be added at the
    	// same position in both methods.
    	out.writeInt(id);
        out.writeString(boxId);
        out.writeString(devId);
        out.writeInt(userId);
        out.writeInt(appOrderId);
        out.writeInt(icon);
    }
	  	/*********************通过readParcelable方法获取Parcel中的数据***************/
    public static final Parcelable.Creator<SelectedDevice> CREATOR = new Parcelable.Creator<SelectedDevice>() {
        @Override
        public SelectedDevice createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which holds the read order.
            return new SelectedDevice(in);
        }

        @Override
        public SelectedDevice[] newArray(int size) {
            return new SelectedDevice[size];
        }
    };
}
