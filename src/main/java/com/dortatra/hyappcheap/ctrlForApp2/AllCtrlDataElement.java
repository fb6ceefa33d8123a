/*
 * Holds the state of one device-control request, along with the nested types that Gson turns into
 * its JSON payload. The device constructor copies the box, device, type and MAC identifiers from a
 * DeviceDb and fetches the box's auth code through BoxInfoDao. It also stamps a request code,
 * accurate to the second, that becomes part of the message topic. Subclasses fill the
 * per-attribute fields and the commands list, then wrap boxId, authCode and commands in TempClass
 * for serialization. Each commandItem carries a list of extAttrItem name/value pairs.
 */
package com.dortatra.hyappcheap.ctrlForApp2;

import android.content.Context;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.smartutils.dao.DeviceDb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base for command builders; the fields are protected so that subclasses can write them directly
 * before serializing.
 */
public class AllCtrlDataElement {
    protected String requestCode;
    protected String boxId;
    protected String macAddr;
    protected String authCode;
    protected String command;

    protected String devId;
    /**
     * Numeric device type copied from DeviceDb and repeated in every commandItem that a subclass
     * builds.
     */
    protected int type;
    /**
     * Holds 1 or 0, as set by the subclass's setSwitcher or passed straight through by
     * setCountDownHour.
     */
    protected int sw;//开关状态

    protected int temperature;//温度
    protected int mode;//空调模式
    protected int brightness;//亮度
    protected int color;//色彩rgb
    protected int wind;//风速
    protected int wipe;//摇摆
    protected int runstate;//窗帘运行状态
    protected int channel;//窗帘通道

    /**
     * Declared as Object, so Gson writes it using whatever runtime type the caller supplies.
     */
    protected Object countdown;

    /**
     * Singleton DAO, read once in the device constructor to look up the auth code for the box.
     */
    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
    /**
     * Assigned only through setmContext; the constructor's context argument is not stored here.
     */
    private Context mContext = null;
    /**
     * Each subclass builder replaces this list with a new one holding a single item, so after a
     * call it reflects only the most recent command.
     */
    List<commandItem> commands;
    /**
     * Filled in only by the device constructor; it stays null after the no-argument constructor.
     */
    protected String strMsgTopic;//消息发送的topic
    /**
     * Leaves every field at null or zero; identifiers must then be set through the setters before
     * building a payload.
     */
    public AllCtrlDataElement() {
    }

    /**
     * With a null device, nothing is initialised, so boxId, authCode, requestCode and the topic
     * remain null.
     */
    public AllCtrlDataElement(DeviceDb device, Context context) {
        if (device != null) {
            boxId = device.getBoxId();
            devId = device.getDevId();
            type  = device.getType();
            macAddr  = device.getMacAddr();

            // Assumes BoxInfoDao returns a record for this boxId, because the result is
            // dereferenced immediately.
            authCode = boxInfoDao.getBoxInfoByBoxId(boxId).getAuthCode();

            //发送信息需要的时间，所有的格式都需要这个
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意格式“-”
            // The time is formatted to the second, so two elements built for the same box within
            // one second share both the request code and the topic.
            requestCode = format.format(new Date(System.currentTimeMillis()));
            // For example, boxId "B1" gives "hc2/B1/commands/" followed by the formatted time,
            // spaces and colons included.
            strMsgTopic = "hc2/" + boxId + "/commands/" + requestCode;

        }

    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getWipe() {
        return wipe;
    }

    public void setWipe(int wipe) {
        this.wipe = wipe;
    }

    public int getRunstate() {
        return runstate;
    }

    public void setRunstate(int runstate) {
        this.runstate = runstate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public Object getCountdown() {
        return countdown;
    }

    public void setCountdown(Object countdown) {
        this.countdown = countdown;
    }

    public int getBrightness() {
        return brightness;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<commandItem> getCommands() {
        return commands;
    }

    public void setCommands(List<commandItem> commands) {
        this.commands = commands;
    }

    public List<extAttrItem> getExtAttr() {
        return extAttr;
    }

    public void setExtAttr(List<extAttrItem> extAttr) {
        this.extAttr = extAttr;
    }


    public String getStrMsgTopic() {
        return strMsgTopic;
    }

    public void setStrMsgTopic(String strMsgTopic) {
        this.strMsgTopic = strMsgTopic;
    }

    /**
     * Top-level payload object passed to Gson; its field names boxId, authCode and commands become
     * the JSON keys, and null fields are left out under Gson's defaults.
     */
    public class TempClass {
        String boxId;
        String authCode;
        List<commandItem> commands;

        public TempClass(String boxId, String authCode, List<commandItem> commands) {
            this.boxId = boxId;
            this.authCode = authCode;
            this.commands = commands;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setCommands(List<commandItem> commands) {
            this.commands = commands;
        }
    }


    /**
     * Kept at the outer level for getExtAttr and setExtAttr; the builders place their attributes
     * on each commandItem instead.
     */
    List<extAttrItem> extAttr;
    /**
     * One entry in the payload's commands array, which repeats the device identifiers next to the
     * command string and its attributes.
     */
    public class commandItem {
        String command;
        String devId;
        int type;
        String macAddr;
        List<extAttrItem> extAttr;
        // Constructor

        public commandItem(String command, String devId, int type, String macAddr, List<extAttrItem> extAttr) {
            this.command = command;
            this.devId = devId;
            this.type = type;
            this.macAddr = macAddr;
            this.extAttr = extAttr;
        }

        // Constructor
        public commandItem() {

        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public List<extAttrItem> getExtAttr() {
            return extAttr;
        }

        public void setExtAttr(List<extAttrItem> extAttr) {
            this.extAttr = extAttr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMacAddr() {
            return macAddr;
        }

        public void setMacAddr(String macAddr) {
            this.macAddr = macAddr;
        }
    }

    /**
     * A single named attribute, such as "sw" with value 1, serialized as {"name":"sw","value":1}.
     */
    public class extAttrItem {
        String name;
        Object value;

        public extAttrItem() {
        }

        public extAttrItem(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getValue() {
            return value;
        }

        /**
         * Accepts only an int, which is boxed into the Object field; the constructor is the only
         * way to store a value of another type.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

}
