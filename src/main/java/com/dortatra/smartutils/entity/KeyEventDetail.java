/*
 * Stores what one key of a device triggers, as a row of the xUtils table KeyEventDetail that can
 * also be sent as a Parcelable. The EVENT_TYPE constants mark whether the key drives a target
 * device, using stored state such as sw, brightness, colour, mode, temperature, wind and the
 * curtain run states, or whether it runs scenes. Scene ids share one colon-joined string: setScene
 * or setSceneIds fill it, getCurrentSceneId reads the first id, and updateSceneOrder rotates the
 * list so the next read returns the next scene. Boolean flags are stored as 0/1 ints so they
 * persist as plain columns and parcel as ints.
 */
package com.dortatra.smartutils.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.dao.EntityBase;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "KeyEventDetail")
public class KeyEventDetail extends EntityBase implements Parcelable {

    @Column(name = "eventType")
    private int eventType=0;

    @Column(name = "keyNumber")
    private int keyNumber;

    @Column(name = "devId")
    private String devId;

    @Column(name = "destDevId")
    private String destDevId;

    /**
     * Scene ids joined with ':', e.g. "a:b:c". The first id is the current scene.
     */
    @Column(name = "sceneIds")
    public String sceneIds;
    @Column(name = "sw")
    private int sw;
    @Column(name = "brightness")
    private int brightness;
    @Column(name = "color")
    private int color;
    @Column(name = "mode")
    private int mode;
    @Column(name = "temperature")
    private int temperature;
    @Column(name = "wind")
    private int wind;
    @Column(name = "curtainType")
    private int curtainType=0;
    /**
     * -1 marks a state not yet set, and it reads as closed in isBuLianOpen because only 1 counts
     * as open. runstate2 below works the same way.
     */
    @Column(name = "runstate")
    private int runstate=-1;
    @Column(name = "runstate2")
    private int runstate2=-1;//纱帘的开关状态
    @Column(name = "reverse")
    private int  reverse=0;
    /**
     * Keys start enabled; 1 means enabled and 0 disabled.
     */
    @Column(name = "enable")
    private int  enable=1;

    public static final int KEYCODE_1=1;
    public static final int KEYCODE_2=2;
    public static final int KEYCODE_3=3;
    public static final int KEYCODE_4=4;

    public static final int EVENT_TYPE_DEVICE= 1;
    public static final int EVENT_TYPE_SCENE= 2;

    public static final int CURTAIN_TYPE_CHUANGLIAN=1;
    public static final int CURTAIN_TYPE_BULIAN=2;
    public static final int CURTAIN_TYPE_SHALIAN=3;//纱帘

    public KeyEventDetail(){

    }
    public KeyEventDetail(int keyNumber, String devId) {
        this.keyNumber=keyNumber;
        this.devId=devId;
    }

    public int getCurtainType() {
        return curtainType;
    }

    public void setCurtainType(int curtainType) {
        this.curtainType = curtainType;
    }

    public int getKeyNumber() {
        return keyNumber;
    }
    public void setKeyNumber(int keyNumber) {
        this.keyNumber = keyNumber;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
    public String getDestDevId() {
        return destDevId;
    }
    public void setDestDevId(String destDevId) {
        this.destDevId = destDevId;
    }
    public void setSceneIds(List<String> sceneIds){
        // A null or empty list leaves the stored ids as they are.
        if(sceneIds==null || sceneIds.isEmpty()){
            return;
        }
        // Appends to the ids already stored rather than replacing them. With none stored,
        // ["a","b"] gives "a:b", and with "x" stored it gives "x:a:b".
        for(String id:sceneIds){
            if(TextUtils.isEmpty(this.sceneIds)){
                this.sceneIds=id;
            }else{
                this.sceneIds+=(":" +id);
            }
        }
    }

    public void setScene(List<Scene> scenes){
        // A null or empty list keeps the previous ids. A non-empty list clears them first, so the
        // result holds only these scenes, in list order.
        if(scenes==null || scenes.isEmpty()){
            return;
        }
        this.sceneIds=null;
        for(Scene scene:scenes){
            if(TextUtils.isEmpty(this.sceneIds)){
                this.sceneIds=scene.getSceneId();
            }else{
                this.sceneIds+=(":" + scene.getSceneId());
            }
        }
    }

    //把当前点的场景顺序前移一位，原来第一个场景挪到最后一个，实现场景的循环设置
    public void updateSceneOrder(){
        // Fewer than two ids means there is nothing to rotate.
        String[] sceneIds=getSceneIdArray();
        if(sceneIds==null || sceneIds.length<2){
            return;
        }
        this.sceneIds=null;
        // Rebuilds from the second id onward, and then the first id goes to the end: "a:b:c"
        // becomes "b:c:a", so getCurrentSceneId moves on to "b".
        for(int i=1; i<sceneIds.length; i++){
            if(TextUtils.isEmpty(this.sceneIds)){
                this.sceneIds=sceneIds[i];
            }else{
                this.sceneIds+=(":" + sceneIds[i]);
            }
        }
        this.sceneIds+=(":" + sceneIds[0]);
    }

    public String[] getSceneIdArray(){
        // Returns null rather than an empty array when no ids are stored. split drops trailing
        // empty pieces, so "a:b:" gives two ids.
        if(TextUtils.isEmpty(sceneIds)){
            return null;
        }
        return sceneIds.split(":");
    }

    public String getCurrentSceneId(){
        // The head of the colon list is the scene to run now. It is null when no ids are stored.
        String[] ids=getSceneIdArray();
        if(ids==null || ids.length==0){
            return null;
        }
        return  ids[0];
    }

    /**
     * runstate holds the open state of one curtain type and runstate2 that of the 纱帘 type. Each
     * setter writes 1 or 0, and only 1 reads as open.
     */
    public boolean isBuLianOpen() {
        return runstate==1;
    }
    public void setBuLianOpen(boolean runstate) {
        this.runstate = runstate ? 1:0;
    }

    public boolean isShaLianOpen() {
        return runstate2==1;
    }
    public void setShaLianOpen(boolean runstate2) {
        this.runstate2 = runstate2 ? 1:0;
    }

    public int getRunstate2() {
        return runstate2;
    }

    public void setRunstate2(int runstate2) {
        this.runstate2 = runstate2;
    }

    public boolean canReverse() {
        return reverse==1;
    }
    public void setReverse(boolean reverse) {
        this.reverse = reverse?1:0;
    }

    public boolean isEnable() {
        return enable==1;
    }
    public void setEnable(boolean enable) {
        this.enable = enable?1:0;
    }

    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Any nonzero sw counts as open, while setOpen writes only 1 or 0.
     */
    public boolean isOpened() {
        return sw!=0;
    }
    public void setOpen(boolean open) {
        this.sw = open?1:0;
    }

    public int getBrightness() {
        return brightness;
    }
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getColor() {
        return color;
    }
    public void setColor(int color) {
        this.color = color;
    }

    public int getRunstate() {
        return runstate;
    }
    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemperature() {
        return temperature;
    }
    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getWind() {
        return wind;
    }
    public void setWind(int wind) {
        this.wind = wind;
    }
    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    /**
     * Copies only the target device's state. keyNumber and eventType stay 0 and the curtain fields
     * keep their defaults. details must not be null, because it is dereferenced with no check.
     */
    public KeyEventDetail(DeviceDb details) {
        this.devId=details.getDevId();
        this.sw=details.getSw();
        this.brightness=details.getBrightness();
        this.color=details.getColor();
        this.mode=details.getMode();
        this.temperature=details.getTemperature();
        this.wind=details.getWind();
    }


    protected KeyEventDetail(Parcel in) {
        // id is inherited from EntityBase. The fields are read in the same order writeToParcel
        // writes them, and every int and String must line up by position.
        id = in.readInt();
        this.eventType=in.readInt();
        this.keyNumber=in.readInt();;
        this.devId=in.readString();;
        destDevId=in.readString();;
        sceneIds=in.readString();;
        this.sw=in.readInt();;
        this.brightness=in.readInt();;
        this.color=in.readInt();;
        this.curtainType=in.readInt();;
        this.runstate=in.readInt();;
        this.runstate2=in.readInt();;
        this.mode=in.readInt();;
        this.temperature=in.readInt();;
        this.wind=in.readInt();;
        this.reverse=in.readInt();;
        this.enable=in.readInt();;
    }

    /**
     * Used by the Android framework to rebuild KeyEventDetail objects and arrays from a parcel.
     */
    public static final Creator<KeyEventDetail> CREATOR = new Creator<KeyEventDetail>() {
        @Override
        public KeyEventDetail createFromParcel(Parcel in) {
            return new KeyEventDetail(in);
        }

        @Override
        public KeyEventDetail[] newArray(int size) {
            return new KeyEventDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The id is written first so a copy keeps its table row identity. The order that follows
        // must stay in step with the Parcel constructor.
        out.writeInt(id);
        out.writeInt(this.eventType);
        out.writeInt(this.keyNumber);
        out.writeString(this.devId);
        out.writeString(destDevId);
        out.writeString(sceneIds);
        out.writeInt(this.sw);
        out.writeInt(this.brightness);
        out.writeInt(this.color);
        out.writeInt(this.curtainType);
        out.writeInt(this.runstate);
        out.writeInt(this.runstate2);
        out.writeInt(this.mode);
        out.writeInt(this.temperature);
        out.writeInt(this.wind);
        out.writeInt(this.reverse);
        out.writeInt(this.enable);
    }
}
