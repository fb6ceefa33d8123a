/*
 * Turns stored scene settings into device commands. sceneCtrlById and SceneMeeting read the
 * SceneDevice rows of one scene and resolve each row's device through getDevice. By device type
 * code, they either configure a controller and pass it to CommonUtil.excute, or build a control
 * broadcast for floor heating and air conditioning. SceneLeave and SceneGoHome ignore scenes and
 * switch every device of the handled types off or on from a background thread. Each run that finds
 * devices holds the instance's lock and starts with a cleanBuffer broadcast, and meeting scenes
 * end by opening the type-1010 projector.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;
import android.content.Intent;

import com.dortatra.smartutils.CommonUtil;
import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.smartutils.dao.SceneDao;
import com.dortatra.smartutils.dao.SceneDeviceDao;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CtrlSceneMode {
    private static final String TAG = CtrlSceneMode.class.getSimpleName();
    /**
     * Serialises runs on this instance: sceneCtrlById, SceneMeeting and the worker threads of
     * SceneLeave and SceneGoHome all hold it while they send, so their command sequences do not
     * interleave. Another CtrlSceneMode instance has its own lock and is not serialised against
     * this one.
     */
    Lock lock = new ReentrantLock();

    /**
     * A SceneDevice setting equal to this value means the setting is not part of the scene, and
     * the branch skips it. SceneMeeting compares against the literal -1 in several places, so
     * those places must change together with this constant.
     */
    private static final int INVALID_VALUE = -1;

    public final static int SCENE_MODE_CHAT = 1;// 1 谈心模式
    public final static int SCENE_MODE_LEAVE = 2;// 2 离家模式
    public final static int SCENE_MODE_LEISURE = 3;// 3 休闲模式
    public final static int SCENE_MODE_DINNER = 4;// 4 用餐模式
    public final static int SCENE_MODE_VIDEO = 5;// 5 观影模式

    private Context mContext = null;
    private DeviceDao mDeviceDao = null;
    
    /**
     * Local region passed to every controller built by sceneCtrlById, SceneLeave and SceneGoHome.
     * The raw broadcasts for types 1060 and 1050 carry only regionId, never this value.
     */
    private int intLocalRegionId = 0;

    /**
     * All three delays are 0, so the Thread.sleep calls that use them add no real wait. Raising
     * them spaces out commands while the lock is held, which lengthens the time other runs wait
     * for the lock.
     */
    private final static int curtainDelayTimes = 0;
    private final static int longDelayTimes = 0;
    private final static int shortDelayTimes = 0;

    /**
     * Stores the context used by every controller and broadcast in this class, plus the local
     * region for the non-meeting runs.
     */
    public CtrlSceneMode(Context context, int localRegionId) {
        mContext = context;
        mDeviceDao = new DeviceDao(mContext);
        this.intLocalRegionId = localRegionId;
    }

    /**
     * 按场景名称控制场景
     *
     * @param sName 场景名称
     */
    public void sceneCtrlByName(String sName) {
        // An unknown name returns null here, and then nothing is sent.
        Scene scene = SceneDao.getSceneBySceneName(sName);
        if (scene != null) {
            sceneCtrlById(scene.getSceneId());
        }
    }

    /**
     * Runs on the caller's thread and blocks it for the whole scene. A null or empty row list
     * returns at once, without the cleanBuffer broadcast or the projector step. An exception from
     * any row except a curtain ends the remaining rows and skips the projector step.
     */
    public void sceneCtrlById(String sceneId) {
        LogUtils.d(TAG, "====sceneCtrlById====sceneId:" + sceneId);
        // A new DAO is made on each call; the rows come back as a list that is only read here.
        SceneDeviceDao mSceneDeviceDao = new SceneDeviceDao();
        List<SceneDevice> listSceneDevice = mSceneDeviceDao.getSceneDeviceBySceneId(sceneId);
        // The size is logged only when the list exists, so a null result does not throw before the
        // emptiness check below.
        if (listSceneDevice != null) {
            LogUtils.d(TAG, "====sceneCtrlById====sceneId:" + sceneId + "==size:" + listSceneDevice.size());
        }
        if (listSceneDevice != null && listSceneDevice.size() > 0) {
            try {
                // The lock is taken inside the try so the finally below releases it on every exit
                // path, including exceptions thrown by a broadcast or a sleep.
                lock.lock();
                // Clears the buffer before any scene command. The 100 ms pause separates that
                // broadcast from the first device command.
                mContext.sendBroadcast(new Intent("com.dortatra.control.cleanBuffer"));
                Thread.sleep(100);

                for (SceneDevice sceneDevice : listSceneDevice) {
                    // A row whose device id is not in the device table is skipped. Because
                    // continue also skips the delay at the end of the loop body, the next row
                    // follows immediately.
                    DeviceDb dev = getDevice(sceneDevice.getDevId());
                    if (dev == null) continue;

                    int devType = dev.getType();
                    LogUtils.d(TAG, "devId:" + dev.getDevId() + "==type:" + dev.getType());
                    // Type codes with no case here send nothing, but they still reach the delay
                    // after the switch.
                    switch (devType) {
                        // The runstate is sent twice through the same controller: set(runstate, 0)
                        // then set(runstate, 1), each followed by its own excute. For example,
                        // runstate 2 produces two commands, one for channel 0 and one for channel
                        // 1. The inner catch keeps a curtain failure from aborting the rest of the
                        // scene.
                        case 1040: {
                            CtrlCurtain ctrlCurtain = new CtrlCurtain(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), intLocalRegionId);
                            if (sceneDevice.getRunstate() != INVALID_VALUE) {
                                try {
                                    ctrlCurtain.set(sceneDevice.getRunstate(), 0);//主帘
                                    CommonUtil.excute(mContext, ctrlCurtain);
                                    LogUtils.d(TAG, "ctrlCurtain.set(sceneDevice.getRunstate(),0);//主帘");
                                    Thread.sleep(curtainDelayTimes);
                                    ctrlCurtain.set(sceneDevice.getRunstate(), 1);//副帘
                                    CommonUtil.excute(mContext, ctrlCurtain);
                                    LogUtils.d(TAG, "ctrlCurtain.set(sceneDevice.getRunstate(),1);//副帘");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                        case 1030://开关灯
                        case 1032:
                            CtrlLight ctrlLight = new CtrlLight(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), intLocalRegionId);
                            // sw 1 switches on; any other value except -1 switches off. For
                            // example, sw 0 gives false, and sw 2 also gives false.
                            if (sceneDevice.getSw() != INVALID_VALUE) {
                                ctrlLight.setSwitcher(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrlLight);
                                LogUtils.d(TAG, "ctrlLight.setSwitcher(status);" + "==status:" + sceneDevice.getSw());
                            }
                            break;
                        case 1031://调光灯
                            CtrlLight ctrlLightDimmer = new CtrlLight(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), intLocalRegionId);
                            // The brightness value is passed through unchanged, with no range
                            // check here.
                            if (sceneDevice.getBrightness() != INVALID_VALUE) {
                                ctrlLightDimmer.setBrightness(sceneDevice.getBrightness());
                                CommonUtil.excute(mContext, ctrlLightDimmer);
                                LogUtils.d(TAG, "ctrlLight.setBrightness(intBrightness);");
                            }
                            break;
                        case 1070:
                            CtrlFreshAir ctrlFreshAir = new CtrlFreshAir(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), intLocalRegionId);
                            // Same on/off rule as the switch lights: only sw 1 means on.
                            if (sceneDevice.getSw() != INVALID_VALUE) {
                                ctrlFreshAir.setSwitcher(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrlFreshAir);
                                LogUtils.d(TAG, "ctrlFreshAir.setSwitcher(status);");
                            }
                            break;
                        case 1060://地热
                            // Floor heating is sent as a plain broadcast through
                            // CommonUtil.sendBroadcast rather than through a controller. Only
                            // settings that are not -1 become extras, so the receiver sees just
                            // the fields the scene sets. If all three are -1, the broadcast still
                            // goes out carrying only the address extras.
                            Intent intentFL = new Intent("com.dortatra.control.floorheating");
                            intentFL.putExtra("boxId", dev.getBoxId());
                            intentFL.putExtra("deviceId", dev.getDevId());
                            intentFL.putExtra("macAddr", dev.getMacAddr());
                            intentFL.putExtra("regionId", dev.getRegionId());
                            if (sceneDevice.getTemperature() != INVALID_VALUE) {
                                intentFL.putExtra("temperature", sceneDevice.getTemperature());
                            }
                            if (sceneDevice.getSw() != INVALID_VALUE) {
                                intentFL.putExtra("sw", sceneDevice.getSw());
                            }
                            if (sceneDevice.getMode() != INVALID_VALUE) {
                                intentFL.putExtra("mode", sceneDevice.getMode());
                                LogUtils.d(TAG, "ctrlFloorHeating.setMode(sceneDevice.getMode());");
                            }
                            CommonUtil.sendBroadcast(mContext, intentFL);
                            break;
                        case 1050://空调
                            // Same pattern as floor heating, with sw, temperature, wind and mode
                            // each added only when set. No local region extra is included.
                            Intent intent = new Intent("com.dortatra.control.aircondition");
                            intent.putExtra("boxId", dev.getBoxId());
                            intent.putExtra("deviceId", dev.getDevId());
                            intent.putExtra("macAddr", dev.getMacAddr());
                            intent.putExtra("regionId", dev.getRegionId());
                            if (sceneDevice.getSw() != INVALID_VALUE) {
                                intent.putExtra("sw", sceneDevice.getSw());
                            }
                            if (sceneDevice.getTemperature() != INVALID_VALUE) {
                                intent.putExtra("temperature", sceneDevice.getTemperature());
                                LogUtils.d(TAG, "ctrlAirCondition.setTemperature(sceneDevice.getTemperature());");
                            }
                            if (sceneDevice.getWind() != INVALID_VALUE) {
                                intent.putExtra("wind", sceneDevice.getWind());
                                LogUtils.d(TAG, "ctrlAirCondition.setWindSpeed(sceneDevice.getWind());");
                            }
                            if (sceneDevice.getMode() != INVALID_VALUE) {
                                intent.putExtra("mode", sceneDevice.getMode());
                                LogUtils.d(TAG, "ctrlAirCondition.setWindSpeed(sceneDevice.getMode());");
                            }
                            CommonUtil.sendBroadcast(mContext, intent);
                            break;
                        case 1110:
                            CtrlAirCleaner ctrl = new CtrlAirCleaner(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), intLocalRegionId);
                            // sw takes priority: when it is set, the mode is ignored. The mode
                            // branch runs only when sw is -1, and it always calls SetMode(true),
                            // whatever the mode value. For example, sw -1 with mode 3 gives
                            // SetMode(true).
                            if (sceneDevice.getSw() != INVALID_VALUE) {
                                ctrl.Switch(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrl);
                                LogUtils.d(TAG, "ctrlAirCleaner.setSwitcher(status);");
                            } else if (sceneDevice.getMode() != INVALID_VALUE) {
                                ctrl.SetMode(true); //只开
                                CommonUtil.excute(mContext, ctrl);
                                LogUtils.d(TAG, "ctrlAirCleaner.setMode(true);");
                            }
                            break;
                    }
                    Thread.sleep(shortDelayTimes);
                }
                // The scene is looked up again by id after all rows have been sent, so the
                // projector step comes last in the sequence.
                SceneDao mSceneDao = new SceneDao();
                Scene scene = mSceneDao.getSceneBySceneId(sceneId);
                // The projector opens only when the scene name contains 会议. A scene with no
                // matching name gets its rows and nothing more.
                if (null != scene && scene.getSceneName().contains("会议")) {
                    // The projector is whichever device DeviceDao returns for type 1010. When
                    // there is none, the step is skipped quietly.
                    DeviceDb device = DeviceDao.getDeviceByType(1010);
                    if (null != device) {
                        CtrlProjector ctrl = new CtrlProjector(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                        // Open must come before excute, because Open is what writes the action and
                        // address into the controller's intent.
                        ctrl.Open();
                        CommonUtil.excute(mContext, ctrl);
                    }
                }
            } catch (Exception e) {
                // The exception is only printed, and the caller sees a normal return. The rows
                // before the failure have already been sent.
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Returns at once and does the work on a new thread, one per call. Calls made close together
     * queue on the lock in whatever order the threads reach it. It acts on every device in the
     * device table, not on scene rows, and builds a controller for each handled type. Air
     * cleaners, projectors and any other types are left alone.
     */
    public void SceneLeave() {
    	LogUtils.d(TAG, "====SceneLeave====");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The new instance is discarded; only its construction runs before the static list
                // query.
                new DeviceDao(mContext);
                final List<DeviceDb> listDevice = DeviceDao.getAllDeviceList();
                // An empty or null device list returns before the lock is taken, so no cleanBuffer
                // broadcast is sent.
                if (null == listDevice || listDevice.size() == 0) {
                    return;
                } else {
                    try {
                        lock.lock();
                        mContext.sendBroadcast(new Intent("com.dortatra.control.cleanBuffer"));
                        Thread.sleep(100);
                        for (DeviceDb device : listDevice) {
                            int devType = device.getType();
                            switch (devType) {
                                case 1040: {
                                    CtrlCurtain ctrl = new CtrlCurtain(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    // runstate 2 goes to both curtain channels, the same commands
                                    // a scene row with runstate 2 would produce in sceneCtrlById.
                                    ctrl.set(2, 0);//主帘关
                                    CommonUtil.excute(mContext, ctrl);
                                    Thread.sleep(curtainDelayTimes);
                                    ctrl.set(2, 1);//副帘关
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1030://开关灯
                                case 1032: {
                                    // This constructor takes the DeviceDb record directly instead
                                    // of the separate address fields used by the other types.
                                    CtrlLight ctrl = new CtrlLight(mContext, device, intLocalRegionId);
                                    ctrl.setSwitcher(false);//关灯
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1031://调光灯
                                {
                                    CtrlLight ctrl = new CtrlLight(mContext, device, intLocalRegionId);
                                    // Dimmers are turned down by brightness 0 rather than by a
                                    // switch command.
                                    ctrl.setBrightness(0);
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1050://空调
                                {
                                    CtrlAirCondition ctrl = new CtrlAirCondition(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    // Air conditioning and floor heating go through controllers
                                    // here, not through the raw broadcasts that scene rows use.
                                    ctrl.setSwitcher(false);//空调关
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1060://地热
                                {
                                    CtrlFloorHeating ctrl = new CtrlFloorHeating(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.setSwitcher(false);//地热关
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1070://新风
                                {
                                    CtrlFreshAir ctrl = new CtrlFreshAir(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.setSwitcher(false);//新风关
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                // Case 1070 has no break of its own and continues into default,
                                // which only breaks.
                                default:
                                    break;
                            }
                            Thread.sleep(shortDelayTimes);
                        }
                    } catch (Exception e) {
                        // An exception ends the loop for all remaining devices and is only
                        // printed. The finally still releases the lock.
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }).start();

    }

    /**
     * Mirror of SceneLeave on a new thread: curtains run with state 1 on both channels, lights
     * switch on, dimmers go to brightness 255, and air conditioning, floor heating and fresh air
     * switch on. Unlike the other runs, there is no 100 ms pause after the cleanBuffer broadcast.
     */
    public void SceneGoHome() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DeviceDao(mContext);
                final List<DeviceDb> listDevice = DeviceDao.getAllDeviceList();
                // With no devices, it returns before locking and before any broadcast.
                if (null == listDevice || listDevice.size() == 0) {
                    return;
                } else {
                    try {
                        lock.lock();
                        mContext.sendBroadcast(new Intent("com.dortatra.control.cleanBuffer"));
                        for (DeviceDb device : listDevice) {
                            int devType = device.getType();
                            switch (devType) {
                                case 1040: {
                                    CtrlCurtain ctrl = new CtrlCurtain(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.set(1, 0);//窗帘打开
                                    CommonUtil.excute(mContext, ctrl);
                                    Thread.sleep(curtainDelayTimes);
                                    ctrl.set(1, 1);//窗帘打开
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1030://开关灯
                                case 1032: {
                                    CtrlLight ctrl = new CtrlLight(mContext, device, intLocalRegionId);
                                    ctrl.setSwitcher(true);//开灯
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1031://调光灯
                                {
                                    CtrlLight ctrl = new CtrlLight(mContext, device, intLocalRegionId);
                                    // 255 here pairs with the brightness 0 that SceneLeave sends.
                                    ctrl.setBrightness(255);//调节亮度
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1050://空调
                                {
                                    CtrlAirCondition ctrl = new CtrlAirCondition(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.setSwitcher(true);//空调开
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1060://地热
                                {
                                    CtrlFloorHeating ctrl = new CtrlFloorHeating(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.setSwitcher(true);//地热开
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                break;
                                case 1070://新风
                                {
                                    CtrlFreshAir ctrl = new CtrlFreshAir(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), intLocalRegionId);
                                    ctrl.setSwitcher(true);//新风开
                                    CommonUtil.excute(mContext, ctrl);
                                }
                                // As in SceneLeave, 1070 reaches this default, which only breaks.
                                default:
                                    break;
                            }
                            Thread.sleep(shortDelayTimes);
                        }
                    } catch (Exception e) {
                        // Failures stop the remaining devices. Because the code runs on a worker
                        // thread, the caller never sees them.
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                    }

                }
            }
        }).start();
    }

    /**
     * 会议场景控制，执行场景设备后打开投影
     *
     * @param sceneId 场景ID
     * @param localRegionId 本地区域ID
     */
    public void SceneMeeting(String sceneId, int localRegionId) {
        // Unlike sceneCtrlById, every controller here gets the localRegionId argument, not the
        // constructor's value. Only curtain channel 0 is driven.
        LogUtils.d(TAG, "====sceneCtrlById====sceneId:" + sceneId);
        // The row loop has the same shape and the same -1 rules as sceneCtrlById, and it also
        // blocks the caller while it holds the lock.
        SceneDeviceDao mSceneDeviceDao = new SceneDeviceDao();
        List<SceneDevice> listSceneDevice = mSceneDeviceDao.getSceneDeviceBySceneId(sceneId);
        if (listSceneDevice != null) {
            LogUtils.d(TAG, "====sceneCtrlById====sceneId:" + sceneId + "==size:" + listSceneDevice.size());
        }
        if (listSceneDevice != null && !listSceneDevice.isEmpty()) {
            try {
                // The lock covers only the row loop. The projector step below runs after it has
                // been released.
                lock.lock();
                mContext.sendBroadcast(new Intent("com.dortatra.control.cleanBuffer"));
                Thread.sleep(100);

                for (SceneDevice sceneDevice : listSceneDevice) {
                    DeviceDb dev = getDevice(sceneDevice.getDevId());
                    if (dev == null) continue;

                    int devType = dev.getType();
                    LogUtils.d(TAG, "devId:" + dev.getDevId() + "==type:" + dev.getType());
                    switch (devType) {
                        case 1040: {
                            CtrlCurtain ctrlCurtain = new CtrlCurtain(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), localRegionId);
                            if (sceneDevice.getRunstate() != INVALID_VALUE) {
                                try {
                                    // A single set plus excute per curtain row, so a runstate
                                    // reaches only one channel here, against two in sceneCtrlById.
                                    ctrlCurtain.set(sceneDevice.getRunstate(), 0);//主帘
                                    CommonUtil.excute(mContext, ctrlCurtain);
                                    LogUtils.d(TAG, "ctrlCurtain.set(sceneDevice.getRunstate(),0);//主帘");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                        case 1030://开关灯
                        case 1032:
                            CtrlLight ctrlLight = new CtrlLight(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), localRegionId);
                            // The literal -1 equals INVALID_VALUE, so this skip rule matches
                            // sceneCtrlById.
                            if (sceneDevice.getSw() != -1) {
                                ctrlLight.setSwitcher(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrlLight);
                                LogUtils.d(TAG, "ctrlLight.setSwitcher(status);" + "==status:" + sceneDevice.getSw());
                            }
                            break;
                        case 1031://调光灯
                            CtrlLight ctrlLightDimmer = new CtrlLight(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), localRegionId);
                            if (sceneDevice.getBrightness() != INVALID_VALUE) {
                                ctrlLightDimmer.setBrightness(sceneDevice.getBrightness());
                                CommonUtil.excute(mContext, ctrlLightDimmer);
                                LogUtils.d(TAG, "ctrlLight.setBrightness(intBrightness);");
                            }
                            break;
                        case 1070:
                            CtrlFreshAir ctrlFreshAir = new CtrlFreshAir(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), localRegionId);
                            if (sceneDevice.getSw() != -1) {
                                ctrlFreshAir.setSwitcher(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrlFreshAir);
                                LogUtils.d(TAG, "ctrlFreshAir.setSwitcher(status);");
                            }
                            break;
                        case 1060://地热
                            Intent intentFL = new Intent("com.dortatra.control.floorheating");
                            intentFL.putExtra("boxId", dev.getBoxId());
                            intentFL.putExtra("deviceId", dev.getDevId());
                            intentFL.putExtra("macAddr", dev.getMacAddr());
                            intentFL.putExtra("regionId", dev.getRegionId());
                            if (sceneDevice.getTemperature() != -1) {
                                intentFL.putExtra("temperature", sceneDevice.getTemperature());
                            }
                            if (sceneDevice.getSw() != -1) {
                                intentFL.putExtra("sw", sceneDevice.getSw());
                            }
                            if (sceneDevice.getMode() != -1) {
                                intentFL.putExtra("mode", sceneDevice.getMode());
                                LogUtils.d(TAG, "ctrlFloorHeating.setMode(sceneDevice.getMode());");
                            }
                            CommonUtil.sendBroadcast(mContext, intentFL);
                            break;
                        case 1050://空调
                            Intent intent = new Intent("com.dortatra.control.aircondition");
                            intent.putExtra("boxId", dev.getBoxId());
                            intent.putExtra("deviceId", dev.getDevId());
                            intent.putExtra("macAddr", dev.getMacAddr());
                            intent.putExtra("regionId", dev.getRegionId());
                            if (sceneDevice.getSw() != -1) {
                                intent.putExtra("sw", sceneDevice.getSw());
                            }
                            if (sceneDevice.getTemperature() != -1) {
                                intent.putExtra("temperature", sceneDevice.getTemperature());
                                LogUtils.d(TAG, "ctrlAirCondition.setTemperature(sceneDevice.getTemperature());");
                            }
                            if (sceneDevice.getWind() != -1) {
                                intent.putExtra("wind", sceneDevice.getWind());
                                LogUtils.d(TAG, "ctrlAirCondition.setWindSpeed(sceneDevice.getWind());");
                            }
                            if (sceneDevice.getMode() != -1) {
                                intent.putExtra("mode", sceneDevice.getMode());
                                LogUtils.d(TAG, "ctrlAirCondition.setWindSpeed(sceneDevice.getMode());");
                            }
                            CommonUtil.sendBroadcast(mContext, intent);
                            break;
                        case 1110:
                            CtrlAirCleaner ctrl = new CtrlAirCleaner(mContext, dev.getBoxId(), dev.getDevId(), dev.getMacAddr(), dev.getRegionId(), localRegionId);
                            // As in sceneCtrlById, a set sw wins, and otherwise a set mode only
                            // ever turns the cleaner on.
                            if (sceneDevice.getSw() != -1) {
                                ctrl.Switch(sceneDevice.getSw() == 1);
                                CommonUtil.excute(mContext, ctrl);
                                LogUtils.d(TAG, "ctrlAirCleaner.setSwitcher(status);");
                            } else if (sceneDevice.getMode() != -1) {
                                ctrl.SetMode(true); //只开
                                CommonUtil.excute(mContext, ctrl);
                                LogUtils.d(TAG, "ctrlAirCleaner.setMode(true);");
                            }
                            break;
                    }
                    Thread.sleep(shortDelayTimes);
                }
            } catch (Exception e) {
                // The exception is only printed, and control still continues to the projector step
                // below.
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }

        //开投影
        DeviceDb device = DeviceDao.getDeviceByType(1010);
        // Reached whether the row list was null, empty, fully sent or cut short by an exception,
        // and without any scene-name check. The projector opens whenever a type-1010 device
        // exists.
        if (null != device) {
            CtrlProjector ctrl = new CtrlProjector(mContext, device.getBoxId(), device.getDevId(), device.getMacAddr(), device.getRegionId(), localRegionId);
            ctrl.Open();
            CommonUtil.excute(mContext, ctrl);
        }
    }

    /**
     * Concatenating with "" turns a null id into the text "null", so the lookup receives a string
     * instead of null. A row with no device id therefore normally finds no device and is skipped
     * by the callers.
     */
    public DeviceDb getDevice(String devId) {
        return DeviceDao.getDeviceByDeviceId("" + devId);
    }
}
