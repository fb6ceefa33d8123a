package com.dortatra.hyappcheap;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.ControllerManager;
import com.dortatra.common.HomyCloudService;
import com.dortatra.common.SysService;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.hyappcheap.activity.BoxDetailActivity;
import com.dortatra.hyappcheap.activity.LoginActivity;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hypushservice.hypush.PushManager;
import com.dortatra.hypushservice.hypush.PushServer;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.util.EventInfo;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.appservice.AppServiceStandIn;
import standin.box.BoxStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The push service: the app's MQTT path to its boxes, through mosquitto and the box stand-in. */
public class PushTest extends AppTest {
    /**
     * The box id added to each account; device() lookups are scoped to it.
     */
    private static final String BOX = "HB100001";
    /** The app's EventBus events while a test runs. */
    private final Events events = new Events();

    /**
     * Subscriber on the default EventBus, which finds onEvent by its name, so the method must stay
     * public and keep that name. seen is a CopyOnWriteArrayList because events can be posted from
     * other threads while a test iterates over it.
     */
    public static class Events {
        final List<EventInfo> seen = new CopyOnWriteArrayList<>();

        public void onEvent(EventInfo event) {
            seen.add(event);
        }

        boolean has(String type) {
            return last(type) != null;
        }

        /**
         * Walks the whole list and keeps overwriting found, so it returns the most recent event of
         * that type, or null when there is none.
         */
        EventInfo last(String type) {
            EventInfo found = null;
            for (EventInfo e : seen) {
                if (type.equals(e.getEventType())) {
                    found = e;
                }
            }
            return found;
        }
    }

    @Before
    public void box() throws Exception {
        // twoCommandsAtOnceEachGetTheirAnswer calls start again with a reply delay set.
        BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        EventBus.getDefault().register(events);
    }

    /** The box goes and the user leaves the app; the main looper drains what is left for it. */
    @After
    public void stopBox() {
        BoxStandIn.stop();
        // Screens are closed after the box stops, and the settle drains what they leave on the
        // main looper.
        closeScreens(host);
        host.settle(500);
        // Unregistered last so the drain above still lands here; left registered, this test's
        // Events would keep collecting in later tests.
        EventBus.getDefault().unregister(events);
    }

    /** A user whose account already holds box HB100001 (added on another phone) signs in on this one. */
    private void signInWithBoxOnAccount(String phone) throws Exception {
        registered(phone);
        // Signing in through the service call gives the userId and token needed to attach the box
        // to the account before the app signs in.
        JsonObject login = call("login", "{\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}");
        // Records HB100001 on the account as another phone would, so the app finds the box at
        // sign-in instead of adding it.
        call("uploadCfgBoxInfo", "{\"userId\":" + login.getAsJsonObject("data").get("userId").getAsInt() + ",\"boxId\":\"" + BOX
                + "\",\"boxName\":\"客厅终端\",\"backgroundImage\":0,\"token\":\"" + login.get("token").getAsString() + "\"}");
        signIn(phone);
        // update_all_status marks the first full fetch of the box; the settle lets the screens
        // apply it.
        assertTrue(host.waitUntil(() -> events.has("update_all_status"), 5000));
        host.settle(500);
    }

    /** Signed in with the box, on its detail screen (终端 tab, first box). */
    private void onBoxDetail(String phone) throws Exception {
        signInWithBoxOnAccount(phone);
        host.click("终端");
        host.pick("box_ListView", 0);
        assertTrue(host.top() instanceof BoxDetailActivity);
    }

    private DeviceDb device(String devId) {
        return DeviceInfoDao.getInstance().getDevByDevIdAndBoxId(devId, BOX);
    }

    /** The state text the box detail grid shows under the device's name. */
    private String shown(String name) {
        String[] lines = host.describe().split("\n");
        for (int i = 0; i + 2 < lines.length; i++) {
            if (lines[i].trim().equals(name)) {
                return lines[i + 2].trim();
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for the first EditText whose hint equals the given text;
     * returns null when there is none.
     */
    private static EditText hinted(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = hinted(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signInStartsThePushServiceAndSubscribesToTheBox() throws Exception {
        signInWithBoxOnAccount("13800000501");
        // Signing in must have started SysService, and the push connection must read online.
        assertNotNull(host.service(SysService.class));
        assertEquals(PushServer.STATUS_ONLINE, PushManager.getConnectStatus());
        BoxStandIn.sendStatus(BOX, "D10004", "sw=1");
        // The status message arrives asynchronously, so the device row is polled until its sw
        // becomes 1.
        assertTrue(host.waitUntil(() -> device("D10004").getSw() == 1, 5000));
    }

    /** The broker is down at sign-in: the service says offline, connects once the broker is up, and subscribes what it was asked. */
    @Test
    public void theServiceConnectsOnceTheBrokerIsUp() throws Exception {
        BoxStandIn.stop();
        try {
            // Kills the broker so that sign-in happens while it is unreachable; the half-second
            // pause lets the process exit first.
            new ProcessBuilder("pkill", "-x", "mosquitto").start().waitFor();
            Thread.sleep(500);
            signInWithBoxOnAccount("13800000513");
            assertEquals(PushServer.STATUS_OFFLINE, PushManager.getConnectStatus());
        } finally {
            // Runs in finally, so a failed assertion does not leave later tests without a broker.
            startBroker();
        }
        BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        // The longer limit leaves room for the service to reconnect after the broker comes back.
        assertTrue(host.waitUntil(() -> PushManager.getConnectStatus() == PushServer.STATUS_ONLINE, 12000));
        host.settle(500);
        // subscribed at sign-in, while the broker was down
        BoxStandIn.forceOffline(PreferencesUtils.getString(host.app, "uniqueId"));
        // Reaching LoginActivity shows the app received the forceOffline message, so that topic is
        // subscribed even though the request came while offline.
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 5000));
    }

    @Test
    public void addingABoxSubscribesToItsStatus() throws Exception {
        registered("13800000502");
        signIn("13800000502");
        host.click("终端");
        host.click("添加终端");
        // The QR content is the box id and a code separated by a comma, typed into the dialog
        // field found by its hint.
        hinted(host.screen(), "二维码内容").setText(BOX + ",Q7K2M9X4");
        host.click("确定");
        assertTrue(host.waitUntil(() -> host.describe().contains("保存"), 5000));
        host.click("保存");
        assertTrue(host.waitUntil(() -> BoxInfoDao.getInstance().getBoxInfoByBoxId(BOX) != null, 5000));
        host.settle(1000);
        // An offline heartbeat changes the stored box only if adding the box subscribed the app to
        // its status.
        BoxStandIn.heartbeat(BOX, false);
        assertTrue(host.waitUntil(() -> BoxInfoDao.getInstance().getBoxInfoByBoxId(BOX).getStatus() == 0, 5000));
    }

    @Test
    public void aCommandGetsTheBoxAnswer() throws Exception {
        onBoxDetail("13800000503");
        // 玄关灯 sits at grid position 2 and starts off, so tapping it sends a switch-on command.
        assertEquals("关闭", shown("玄关灯"));
        host.pick("dev_GridView", 2);
        assertTrue(host.waitUntil(() -> events.has("update_device_status") && "打开".equals(shown("玄关灯")), 5000));
        // Checked on both sides: the value BoxStandIn holds and the app's device row.
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10003", "sw"));
        assertEquals(1, device("D10003").getSw());
    }

    /** 1002 toasts and keeps waiting; with no 1001 the light goes back after 8 s. */
    @Test
    public void aRefusedCommandToastsAndTimesOut() throws Exception {
        onBoxDetail("13800000504");
        // From here on the box answers D10003's commands with the refusal, which the app posts as
        // no_operation_permission.
        BoxStandIn.setRefuse("D10003");
        host.pick("dev_GridView", 2);
        assertTrue(host.waitUntil(() -> events.has("no_operation_permission"), 5000));
        host.settle(300);
        assertEquals("无权限执行此操作", ShadowToast.getTextOfLatestToast());
        // update_device_load_status marks the 8 s timeout running out, hence the 10 s limit;
        // afterwards the light is off in the app and in the box.
        assertTrue(host.waitUntil(() -> events.has("update_device_load_status"), 10000));
        assertEquals(0, device("D10003").getSw());
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D10003", "sw"));
    }

    /** A slow box, two lights switched a second apart: each answer ends its own request, no timeout undoes either. */
    @Test
    public void twoCommandsAtOnceEachGetTheirAnswer() throws Exception {
        // Set only around this start and cleared in finally, so every reply from this box lags 2 s
        // and later starts run without the delay.
        System.setProperty("box.replyDelayMs", "2000");
        try {
            BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        } finally {
            System.clearProperty("box.replyDelayMs");
        }
        onBoxDetail("13800000505");
        host.pick("dev_GridView", 2);
        // The second tap comes 1.1 s after the first, while the first reply is still pending.
        host.settle(1100);
        host.pick("dev_GridView", 3);
        // Waiting 9 s takes both requests past the 8 s timeout; no load-status event means neither
        // request timed out.
        host.settle(9000);
        assertTrue(!events.has("update_device_load_status"));
        assertEquals(1, device("D10003").getSw());
        assertEquals(1, device("D10004").getSw());
    }

    @Test
    public void liveStatusChangesTheDevicesAndTheBox() throws Exception {
        onBoxDetail("13800000506");
        BoxStandIn.sendStatus(BOX, "D10004", "sw=1");
        assertTrue(host.waitUntil(() -> "打开".equals(shown("电视墙灯带")), 5000));
        BoxStandIn.sendStatus(BOX, "D10001", "status=0");
        assertTrue(host.waitUntil(() -> device("D10001").getStatus() == 0, 5000));
        // A heartbeat with false takes the box offline, so its devices read 离线 and the box status
        // becomes 0; true brings back the last state, 打开.
        BoxStandIn.heartbeat(BOX, false);
        assertTrue(host.waitUntil(() -> "离线".equals(shown("电视墙灯带")), 5000));
        assertEquals(0, BoxInfoDao.getInstance().getBoxInfoByBoxId(BOX).getStatus());
        BoxStandIn.heartbeat(BOX, true);
        assertTrue(host.waitUntil(() -> "打开".equals(shown("电视墙灯带")), 5000));
    }

    /** A countdown set as the air conditioner screen sets it: the box's 1001, then its countDownStatus. */
    @Test
    public void aCountdownIsAnsweredAndItsStatusReachesTheApp() throws Exception {
        signInWithBoxOnAccount("13800000511");
        // setCountDownHour builds the command from the stored D10006 row. The countdown reply is
        // subscribed under the model's request code before the message is sent on the model's
        // topic, so the reply cannot come before anyone listens for it.
        CtrlDevModel model = new CtrlDevModel(device("D10006"), host.app);
        String msg = model.setCountDownHour("com.dortatra.control.countdown", 30, 1);
        HomyCloudService.getInstance().subcribleWithCountdown(model.getRequestCode(), "D10006", BOX);
        ControllerManager.getInstance().excuteCtrl(model.getStrMsgTopic(), msg);
        assertTrue(host.waitUntil(() -> events.has("device_countdown_success_status") && events.has("query_settime_success_status"), 5000));
        Map<?, ?> status = (Map<?, ?>) events.last("query_settime_success_status").getEventObj();
        assertEquals("D10006", status.get("devid"));
        assertEquals(1, status.get("sw"));
        // The countdown end must lie more than 29 minutes ahead, leaving a minute of slack on the
        // 30 set above.
        assertTrue((Long) status.get("countDownMill") > System.currentTimeMillis() + 29 * 60_000L);
    }

    /** A box's runstate2 (the curtain's second channel, 1 in the seed) reaches the app. */
    @Test
    public void liveStatusCarriesTheCurtainsSecondChannel() throws Exception {
        signInWithBoxOnAccount("13800000507");
        BoxStandIn.sendStatus(BOX, "D10005", "runstate2=0");
        assertTrue(host.waitUntil(() -> events.has("update_device_status"), 5000));
        // Every update_device_status seen must carry runstate2 0, the value just sent, in its
        // first device.
        for (EventInfo e : events.seen) {
            if ("update_device_status".equals(e.getEventType())) {
                assertEquals(0, ((List<DeviceDb>) e.getEventObj()).get(0).getRunstate2());
            }
        }
    }

    @Test
    public void notifyDataChangeFetchesTheBoxAgain() throws Exception {
        onBoxDetail("13800000508");
        // Renames D10004 on the server only; the app sees the new name once notifyDataChange makes
        // it fetch the box again.
        call("uploadDeviceInfo", "[{\"devId\":\"D10004\",\"boxId\":\"" + BOX + "\",\"type\":1033,\"name\":\"书架灯带\","
                + "\"regionId\":0,\"sw\":0,\"status\":4,\"visible\":1}]");
        BoxStandIn.notifyDataChange(BOX);
        assertTrue(host.waitUntil(() -> host.describe().contains("书架灯带"), 5000));
        assertEquals("书架灯带", device("D10004").getName());
    }

    /** The cloud's box data holds the state the box last reported: a fetch after a live status keeps it. */
    @Test
    public void aFetchAfterALiveStatusKeepsTheReportedState() throws Exception {
        onBoxDetail("13800000512");
        BoxStandIn.sendStatus(BOX, "D10004", "sw=1");
        assertTrue(host.waitUntil(() -> "打开".equals(shown("电视墙灯带")), 5000));
        // Cleared so that the wait below sees only the fetch caused by notifyDataChange, not the
        // one from sign-in.
        events.seen.clear();
        BoxStandIn.notifyDataChange(BOX);
        assertTrue(host.waitUntil(() -> events.has("update_all_status"), 5000));
        host.settle(300);
        assertEquals("打开", shown("电视墙灯带"));
        assertEquals(1, device("D10004").getSw());
    }

    /** From a message on hc2/forceOffline/<uniqueId>, also after the user has controlled a light. */
    @Test
    public void forceOfflineSignsOutToTheLoginScreen() throws Exception {
        onBoxDetail("13800000509");
        // The light is switched first, so the sign-out is tested after a command exchange.
        host.pick("dev_GridView", 2);
        assertTrue(host.waitUntil(() -> events.has("update_device_status"), 5000));
        BoxStandIn.forceOffline(PreferencesUtils.getString(host.app, "uniqueId"));
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 5000));
        // A forced sign-out also removes the stored token.
        assertEquals(null, PreferencesUtils.getString(host.app, "token"));
    }

    /** The account's password was reset elsewhere: the next fetch gets "token无效" and signs out. */
    @Test
    public void anInvalidTokenSignsOut() throws Exception {
        signInWithBoxOnAccount("13800000510");
        // Resetting the password through the verify-code calls makes the token the app holds
        // invalid.
        call("sendVerifyCode", "{\"phone\":\"13800000510\"}");
        call("checkVerifyCode", "{\"phone\":\"13800000510\",\"verifyCode\":\"" + AppServiceStandIn.verifyCode("13800000510") + "\"}");
        call("resetPassword", "{\"phone\":\"13800000510\",\"newPassword\":\"xyz98765\"}");
        // A connectivity broadcast makes the app fetch again, and that fetch meets the invalid
        // token.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.waitUntil(() -> host.top() instanceof LoginActivity, 5000));
    }
}
