/*
 * Builds a JSON control message and the topic it goes to for one box. Each constructor stamps
 * requestCode with the current time to the second, forms the topic
 * "hc2/<boxId>/commands/<requestCode>", reads the box's authCode from BoxInfoDao, wraps the
 * commands in TempClass and serializes them with Gson into strCtrlMsg. The first constructor sends
 * one command to one device. The second sends one command per scene device, with extra attributes
 * chosen by device type. The results sit in the public fields strMsgTopic and strCtrlMsg.
 */
package com.dortatra.common;

import android.content.Context;

import com.google.gson.Gson;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.smartutils.entity.BoxInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SceneManager
{
    /**
     * Stays "" when the second constructor receives a null or empty device list.
     */
    public String strCtrlMsg = "";
    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
    protected String requestCode;
    protected String boxId;
    protected String authCode;
    public String strMsgTopic;

    public SceneManager(String boxId, String devId,String commandStr, boolean flag)
    {
        // The timestamp has one-second resolution in the default time zone. Two managers built for
        // the same box within the same second therefore share one topic.
        requestCode = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        strMsgTopic = "hc2/"+boxId+"/commands/"+requestCode;

        this.boxId = boxId;
        BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(boxId);
        // Requires a stored box record for boxId, because the auth code is read from it directly.
        authCode = boxInfo.getAuthCode();

        commandItem cmdItem;
        List<commandItem> commandList = new ArrayList<>();

        // A single command with the fixed type 9000, no macAddr and a null extAttr. Gson omits
        // null fields by default, so neither key appears in the JSON.
        cmdItem = new commandItem(commandStr,devId,9000,null);
        commandList.add(cmdItem);

        TempClass tempClass = new TempClass(this.boxId, this.authCode, commandList);
        Gson gsonBase = new Gson();
        // The result looks like
        // {"boxId":..,"authCode":..,"commands":[{"command":..,"devId":..,"type":9000}]}.
        strCtrlMsg = gsonBase.toJson(tempClass);
    }

    public SceneManager(Context context, String strBoxId, List<CustomSceneDevice> sceneDevices,String commandStr)
    {
        requestCode = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        strMsgTopic = "hc2/"+strBoxId+"/commands/"+requestCode;
        this.boxId = strBoxId;

        // With a null list, strCtrlMsg stays "" and authCode stays null, but strMsgTopic and
        // requestCode are already set.
        if (sceneDevices != null)
        {
            String command = commandStr;
            String devId = "";
            int type = -9000;
            String macAddr = "";
            commandItem cmdItem;
            List<commandItem> commandList = new ArrayList<>();

            if (sceneDevices.size() == 0)
            {
                return;
            }

            BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(strBoxId);
            // When no box record exists, authCode stays null and Gson leaves it out of the
            // message.
            if (null != boxInfo)
            {
                authCode = boxInfo.getAuthCode();
            }

            for (int i = 0; i < sceneDevices.size(); i++)
            {
                CustomSceneDevice customSceneDevice = sceneDevices.get(i);
                devId = customSceneDevice.getDevId();
                type = customSceneDevice.getType();
                macAddr = customSceneDevice.getMacAddr();
                List<extAttrItem> extAttrList = new ArrayList<>();
                // The type code decides which attributes are copied. For example, type 1031 gives
                // [{"name":"brightness","value":b},{"name":"sw","value":s}]. Codes not listed get
                // an empty list, which is serialized as [].
                switch (type)
                {
                    case 1011:
                    case 1050:
                    {
                        extAttrList.add(new extAttrItem("sw",customSceneDevice.getSw()));
                        extAttrList.add(new extAttrItem("temperature",customSceneDevice.getTemperature()));
                        extAttrList.add(new extAttrItem("mode",customSceneDevice.getMode()));
                        extAttrList.add(new extAttrItem("wind",customSceneDevice.getWind()));
                        break;
                    }
                    case 1040:
                    {
                        extAttrList.add(new extAttrItem("runstate",customSceneDevice.getRunstate()));
                        extAttrList.add(new extAttrItem("runstate2",customSceneDevice.getRunstate2()));

                        break;
                    }
                    case 1060:
                    {
                        extAttrList.add(new extAttrItem("sw",customSceneDevice.getSw()));
                        extAttrList.add(new extAttrItem("temperature",customSceneDevice.getTemperature()));

                        break;
                    }
                    case 1070:
                    {
                        extAttrList.add(new extAttrItem("sw",customSceneDevice.getSw()));
                        extAttrList.add(new extAttrItem("wind",customSceneDevice.getWind()));

                        break;
                    }
                    case 1030:
                    case 1032:
                    {
                        extAttrList.add(new extAttrItem("sw",customSceneDevice.getSw()));
                        break;
                    }

                    case 1031:
                    {
                        extAttrList.add(new extAttrItem("brightness",customSceneDevice.getBrightness()));
                        extAttrList.add(new extAttrItem("sw",customSceneDevice.getSw()));
                        break;
                    }


                    default:
                        break;
                }

                // Every device receives the same command string, and each carries its own id,
                // type, MAC address and attributes.
                cmdItem = new commandItem(command,devId,type,macAddr,extAttrList);
                commandList.add(cmdItem);

            }

            TempClass tempClass = new TempClass(this.boxId, this.authCode, commandList);
            Gson gsonBase = new Gson();
            strCtrlMsg = gsonBase.toJson(tempClass);
        }
    }

    public String getRequestCode()
    {
        return requestCode;
    }

    public void setRequestCode(String requestCode)
    {
        this.requestCode = requestCode;
    }

    /**
     * The top-level JSON object. Its field names become the JSON keys, so renaming a field here,
     * or in commandItem or extAttrItem, changes the message format.
     */
    public class TempClass
    {
        String boxId;
        String authCode;
        List<commandItem> commands;

        public TempClass(String boxId, String authCode, List<commandItem> commands)
        {
            this.boxId = boxId;
            this.authCode = authCode;
            this.commands = commands;
        }
    }

    public class commandItem
    {
        String command;
        String devId;
        int type;
        String macAddr;
        List<extAttrItem> extAttr;

        public commandItem(String command, String devId, int type, String macAddr, List<extAttrItem> extAttr)
        {
            this.command = command;
            this.devId = devId;
            this.type = type;
            this.macAddr = macAddr;
            this.extAttr = extAttr;
        }

        /**
         * This constructor leaves macAddr null, so Gson omits it.
         */
        public commandItem(String command, String devId, int type, List<extAttrItem> extAttr)
        {
            this.command = command;
            this.devId = devId;
            this.type = type;
            this.extAttr = extAttr;
        }
    }


    public class extAttrItem
    {
        String name;
        int value;

        /**
         * Leaves name null and value 0.
         */
        public extAttrItem()
        {
        }

        public extAttrItem(String name, int value)
        {
            this.name = name;
            this.value = value;
        }
    }


}
