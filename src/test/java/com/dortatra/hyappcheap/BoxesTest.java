/*
 * Robolectric tests drive the app's main screen through AppHost: they click tabs and views by
 * label or id, type into the scanner screen and wait on conditions. Each result is checked in
 * three places: on screen, in the local DAO tables, and in the user config fetched from the server
 * with the stored userId and token. addFirstBox chains registration, sign-in, scanning and saving,
 * so other test classes can also start from one added box. scan must be called while
 * CaptureActivity is on top. Both @After methods run after every test.
 */
package com.dortatra.hyappcheap;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.BoxidBgImgDao;
import com.dortatra.dao.DeviceInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SceneDeviceDao;
import com.dortatra.hyappcheap.activity.AddBoxFragment;
import com.dortatra.hyappcheap.activity.BoxDetailActivity;
import com.dortatra.hyappcheap.activity.BoxListFragment;
import com.dortatra.hyappcheap.activity.EditBoxActivity;
import com.dortatra.hyappcheap.activity.EditBoxSceneActivity;
import com.dortatra.hyappcheap.activity.HomePageFragment;
import com.dortatra.hyappcheap.activity.HouseNullFragment;
import com.dortatra.hyappcheap.activity.MainActivity;
import com.dortatra.hyappcheap.activity.MeFragment;
import com.dortatra.hyappcheap.activity.ShowDevActivity;
import com.dortatra.hyappcheap.host.AppHost;
import com.dortatra.hyappcheap.zxinglibrary.android.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.box.BoxStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs, adding boxes (first, another, refusals), box detail, editing and deleting a box, its favourite scenes. */
public class BoxesTest extends AppTest {
    /**
     * The phone registered by these tests. It differs from the numbers that HomePageTest and
     * DeviceControlTest register.
     */
    static final String PHONE = "13900000001";
    /**
     * A QR payload is a box id and a code joined by a comma. addTheFirstBox checks that the part
     * after the comma is stored as the box's auth code.
     */
    static final String QR1 = "HB100001,Q7K2M9X4";
    static final String QR2 = "HB100002,R3T8W5N6";

    /**
     * Runs after every test, including those that never call BoxStandIn.start.
     */
    @After
    public void stopBoxes() {
        BoxStandIn.stop();
    }

    @After
    public void closeScreens() {
        closeScreens(host);
    }

    /** For any test: registers phone, signs in from the app's start and adds box HB100001 ("客厅终端") from the
     * empty-house page; ends on the box list. */
    public static void addFirstBox(AppHost host, String phone) throws Exception {
        // Registers the account on the server before signing in from the app's start screen.
        registered(phone);
        signIn(host, phone);
        host.click("终端");
        // With no box yet, the 终端 tab shows the empty-house page, whose btnAddHouse opens the
        // scanner that scan requires.
        host.click("btnAddHouse");
        scan(host, QR1);
        // The boolean from waitUntil is not checked here, unlike in the tests below.
        host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000);
        host.click("保存");
        // Waits for the saved box row in the local database rather than for the list screen, then
        // settles another 500 ms before returning on the box list.
        host.waitUntil(() -> BoxInfoDao.getInstance().getBoxInfoByBoxId("HB100001") != null, 5000);
        host.settle(500);
    }

    public static void addFirstBox(AppHost host) throws Exception {
        // Every caller in this class that wants the default account goes through PHONE.
        addFirstBox(host, PHONE);
    }

    /** On the scanner stand-in: types the QR text and confirms. */
    public static void scan(AppHost host, String text) {
        // Fails at once unless the scanner screen is on top, so callers must have clicked an add
        // control just before.
        assertTrue(host.top() instanceof CaptureActivity);
        host.type("二维码内容", text);
        host.click("确定");
        // A fixed one-second settle rather than a condition; callers then wait for the screen they
        // expect.
        host.settle(1000);
    }

    /** The newest shown fragment of the main screen is of this type. */
    static boolean shown(AppHost host, Class<?> type) {
        // Judges only the last visible fragment, walking the list from its end. For example, with
        // [Home hidden, Me visible] attached, shown(Me) is true and shown(Home) is false. Returns
        // false when another activity is on top or no fragment is visible.
        if (!(host.top() instanceof MainActivity)) {
            return false;
        }
        java.util.List<android.support.v4.app.Fragment> all = ((MainActivity) host.top()).getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isVisible()) {
                return type.isInstance(all.get(i));
            }
        }
        return false;
    }

    static JsonObject config(AppHost host) throws Exception {
        // Sends the userId and token stored in the app's preferences and returns only the data
        // object. Tests read boxInfos, devices and scenes from it.
        return call("getUserConfig", "{\"userId\":" + PreferencesUtils.getInt(host.app, "userId") + ",\"token\":\""
                + PreferencesUtils.getString(host.app, "token") + "\"}").getAsJsonObject("data");
    }

    static String toast() {
        // Tests compare this with "literal".equals(toast()), so a missing toast simply does not
        // match.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theThreeTabsSwitchAndKeepTheirPages() throws Exception {
        registered(PHONE);
        signIn(PHONE);
        MainActivity main = (MainActivity) host.top();
        // A fresh sign-in lands on the home page.
        assertTrue(shown(host, HomePageFragment.class));
        host.click("我的");
        assertTrue(shown(host, MeFragment.class));
        assertTrue(host.describe().contains(PHONE));
        host.click("常用");
        assertTrue(shown(host, HomePageFragment.class));
        // Keeps the home fragment reference so the last assert can prove that switching tabs
        // reuses the same instance rather than building a new one.
        android.support.v4.app.Fragment home = main.homePageFragement;
        host.click("终端");
        // With no box added yet, the 终端 tab shows HouseNullFragment.
        assertTrue(shown(host, HouseNullFragment.class));
        host.click("我的");
        assertTrue(shown(host, MeFragment.class));
        host.click("常用");
        assertTrue(shown(host, HomePageFragment.class));
        assertTrue(home == main.homePageFragement);
    }

    @Test
    public void addTheFirstBox() throws Exception {
        registered(PHONE);
        signIn(PHONE);
        host.click("终端");
        assertTrue(shown(host, HouseNullFragment.class));
        host.click("btnAddHouse");
        scan(host, QR1);
        assertTrue(host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000));
        String page = host.describe();
        // Texts the add page must show for HB100001, including its device count of 6, which the
        // list then shows as 6个设备.
        for (String text : new String[]{"客厅终端", "智能终端", "HY-GW2", "HB100001", "A4:5E:60:C1:00:01", "6"}) {
            assertTrue(text + " in " + page, page.contains(text));
        }
        host.click("保存");
        assertTrue(host.waitUntil(() -> shown(host, BoxListFragment.class), 5000));
        assertTrue(host.describe().contains("客厅终端"));
        assertTrue(host.describe().contains("6个设备"));
        assertEquals("Q7K2M9X4", BoxInfoDao.getInstance().getBoxInfoByBoxId("HB100001").getAuthCode());
        assertEquals(6, DeviceInfoDao.getInstance().getDeviceInfoByBoxId("HB100001").size());
        // Saving also stores three scenes, their scene-device links and background id 0, and
        // uploads the box as the first server boxInfos entry.
        assertEquals(3, SceneDao.getInstance().getSceneInfoList().size());
        assertFalse(SceneDeviceDao.getInstance().getAllScnDevList().isEmpty());
        assertEquals(0, BoxidBgImgDao.getInstance().getBoxImgByBoxId("HB100001").getBgId());
        assertEquals("HB100001", config(host).getAsJsonArray("boxInfos").get(0).getAsJsonObject().get("boxId").getAsString());
    }

    @Test
    public void addAnotherBoxFromTheListsEditMode() throws Exception {
        addFirstBox(host);
        // addUser puts the box list into the edit mode whose add_box_item opens the scanner.
        host.click("addUser");
        host.click("add_box_item");
        scan(host, QR2);
        assertTrue(host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000));
        host.click("保存");
        assertTrue(host.waitUntil(() -> shown(host, BoxListFragment.class), 5000));
        assertEquals(2, BoxInfoDao.getInstance().getBoxInfoList().size());
        assertEquals(2, config(host).getAsJsonArray("boxInfos").size());
    }

    @Test
    public void aCodeWithoutCommaAndABoxAlreadyAddedAreRefused() throws Exception {
        registered(PHONE);
        signIn(PHONE);
        host.click("终端");
        host.click("btnAddHouse");
        // A code without a comma: the add button is disabled until the request ends in the 请求超时
        // toast, hence the 17 s wait, and it is enabled again afterwards.
        scan(host, "HB100001");
        assertFalse(host.find("btnAddHouse").isEnabled());
        assertTrue(host.waitUntil(() -> "请求超时".equals(toast()), 17000));
        assertTrue(host.find("btnAddHouse").isEnabled());
        host.click("btnAddHouse");
        scan(host, QR1);
        assertTrue(host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000));
        host.click("保存");
        assertTrue(host.waitUntil(() -> shown(host, BoxListFragment.class), 5000));

        // On the box list, a comma-less code for another box does not reach the add page, and the
        // list is still shown after 1.5 s.
        host.click("addUser");
        host.click("add_box_item");
        scan(host, "HB100002");
        host.settle(1500);
        assertTrue(shown(host, BoxListFragment.class));

        host.click("addUser");
        host.click("addUser");
        host.click("add_box_item");
        // Scanning the already added QR1 still opens the add page. Only saving shows 此终端已经被添加!,
        // and the stored box count stays at 1.
        scan(host, QR1);
        assertTrue(host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000));
        host.click("保存");
        assertTrue(host.describe().contains("此终端已经被添加!"));
        assertEquals(1, BoxInfoDao.getInstance().getBoxInfoList().size());
    }

    @Test
    public void theBoxDetailShowsItsDevicesScenesAndOnlineState() throws Exception {
        // Started before the box is added, on the same broker address that DeviceControlTest uses.
        BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        addFirstBox(host);
        host.pick("box_ListView", 0);
        assertTrue(host.top() instanceof BoxDetailActivity);
        String page = host.describe();
        for (String text : new String[]{"客厅终端", "回家", "离家", "观影", "客厅主灯", "客厅空调", "打开"}) {
            assertTrue(text + " in " + page, page.contains(text));
        }
        // The page starts without the 离线 mark. A heartbeat reporting HB100001 as false must bring
        // it up within 5 s.
        assertFalse(page.contains("离线"));
        BoxStandIn.heartbeat("HB100001", false);
        assertTrue(host.waitUntil(() -> host.describe().contains("离线"), 5000));
    }

    @Test
    public void renameAndRepaintABoxThenDeleteIt() throws Exception {
        addFirstBox(host);
        // In edit mode, a list row opens EditBoxActivity instead of the detail.
        host.click("addUser");
        host.pick("box_ListView", 0);
        assertTrue(host.top() instanceof EditBoxActivity);
        host.type("editTextBoxName", "书房终端");
        // Picking bg_orso03 stores background id 2, both locally and as the server's
        // backgroundImage. A newly added box has id 0.
        host.click("bg_orso03");
        host.click("保存");
        host.settle(1000);
        assertTrue(host.describe().contains("书房终端"));
        assertEquals(2, BoxidBgImgDao.getInstance().getBoxImgByBoxId("HB100001").getBgId());
        JsonObject box = config(host).getAsJsonArray("boxInfos").get(0).getAsJsonObject();
        assertEquals("书房终端", box.get("boxName").getAsString());
        assertEquals(2, box.get("backgroundImage").getAsInt());

        // The row opens the edit screen again. BtnDele removes the box, its devices and its server
        // entry, leaving the empty-house page.
        host.pick("box_ListView", 0);
        host.click("BtnDele");
        host.settle(1000);
        assertTrue(shown(host, HouseNullFragment.class));
        assertNull(BoxInfoDao.getInstance().getBoxInfoByBoxId("HB100001"));
        assertTrue(DeviceInfoDao.getInstance().getDeviceInfoByBoxId("HB100001").isEmpty());
        assertEquals(0, config(host).getAsJsonArray("boxInfos").size());
    }

    @Test
    public void favouriteBoxScenesGoUpUnderTheirOwnBoxes() throws Exception {
        addFirstBox(host);
        host.click("addUser");
        host.click("add_box_item");
        scan(host, QR2);
        host.waitUntil(() -> shown(host, AddBoxFragment.class), 5000);
        host.click("保存");
        host.waitUntil(() -> shown(host, BoxListFragment.class), 5000);
        // Favourites scene 0 of each of the two boxes. Each server scene's boxId must then find
        // that scene locally, so each scene is stored under its own box.
        favourite(0, 0);
        favourite(1, 0);
        JsonArray scenes = config(host).getAsJsonArray("scenes");
        assertEquals(2, scenes.size());
        for (JsonElement s : scenes) {
            String sceneId = s.getAsJsonObject().get("sceneId").getAsString();
            String boxId = s.getAsJsonObject().get("boxId").getAsString();
            assertEquals(sceneId, SceneDao.getInstance().getScnByScnIdAndBoxId(sceneId, boxId).getSceneId());
        }
    }

    /** From the box list (normal mode): box row → detail → edit mode → the scene → favourite switch → back. */
    private void favourite(int row, int scene) {
        host.pick("box_ListView", row);
        // boxEditStatus switches the detail to edit mode, where a scene tile opens
        // EditBoxSceneActivity.
        host.click("boxEditStatus");
        host.pick("scene_Grid_View", scene);
        assertTrue(host.top() instanceof EditBoxSceneActivity);
        host.click("imgAdd");
        // The screen's own back control comes first, then a one-second settle. The system back
        // then returns from the detail to the list that the next call picks from.
        host.click("back");
        host.settle(1000);
        host.back();
    }

    @Test
    public void aDeviceOfTheBoxDetailOpensItsInfoInEditMode() throws Exception {
        addFirstBox(host);
        host.pick("box_ListView", 0);
        host.click("boxEditStatus");
        // Grid position 5 is the sixth of HB100001's six devices. Its info screen must show
        // 00:12:4B:00:A1:06.
        host.pick("dev_GridView", 5);
        assertTrue(host.top() instanceof ShowDevActivity);
        assertTrue(host.describe().contains("00:12:4B:00:A1:06"));
    }
}
