/*
 * Holds one smart-home device record in two forms: xUtils maps each @Column field to a column of
 * the DeviceDataBase table, and Parcelable lets the same object pass between Android components.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order,
 * because the parcel carries no field names. getIcon fills in a default icon from the device type
 * the first time it is read and stores it in the field. Several accessor pairs share one field:
 * runstate, devCongfigure, temperature and HUM are each reachable under more than one name, so
 * writing through one name changes what the others return.
 */
package com.dortatra.smartutils.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 设备实体类
 */
@Table(name = "DeviceDataBase")
public class DeviceDb extends EntityBase implements Parcelable {
    /**
     * Every column below has a declared default, so a row built through a short constructor still
     * holds defined values for the fields it does not set.
     */
    @Column(name = "regionId")
    private int regionId = 0;
    @Column(name = "boxId")
    private String boxId = "";
    @Column(name = "devId")
    private String devId = "";
    @Column(name = "gwDevId")
    private String gwDevId = "";
    @Column(name = "name")
    private String name = "";
    @Column(name = "netType")
    private int netType = 0;
    @Column(name = "type")
    private int type = 0;
    @Column(name = "macAddr")
    private String macAddr = "";
    @Column(name = "sw")
    private int sw = 0;
    @Column(name = "brightness")
    private int brightness = 0;
    @Column(name = "color")
    private int color = 0;
    @Column(name = "dimmer")
    private int dimmer = 0;
    @Column(name = "runstate")
    private int runstate = 0;
    @Column(name = "runstate2")
    private int runstate2 = 0;
    @Column(name = "mode")
    private int mode = 0;
    /**
     * Defaults to 25 rather than 0; getSetTemp and getTemperature both read this field.
     */
    @Column(name = "temperature")
    private int temperature = 25;
    @Column(name = "wind")
    private int wind = 0;
    @Column(name = "wipe")
    private int wipe = 0;
    @Column(name = "pir")
    private int pir = 0;
    @Column(name = "ambientLight")
    private int ambientLight = 0;
    @Column(name = "TEMP")
    private int TEMP = 0;
    @Column(name = "HUM")
    private int HUM = 0;
    @Column(name = "CO2")
    private int CO2 = 0;
    @Column(name = "PM25")
    private int PM25 = 0;
    @Column(name = "VOC")
    private int VOC = 0;
    @Column(name = "panel")
    private int panel = 0;
    @Column(name = "fbFlag")
    private int fbFlag = 0;
    @Column(name = "retryCnt")
    private int retryCnt = 0;
    @Column(name = "state")
    private int state = 0;
    /**
     * Treated as a string of flag characters: getInfraredType reads only its first three
     * characters, so the default "00000000" gives -1 there. setInfrared, setCurtianCfg and
     * setDevCongfigure all write this same field.
     */
    @Column(name = "devCongfigure")
    private String devCongfigure = "00000000";
    /**
     * -1 means no icon has been chosen; getIcon replaces any negative value with one derived from
     * type.
     */
    @Column(name = "icon")
    private int icon = -1;
    @Column(name = "alias")
    private String alias = "";
    @Column(name = "batteryCapacity")
    private int batteryCapacity = 0;
    @Column(name = "devDes")
    private String devDes = "";
    @Column(name = "gwRssi")
    private int gwRssi = 0;
    /**
     * windUD and windLR start at -1 rather than 0, unlike most int columns here.
     */
    @Column(name = "windUD")
    private int windUD = -1;
    @Column(name = "windLR")
    private int windLR = -1;
    @Column(name = "devRssi")
    private int devRssi = 0;
    /**
     * The only int column that defaults to 1.
     */
    @Column(name = "visible")
    private int visible = 1;
    @Column(name = "onBed")
    private int onBed = 0;
    @Column(name = "breathRate")
    private int breathRate = 0;
    @Column(name = "heartRate")
    private int heartRate = 0;
    @Column(name = "signStrength")
    private int signStrength = 0;
    @Column(name = "adjust")
    private int adjust = 0;
    @Column(name = "massageSW")
    private int massageSW = 0;
    @Column(name = "massageStart")
    private int massageStart = 0;
    @Column(name = "massageLevel")
    private int massageLevel = 0;
    @Column(name = "setRunTime")
    private int setRunTime = 0;
    @Column(name = "setIntervalTime")
    private int setIntervalTime = 0;
    @Column(name = "massageMode")
    private int massageMode = 0;
    @Column(name = "getTiming")
    private int getTiming = 0;
    @Column(name = "bluetoothAudio")
    private int bluetoothAudio = 0;
    @Column(name = "lowFrequencyVibration")
    private int lowFrequencyVibration = 0;
    @Column(name = "messageType")
    private int messageType = 0;
    @Column(name = "getTemp")
    private int getTemp = 0;
    @Column(name = "earlyWarnDura")
    private int earlyWarnDura = 0;
    @Column(name = "earlyWarningStatus")
    private int earlyWarningStatus = 0;
    @Column(name = "batCap")
    private int batCap = 0;
    @Column(name = "isLoading")
    private int isLoading = 0; //是否正在载入

    /**
     * productKey, deviceName and deviceSecret have no default and stay null until set;
     * Parcel.writeString and readString carry null through unchanged.
     */
    @Column(name = "productKey")
    private String productKey;
    @Column(name = "deviceName")
    private String deviceName;
    @Column(name = "deviceSecret")
    private String deviceSecret;

    public int getRunstate2() {
        return runstate2;
    }

    public void setRunstate2(int runstate2) {
        this.runstate2 = runstate2;
    }



    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setWindUD(int windUD) {
        this.windUD = windUD;
    }

    public void setWindLR(int windLR) {
        this.windLR = windLR;
    }

    public void setOnBed(int onBed) {
        this.onBed = onBed;
    }

    public void setBreathRate(int breathRate) {
        this.breathRate = breathRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSignStrength(int signStrength) {
        this.signStrength = signStrength;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    public void setMassageSW(int massageSW) {
        this.massageSW = massageSW;
    }

    public void setMassageStart(int massageStart) {
        this.massageStart = massageStart;
    }

    public void setMassageLevel(int massageLevel) {
        this.massageLevel = massageLevel;
    }

    public void setSetRunTime(int setRunTime) {
        this.setRunTime = setRunTime;
    }

    public void setSetIntervalTime(int setIntervalTime) {
        this.setIntervalTime = setIntervalTime;
    }

    public void setMassageMode(int massageMode) {
        this.massageMode = massageMode;
    }

    public void setGetTiming(int getTiming) {
        this.getTiming = getTiming;
    }

    public void setBluetoothAudio(int bluetoothAudio) {
        this.bluetoothAudio = bluetoothAudio;
    }

    public void setLowFrequencyVibration(int lowFrequencyVibration) {
        this.lowFrequencyVibration = lowFrequencyVibration;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setGetTemp(int getTemp) {
        this.getTemp = getTemp;
    }

    public void setEarlyWarnDura(int earlyWarnDura) {
        this.earlyWarnDura = earlyWarnDura;
    }

    public void setBatCap(int batCap) {
        this.batCap = batCap;
    }

    /**
     * isOnline compares this value with 4, so the default 0 reads as offline.
     */
    @Column(name = "status")
    private int status;
    @Column(name = "bindSw1")
    private String bindSw1;
    @Column(name = "bindSw2")
    private String bindSw2;
    @Column(name = "bindSw3")
    private String bindSw3;
    @Column(name = "bindSw4")
    private String bindSw4;

    private String phyisicalId;

    /**
     * Leaves every field at its declared default, such as icon -1, temperature 25 and visible 1.
     */
    public DeviceDb() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, starting with id from
     * EntityBase. Fields that are not in this sequence (runstate2, fbFlag, retryCnt,
     * earlyWarningStatus, bindSw3, bindSw4) come back with their declared defaults. Adding or
     * moving a field here without the matching change in writeToParcel shifts every later read
     * onto the wrong value.
     */
    protected DeviceDb(Parcel in) {
        this.id = in.readInt();
        this.regionId = in.readInt();
        this.boxId = in.readString();
        this.devId = in.readString();
        this.name = in.readString();
        this.netType = in.readInt();
        this.type = in.readInt();
        this.macAddr = in.readString();
        this.status = in.readInt();
        this.sw = in.readInt();
        this.brightness = in.readInt();
        this.color = in.readInt();
        this.dimmer = in.readInt();
        this.runstate = in.readInt();
        this.mode = in.readInt();
        this.temperature = in.readInt();
        this.wind = in.readInt();
        this.wipe = in.readInt();
        this.pir = in.readInt();
        this.ambientLight = in.readInt();
        this.TEMP = in.readInt();
        this.HUM = in.readInt();
        this.CO2 = in.readInt();
        this.PM25 = in.readInt();
        this.VOC = in.readInt();
        this.panel = in.readInt();
        this.state = in.readInt();
        this.devCongfigure = in.readString();
        this.bindSw1 = in.readString();
        this.bindSw2 = in.readString();
        this.gwDevId = in.readString();
        this.phyisicalId = in.readString();
        this.icon = in.readInt();
        this.alias = in.readString();
        this.windUD = in.readInt();
        this.windLR = in.readInt();
        this.devRssi = in.readInt();
        this.batteryCapacity = in.readInt();
        this.gwRssi = in.readInt();
        this.devDes = in.readString();
        this.visible = in.readInt();
        this.onBed = in.readInt();
        this.breathRate = in.readInt();
        this.heartRate = in.readInt();
        this.signStrength = in.readInt();
        this.adjust = in.readInt();
        this.massageSW = in.readInt();
        this.massageStart = in.readInt();
        this.massageLevel = in.readInt();
        this.setRunTime = in.readInt();
        this.setIntervalTime = in.readInt();
        this.massageMode = in.readInt();
        this.getTiming = in.readInt();
        this.bluetoothAudio = in.readInt();
        this.lowFrequencyVibration = in.readInt();
        this.messageType = in.readInt();
        this.getTemp = in.readInt();
        this.earlyWarnDura = in.readInt();
        this.batCap = in.readInt();
        this.productKey = in.readString();
        this.deviceName = in.readString();
        this.deviceSecret = in.readString();
        this.isLoading = in.readInt();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects;
     * createFromParcel hands the parcel to the protected constructor above.
     */
    public static final Creator<DeviceDb> CREATOR = new Creator<DeviceDb>() {
        @Override
        public DeviceDb createFromParcel(Parcel in) {
            return new DeviceDb(in);
        }

        @Override
        public DeviceDb[] newArray(int size) {
            return new DeviceDb[size];
        }
    };

    /**
     * Sets the fields given and leaves boxId, name, regionId and the rest at their defaults.
     * Passing an icon of 0 or more makes getIcon return it as is; a negative icon lets getIcon
     * derive one from type.
     */
    public DeviceDb(String macAddr, String devId, String alias, int devRssi, int type, int icon) {
        this.macAddr = macAddr;
        this.devId = devId;
        this.alias = alias;
        this.devRssi = devRssi;
        this.netType=netType;
        this.type = type;
        this.icon = icon;
    }

    /**
     * icon stays -1 here, so the first getIcon call picks an icon from type; regionId keeps its
     * default 0.
     */
    public DeviceDb(String boxId, String devId, String name, int netType, int type, String macAddr) {
        this.name = name;
        this.type = type;
        this.netType = netType;
        this.macAddr = macAddr;
        this.devId = devId;
        this.boxId = boxId;
    }

    /**
     * Same as the six-argument form, but also sets regionId.
     */
    public DeviceDb(String boxId, String devId, String name, int netType, int type, String macAddr, int regionId) {
        this.name = name;
        this.type = type;
        this.netType = netType;
        this.macAddr = macAddr;
        this.devId = devId;
        this.boxId = boxId;
        this.regionId = regionId;
    }

    /**
     * Resolves the icon lazily: while icon is negative, the switch picks a value from type and
     * stores it, so later calls skip the switch. Example: type 1031 with icon -1 returns 1 and
     * leaves icon at 1; type 1040 ends at 0. A type not listed leaves icon negative, and that
     * negative value is returned. Because the field changes, a record saved or parceled after this
     * call carries the derived icon.
     */
    public int getIcon() {
        // derive a default icon from the device type when none has been set
        if (icon < 0) {
            switch (type) {
                case 1030:
                case 1032:
                    icon = 0;
                    break;
                case 1031:
                    icon = 1;
                    break;
                case 1011:
                case 1050:
                    icon = 14;
                    break;
                case 1060:
                case 1070:
                    icon = 8;
                    break;
                case 1040:
                    icon = 10;
                    icon = 0;
                    break;
                case 1130:
                    icon = 13;
                    break;
                case 1020:
                    icon = 11;
                    break;
                case 1160:
                    icon = 12;
                    break;
            }
        }
        return icon;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getNetType() {
        return netType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 4 counts as online; every other value, including the default 0, does not.
     */
    public boolean isOnline() {
        return status == 4;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getSw() {
        return sw;
    }

    /**
     * Any non-zero sw counts as on, so 1 and 2 both give true.
     */
    public boolean isOpened() {
        return sw != 0;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public void setDimmer(int dimmer) {
        this.dimmer = dimmer;
    }

    @Deprecated
    public int getDimmer() {
        return this.dimmer;
    }

    /**
     * Writes runstate, the same field as setRunstate, and isBuLianOpen reads it.
     */
    public void setCurtainState(int runstate) {
        this.runstate = runstate;
    }

    public int getCurtainState() {
        return this.runstate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Writes temperature, the same field as setTemperature; getSetTemp and getTemperature return
     * the same value.
     */
    public void setSetTemp(int temperature) {
        this.temperature = temperature;
    }

    public int getSetTemp() {
        return this.temperature;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getWind() {
        return this.wind;
    }

    public void setWipe(int wipe) {
        this.wipe = wipe;
    }

    public int getWipe() {
        return this.wipe;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public int getDevRssi() {
        return devRssi;
    }

    public void setDevRssi(int devRssi) {
        this.devRssi = devRssi;
    }

    public int getPir() {
        return this.pir;
    }

    public void setAmbientLight(int ambientLight) {
        this.ambientLight = ambientLight;
    }

    public int getAmbientLight() {
        return this.ambientLight;
    }

    public void setTEMP(int TEMP) {
        this.TEMP = TEMP;
    }

    public int getTEMP() {
        return this.TEMP;
    }

    /**
     * Shares HUM with setHUM and getHUM.
     */
    public void setHumidity(int HUM) {
        this.HUM = HUM;
    }

    public int getHumidity() {
        return this.HUM;
    }

    public int getBatteryCapacity() {
        return batteryCapacity;
    }

    public void setBatteryCapacity(int batteryCapacity) {
        this.batteryCapacity = batteryCapacity;
    }


    public void setPanel(int panel) {
        this.panel = panel;
    }

    public int getPanel() {
        return this.panel;
    }

    public int getGwRssi() {
        return gwRssi;
    }

    public void setGwRssi(int gwRssi) {
        this.gwRssi = gwRssi;
    }

    public String getDevDes() {
        return devDes;
    }

    public void setDevDes(String devDes) {
        this.devDes = devDes;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * getPhysicalId and getPhyisicalId return the same field.
     */
    public String getPhysicalId() {
        return phyisicalId;
    }

    public void setPhyisicalId(String phyisicalId) {
        this.phyisicalId = phyisicalId;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so alias wins only when it has
     * characters. Example: alias "" and name "Lamp" gives "Lamp"; alias "Desk" gives "Desk". If
     * alias is empty and name is null, the result is null.
     */
    public String getShowName() {
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    /**
     * Matches the three types that getIcon maps to icons 0 and 1.
     */
    public boolean isLight() {
        return this.type == 1030 || this.type == 1032 || this.type == 1031;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * Shares devCongfigure with setCurtianCfg and setDevCongfigure, so the last of these to be
     * called decides what all three getters return.
     */
    public void setInfrared(String infrared) {
        this.devCongfigure = infrared;
    }

    public String getInfrared() {
        return this.devCongfigure;
    }

    /**
     * Checks the first three characters of devCongfigure as flags, in a fixed priority: '1' at
     * position 0 gives 1050, otherwise '1' at position 1 gives 1110, otherwise '1' at position 2
     * gives 1100. Example: "01100000" gives 1110, because position 1 is checked before position 2.
     * A null value, one shorter than 2 characters, or one with no '1' in the first three places
     * gives -1. A two-character value never reaches the third check. Every call logs the current
     * string.
     */
    public int getInfraredType(){
        Log.d("ApplianceDao","devCongfigure:"+devCongfigure);
        if (devCongfigure!=null&&devCongfigure.length()>=2){
            if (devCongfigure.substring(0,1).equals("1")){
                return 1050;
            }else if (devCongfigure.substring(1,2).equals("1")){
                return 1110;
            }else if (devCongfigure.length()>=3&&devCongfigure.substring(2,3).equals("1")){
                return 1100;
            }
        }
        return -1;
    }

    public void setCurtianCfg(String curtianCfg) {
        this.devCongfigure = curtianCfg;
    }

    public String getCurtianCfg() {
        return this.devCongfigure;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setBindSw1(String bindSw1) {
        this.bindSw1 = bindSw1;
    }

    public String getBindSw1() {
        return bindSw1;
    }

    public void setBindSw2(String bindSw2) {
        this.bindSw2 = bindSw2;
    }

    public String getBindSw2() {
        return bindSw2;
    }

    public String getGwDevId() {
        return gwDevId;
    }

    public void setGwDevId(String gwDevId) {
        this.gwDevId = gwDevId;
    }

    /**
     * String.format prints null strings as "null", so this does not throw when name, devId or
     * macAddr is null.
     */
    public String toStringSimple() {
        return String.format("name=%s, devId=%s, mac=%s, type=%d, net=%d", name, devId, macAddr, type, netType);
    }

    /**
     * Only runstate 1 counts as open; any other value, such as 0 or 2, gives false.
     */
    public boolean isBuLianOpen(){
        return runstate==1;
    }

    /**
     * Reads runstate2, which no constructor or parcel sets, so it is 0 unless setRunstate2 was
     * called on this object.
     */
    public boolean isShaLianOpen(){
        return runstate2==1;
    }

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public int getHUM() {
        return HUM;
    }

    public void setHUM(int HUM) {
        this.HUM = HUM;
    }
    public int getCO2() {
        return CO2;
    }

    public void setCO2(int CO2) {
        this.CO2 = CO2;
    }

    public int getVOC() {
        return VOC;
    }

    public void setVOC(int VOC) {
        this.VOC = VOC;
    }

    public int getPM25() {
        return PM25;
    }

    public void setPM25(int PM25) {
        this.PM25 = PM25;
    }

    public String getDevCongfigure() {
        return devCongfigure;
    }

    public void setDevCongfigure(String devCongfigure) {
        this.devCongfigure = devCongfigure;
    }

    public String getPhyisicalId() {
        return phyisicalId;
    }

    public int getWindUD() {
        return windUD;
    }

    public int getWindLR() {
        return windLR;
    }

    public int getOnBed() {
        return onBed;
    }


    public int getBreathRate() {
        return breathRate;
    }


    public int getHeartRate() {
        return heartRate;
    }

    public int getSignStrength() {
        return signStrength;
    }


    public int getAdjust() {
        return adjust;
    }


    public int getMassageSW() {
        return massageSW;
    }


    public  int getMassageStart() {
        return massageStart;
    }


    public int getMassageLevel() {
        return massageLevel;
    }


    public int getSetRunTime() {
        return setRunTime;
    }


    public int getSetIntervalTime() {
        return setIntervalTime;
    }


    public int getMassageMode() {
        return massageMode;
    }

    public int getGetTiming() {
        return getTiming;
    }


    public int getBluetoothAudio() {
        return bluetoothAudio;
    }


    public int getLowFrequencyVibration() {
        return lowFrequencyVibration;
    }


    public int getMessageType() {
        return messageType;
    }


    public int getGetTemp() {
        return getTemp;
    }


    public int getEarlyWarnDura() {
        return earlyWarnDura;
    }



    public int getBatCap() {
        return batCap;
    }


    public int getEarlyWarningStatus() {
        return earlyWarningStatus;
    }

    public void setEarlyWarningStatus(int earlyWarningStatus) {
        this.earlyWarningStatus = earlyWarningStatus;
    }

    public int getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(int isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * The write order is the layout the Parcel constructor depends on; keep the two lists in step.
     * flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(regionId);
        dest.writeString(boxId);
        dest.writeString(devId);
        dest.writeString(name);
        dest.writeInt(netType);
        dest.writeInt(type);
        dest.writeString(macAddr);
        dest.writeInt(status);
        dest.writeInt(sw);
        dest.writeInt(brightness);
        dest.writeInt(color);
        dest.writeInt(dimmer);
        dest.writeInt(runstate);
        dest.writeInt(mode);
        dest.writeInt(temperature);
        dest.writeInt(wind);
        dest.writeInt(wipe);
        dest.writeInt(pir);
        dest.writeInt(ambientLight);
        dest.writeInt(TEMP);
        dest.writeInt(HUM);
        dest.writeInt(CO2);
        dest.writeInt(PM25);
        dest.writeInt(VOC);
        dest.writeInt(panel);
        dest.writeInt(state);
        dest.writeString(devCongfigure);
        dest.writeString(bindSw1);
        dest.writeString(bindSw2);
        dest.writeString(gwDevId);
        dest.writeString(phyisicalId);
        dest.writeInt(icon);
        dest.writeString(alias);
        dest.writeInt(windUD);
        dest.writeInt(windLR);
        dest.writeInt(devRssi);
        dest.writeInt(batteryCapacity);
        dest.writeInt(gwRssi);
        dest.writeString(devDes);
        dest.writeInt(visible);
        dest.writeInt(onBed);
        dest.writeInt(breathRate);
        dest.writeInt(heartRate);
        dest.writeInt(signStrength);
        dest.writeInt(adjust);
        dest.writeInt(massageSW);
        dest.writeInt(massageStart);
        dest.writeInt(massageLevel);
        dest.writeInt(setRunTime);
        dest.writeInt(setIntervalTime);
        dest.writeInt(massageMode);
        dest.writeInt(getTiming);
        dest.writeInt(bluetoothAudio);
        dest.writeInt(lowFrequencyVibration);
        dest.writeInt(messageType);
        dest.writeInt(getTemp);
        dest.writeInt(earlyWarnDura);
        dest.writeInt(batCap);
        dest.writeString(productKey);
        dest.writeString(deviceName);
        dest.writeString(deviceSecret);
        dest.writeInt(isLoading);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
