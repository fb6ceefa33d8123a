/*
 * Builds a device's JSON control messages, one method per kind of command, using the identifiers
 * prepared by AllCtrlDataElement. Each builder records its arguments in the inherited fields and
 * wraps one or two named attributes as extAttrItem objects inside a single commandItem. It then
 * replaces the shared commands list with that one item and serializes TempClass with Gson. A null
 * device at construction leaves the identifiers null, so Gson would omit them from the output.
 */
package com.dortatra.hyappcheap.ctrlForApp2;

import android.content.Context;

import com.google.gson.Gson;
import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDb;

import java.util.ArrayList;
import java.util.List;

//公用的字段直接在基类中定义，这里只生成各控制命令的Json

public class CtrlDevModel extends AllCtrlDataElement {

    /**
     * Tag used for all LogUtils calls in this class.
     */
    private static final String TAG = "CtrlAirConElement";
    /**
     * No method shown assigns this list, so getAirconDeviceList returns null unless it is set
     * elsewhere.
     */
    private List<DeviceDb> mAirconDeviceList = null;

    /**
     * Values intended for setSwitcher's on parameter.
     */
    public final static boolean ON = true;
    public final static boolean OFF = false;

    /**
     * Candidate values for setWindSpeed's wind argument.
     */
    public final static int WIND_SPEED_1 = 1;//风速
    public final static int WIND_SPEED_2 = 2;
    public final static int WIND_SPEED_3 = 3;

    /**
     * Candidate values for setWipe's wipe argument.
     */
    public final static int WIPE_TOP = 1;//摇摆
    public final static int WIPE_LEVEL = 2;
    public final static int WIPE_BOTTOM = 3;
    public final static int WIPE_AUTO = 4;


    public CtrlDevModel(DeviceDb device, Context context) {
        super(device, context);
    }

    /**
     * For on=true this produces
     * {"boxId":…,"authCode":…,"commands":[{"command":…,"devId":…,"type":…,"macAddr":…,"extAttr":[{"name":"sw","value":1}]}]}.
     */
    public String setSwitcher(String command, boolean on) {
        this.command = command;
        //on是true就设置为1 false就设置为0
        this.sw = on ? 1 : 0;//on为true,就是sw=1,on为false,就是sw=0
        extAttrItem extattrItem = new extAttrItem("sw", sw);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(this.command, devId, type, macAddr, exAttr);
        // The list is rebuilt rather than appended to, so each JSON carries exactly one command,
        // and getCommands afterwards returns only this one.
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        // Serializes only boxId, authCode and commands; requestCode and the topic are not in the
        // body and must be taken from the getters.
        String json = new Gson().toJson(tempClass);
        return json;
    }

    //亮度数值
    public String setBright(String command, int brightness) {
        this.command = command;
        this.brightness = brightness;
        LogUtils.i(TAG, "device:" + devId + ", brightness==:" + brightness);
        // The int is boxed into extAttrItem's Object value and serialized as a JSON number, so 80
        // becomes "value":80.
        extAttrItem extattrItem = new extAttrItem("brightness", brightness);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(this.command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);

        return json;
    }

    /**
     * 设置空调模式
     * @param command
     * @param mode
     */
    public String setAirconMode(String command, int mode) {
        this.command = command;
        this.mode = mode;
        extAttrItem extattrItem = new extAttrItem("mode", this.mode);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

    /**
     * Same single-attribute pattern, with the attribute name "temperature" carrying the value
     * passed in.
     */
    public String setTemperature(String command, int temperature) {
        this.command = command;
        this.temperature = temperature;
        extAttrItem extattrItem = new extAttrItem("temperature", this.temperature);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

    /**
     * Same single-attribute pattern, named "wind"; the WIND_SPEED constants above are the defined
     * values.
     */
    public String setWindSpeed(String command, int wind) {
        this.command = command;
        this.wind = wind;
        extAttrItem extattrItem = new extAttrItem("wind", this.wind);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

    /**
     * Same single-attribute pattern, named "wipe"; the WIPE constants above are the defined
     * values.
     */
    public String setWipe(String command, int wipe) {
        this.command = command;
        this.wipe = wipe;
        extAttrItem extattrItem = new extAttrItem("wipe", this.wipe);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }


    public List<DeviceDb> getAirconDeviceList() {
        return mAirconDeviceList;
    }

    /**
     * Sends two attributes in order, "sw" and then "countdown". Because hour is an Object, Integer
     * 2 is written as 2 while the String "2" is written as "2".
     */
    public String setCountDownHour(String command, Object hour, int sw) {
        LogUtils.d(TAG, "==countDownHour===hour:" + hour);
        this.command = command;
        this.countdown = hour;
        this.sw = sw;

        extAttrItem extattrItem = new extAttrItem("sw", this.sw);


        extAttrItem extattrItem2 = new extAttrItem("countdown", this.countdown);
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        exAttr.add(extattrItem2);
        commandItem commandItem = new commandItem(this.command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

    /**
     * Uses a fixed query command with an empty attribute list, which Gson writes as "extAttr":[].
     */
    public String queryCountDownHour() {
        LogUtils.d(TAG, "==queryCountDownHour==");
        this.command = "com.dortatra.query.countdown";

        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();

        commandItem commandItem = new commandItem(this.command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

    /**
     * The channel selects the attribute name: 0 writes the data value as "runstate", and 1 writes
     * it as "runstate2".
     */
    public String getCurtainCmd(String command, int channel, int data) {
        this.command = command;

        this.channel = channel;//通道
        this.runstate = data;//运行状态值

        extAttrItem extattrItem = null;
        if (this.channel == 0) {
            extattrItem = new extAttrItem("runstate", this.runstate);
        } else if (this.channel == 1) {
            extattrItem = new extAttrItem("runstate2", this.runstate);
        }
        List<extAttrItem> exAttr = new ArrayList<extAttrItem>();
        exAttr.add(extattrItem);
        commandItem commandItem = new commandItem(command, devId, type, macAddr, exAttr);
        commands = new ArrayList<commandItem>();
        commands.add(commandItem);
        TempClass tempClass = new TempClass(boxId, authCode, commands);//根据tempClass来生成一个Json
        String json = new Gson().toJson(tempClass);
        return json;
    }

}
