/*
 * Holds a smart mattress's sensor readings (heart and breath rate, bed occupancy, actual
 * temperature) and its massage settings, all copied from a DeviceDb record of type 1190. Several
 * states are int codes, and boolean views translate them: isOnBed, isMassageStart and
 * isMassageEnable compare with fixed codes, and the matching setters write those codes back.
 * secondToTime is a static helper that formats a count of seconds as Chinese day, hour, minute and
 * second text.
 */
package com.dortatra.smartutils.device;

import com.dortatra.smartutils.dao.DeviceDb;

public class Mattress extends BaseDevice {
    /**
     * Codes stored in onBed. Only ON_BED makes isOnBed true, so 0 or any other code also reads as
     * not on the bed.
     */
    public static final int OFF_BED=2;
    public static final int ON_BED=1;

    /**
     * Massage mode codes 1 to 5, compared with massageMode.
     */
    public static final int MODE_STOP_SNORING=5;//止鼾模式
    public static final int MODE_PRONE=4;//俯卧模式
    public static final int MODE_BACK_CARE=3;//背部护理模式
    public static final int MODE_SLEEP_HELP=2;//助眠模式
    public static final int MODE_STANDAR=1;//标准模式

    int  heartRate;
    int  breathRate;
    int  onBed;
    int  adjust;
    int  temperatureSet;
    int  massageSW;
    int  massageState;
    int  massageLevel;
    int  massageMode;
    int  runtimeSet;//按摩运行时间
    int  currentTemperature;
    int  timeLeft;

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setBreathRate(int breathRate) {
        this.breathRate = breathRate;
    }

    public void setOnBed(int onBed) {
        this.onBed = onBed;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    public void setTemperatureSet(int temperatureSet) {
        this.temperatureSet = temperatureSet;
    }

    public void setMassageSW(int massageSW) {
        this.massageSW = massageSW;
    }

    public void setMassageLevel(int massageLevel) {
        this.massageLevel = massageLevel;
    }

    public void setRuntimeSet(int runtimeSet) {
        this.runtimeSet = runtimeSet;
    }

    public void setMassageMode(int massageMode) {
        this.massageMode = massageMode;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public boolean isOnBed() {
        return onBed==ON_BED;
    }

    public int getAdjust() {
        return adjust;
    }

    public int getTemperatureSet() {
        return temperatureSet;
    }

    public int getMassageSW() {
        return massageSW;
    }
    /**
     * Start is stored as 1 and stop as 2 by setMassageStart, so a zero from a fresh object also
     * reads as not started.
     */
    public boolean isMassageStart(){
        return massageState==1;
    }
    /**
     * Writes 2 rather than 0 for stop, keeping the codes that getMassageStart supplies from the
     * record.
     */
    public void setMassageStart(boolean start){
        massageState=start?1:2;
    }

    /**
     * The main massage switch is 1 for on and 0 for off, unlike the 1/2 codes used for the start
     * state.
     */
    public boolean isMassageEnable() {
        return massageSW==1;
    }
    public void setMassageEnable(boolean enable){
        massageSW=enable?1:0;
    }

    public int getMassageLevel() {
        return massageLevel;
    }

    public int getRuntimeSet() {
        return runtimeSet;
    }

    public int getMassageMode() {
        return massageMode;
    }

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getBreathRate() {
        return breathRate;
    }



    /**
     * Divides down through days, hours and minutes, keeping the remainder each time. For example
     * 90061 gives 1 day, then 3661 left gives 1 hour, then 61 gives 1 minute and 1 second:
     * "1天1小时1分1秒". The day part is shown only when days > 0, so 3725 gives "1小时2分5秒". A negative
     * input gives negative parts in the form without days.
     */
    public static String secondToTime(long second){
        long days= second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时数
        second = second % 3600;                //剩余秒数
        long minutes =  second /60 ;            //转换分钟
        second =  second % 60;                //剩余秒数
        if ( days > 0) {
            return days + "天" + hours + "小时" + minutes + "分" + second + "秒";
        } else {
            return hours + "小时"  +minutes + "分" + second + "秒";
        }
    }

    public Mattress(DeviceDb details) {
        super(details);
        // Only type code 1190 fills these fields; otherwise every reading and setting stays 0.
        if(details!=null && details.getType() == 1190){
            heartRate=details.getHeartRate();
            breathRate=details.getBreathRate();
            onBed=details.getOnBed();//床板监测
            adjust=details.getAdjust();//调节状态
            temperatureSet=details.getTemperature();//床垫温度设置值
            massageSW=details.getMassageSW();//按摩总开关
            massageState=details.getMassageStart();//按摩启动状态
            massageLevel=details.getMassageLevel();//按摩强度等级
            massageMode=details.getMassageMode();//按摩模式
            runtimeSet=details.getSetRunTime();//按摩运行时间
            currentTemperature=details.getGetTemp();//床垫温度实际值
            timeLeft=details.getGetTiming();//剩余按摩时间
        }
    }
}
