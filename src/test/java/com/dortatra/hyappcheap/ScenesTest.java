/*
 * Drives scenes end to end against BoxStandIn and the service calls. homePage builds the usual
 * start: signed in, box added, one favourite device, home page left in edit mode. favourite and
 * newCustomScene walk the scene screens, and userConfig reads back what the app saved on the
 * server. Scene runs are checked by device values in BoxStandIn and by
 * device_ctrl_scene_success_status events collected in events; stored custom scenes are checked in
 * CustomSceneDao and CustomSceneDeviceDao. The last tests start screens directly and call
 * CustomScnConfigUtils and PopMenuView on their own.
 */
package com.dortatra.hyappcheap;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.entity.SelectItem;
import com.dortatra.hyappcheap.activity.AddCustomizeSceneActivity;
import com.dortatra.hyappcheap.activity.AddOftenSceneActivity;
import com.dortatra.hyappcheap.activity.AddSceneActivity;
import com.dortatra.hyappcheap.activity.SceneConfigActivity;
import com.dortatra.hyappcheap.activity.SceneDetailActivity;
import com.dortatra.hyappcheap.activityUitls.CustomScnConfigUtils;
import com.dortatra.hyappcheap.scene.CustomScnActivity;
import com.dortatra.hyappcheap.view.PopMenuView;
import com.dortatra.smartutils.entity.SceneDevice;
import com.dortatra.hyappcheap.activity.MainActivity;
import com.dortatra.hyappcheap.scene.CustomScnConfigActivity;
import com.dortatra.util.EventInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.box.BoxStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Scenes: run a box scene, favourite box scenes, custom scenes (make, edit, delete, run), the unstarted screens. */
public class ScenesTest extends AppTest {
    private static final String PHONE = "13800000071";

    /** The events the app posts, as a screen subscribed to them sees them. */
    public static class Events {
        /**
         * Only the event type is kept; the onEventMainThread name makes EventBus deliver on the
         * main thread, as a subscribed screen would receive it.
         */
        final List<String> seen = new ArrayList<>();

        public void onEventMainThread(EventInfo event) {
            seen.add(event.getEventType());
        }
    }

    private final Events events = new Events();

    @After
    public void stopBox() {
        // Undoes what signedInWithBox set up; it also runs after tests that never call
        // signedInWithBox.
        EventBus.getDefault().unregister(events);
        BoxStandIn.stop();
    }

    /** Signs in, adds box HB100001 (and HB100002 from the box list) and keeps one favourite device on the home page
     * (which leaves the home page in edit mode). */
    private void homePage() throws Exception {
        homePage(false);
    }

    private void homePage(boolean secondBox) throws Exception {
        signedInWithBox();
        // The second box is added from the box list by scanning BoxesTest.QR2, and the wait lasts
        // until the DAO holds both boxes.
        if (secondBox) {
            host.click("addUser");
            host.click("add_box_item");
            BoxesTest.scan(host, BoxesTest.QR2);
            host.click("保存");
            host.waitUntil(() -> BoxInfoDao.getInstance().getBoxInfoList().size() == 2, 5000);
        }
        host.click("常用");
        // Adds 客厅主灯 as the one favourite device; after saving, the home page stays in edit mode,
        // where favourite() needs view_addScene.
        host.click("addBoxItem");
        host.click("客厅主灯");
        host.click("保存");
        // The add-scene prompt appearing marks the home page as ready.
        host.waitUntil(() -> host.describe().contains("+ 添加常用场景"), 5000);
    }

    /** Signs in and adds box HB100001 from the empty house page; ends on the box list. */
    private void signedInWithBox() throws Exception {
        BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        EventBus.getDefault().register(events);
        BoxesTest.addFirstBox(host, PHONE);
    }

    /** On the home page in edit mode: "add favourite scenes", tick the scenes named, save. */
    private void favourite(String... scenes) {
        host.click("view_addScene");
        for (String scene : scenes) {
            host.click(scene);
        }
        host.click("保存");
        // The 常用场景 heading appearing marks the save as done.
        host.waitUntil(() -> host.describe().contains("常用场景"), 5000);
    }

    @Test
    public void runABoxSceneFromTheHomePage() throws Exception {
        homePage();
        favourite("回家");
        // The 回家 scene turns D10006 on and sets D10002's brightness to 204, so D10006 is first
        // checked as off.
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D10006", "sw"));
        host.pick("scene_View", 0);
        // The scene counts as run once its success event arrives, within 8 s.
        assertTrue(host.waitUntil(() -> events.seen.contains("device_ctrl_scene_success_status"), 8000));
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10006", "sw"));
        assertEquals(Integer.valueOf(204), BoxStandIn.value("D10002", "brightness"));
    }

    /** From the favourite-scene screen: a new custom scene named name with icon 2; then for each device named, on
     * its config screen, the on/off view tapped taps times (unset, on, off...) and save; then 完成 for the scene. */
    private void newCustomScene(String name, Object... deviceSwitchTaps) {
        host.click("新建情景");
        host.type("editScnName", name);
        host.click("itemChoseImg");
        host.pick("mGridView", 2);
        // The arguments come in triples of device name, on/off view id and tap count. For example,
        // (玄关灯, actionLayout, 1) sets the light on, and (新风系统, switcher, 2) goes unset, on, then
        // off.
        for (int d = 0; d < deviceSwitchTaps.length; d += 3) {
            host.click("btnAddDev");
            host.click((String) deviceSwitchTaps[d]);
            for (int i = 0; i < (Integer) deviceSwitchTaps[d + 2]; i++) {
                host.click((String) deviceSwitchTaps[d + 1]);
            }
            // tvClear saves the device's config and returns to the scene.
            host.click("tvClear");
        }
        host.click("完成");
        host.waitUntil(() -> host.top() instanceof AddOftenSceneActivity, 5000);
    }

    @Test
    public void favouriteBoxScenesShowOnTheHomePage() throws Exception {
        homePage();
        favourite("离家", "观影");
        String home = host.describe();
        assertTrue(home, home.contains("离家") && home.contains("观影") && !home.contains("回家"));
        JsonArray scenes = userConfig().getAsJsonArray("scenes");
        assertEquals(2, scenes.size());
        assertEquals("HB100001", scenes.get(0).getAsJsonObject().get("boxId").getAsString());
        // unticking one takes it off again
        host.click("editStatus");
        favourite("离家");
        home = host.describe();
        assertTrue(home, !home.contains("离家") && home.contains("观影"));
        assertEquals(1, userConfig().getAsJsonArray("scenes").size());
    }

    @Test
    public void runACustomSceneSendsOneCommandToEachBox() throws Exception {
        homePage(true);
        host.click("view_addScene");
        // One scene that spans both boxes: 玄关灯 on HB100001 set on, and 新风系统 on HB100002 set off
        // with two taps.
        newCustomScene("全屋", "玄关灯", "actionLayout", 1, "新风系统", "switcher", 2);
        ((android.widget.ListView) host.find("list_view_add_scene")).setSelection(2);
        host.settle(300);
        host.click("全屋");
        host.click("保存");
        host.waitUntil(() -> host.top() instanceof MainActivity, 5000);
        // Both devices start opposite to what the scene sets, so each change shows.
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D10003", "sw"));
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D20004", "sw"));
        host.pick("scene_View", 0);
        // Exactly two success events, one per box, show the scene was split into a command for
        // each box.
        assertTrue(host.waitUntil(() -> events.seen.stream().filter("device_ctrl_scene_success_status"::equals).count() == 2, 8000));
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10003", "sw"));
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D20004", "sw"));
    }

    @Test
    public void createEditAndDeleteACustomScene() throws Exception {
        homePage();
        host.click("view_addScene");
        newCustomScene("晚安", "客厅主灯", "actionLayout", 1);
        assertTrue(host.describe().contains("晚安"));
        CustomScene made = CustomSceneDao.getInstance().getSceneInfoList().get(0);
        // Icon 2 is the grid position picked in newCustomScene.
        assertEquals(2, made.getIcon());
        List<CustomSceneDevice> devices = CustomSceneDeviceDao.getInstance().getCustomSceneDeviceList(made.getSceneId(), made.getBoxId());
        assertEquals(1, devices.size());
        // The single tap on actionLayout stored sw 1.
        assertEquals(Integer.valueOf(1), devices.get(0).getSw());
        // the server gives the devices back under customSceneDevices
        JsonObject config = userConfig();
        // The server returns the device list under customSceneDevices, so the device id is read
        // from there.
        assertEquals("D10001", config.getAsJsonArray("customScenes").get(0).getAsJsonObject()
                .getAsJsonArray("customSceneDevices").get(0).getAsJsonObject().get("devId").getAsString());

        // edit: favourite it, open it from the home page in edit mode, switch the light off, rename
        host.click("晚安");
        host.click("保存");
        host.waitUntil(() -> host.top() instanceof MainActivity, 5000);
        // editStatus turns edit mode on; in edit mode, tapping a scene opens its config instead of
        // running it, as the next assertion checks.
        host.click("editStatus");
        host.pick("scene_View", 0);
        assertTrue(host.top() instanceof CustomScnConfigActivity);
        host.type("editScnName", "晚安模式");
        // Opens the light's row, which reads 开灯; actionLayout switches it off, the first 完成 closes
        // the device screen and the second closes the scene.
        host.click("开灯");
        host.click("actionLayout");
        host.click("完成");
        assertTrue(host.describe().contains("关灯"));
        host.click("完成");
        host.waitUntil(() -> host.top() instanceof MainActivity, 5000);
        assertEquals("晚安模式", CustomSceneDao.getInstance().getSceneInfoList().get(0).getSceneName());
        // The same scene's device row now holds sw 0.
        assertEquals(Integer.valueOf(0), CustomSceneDeviceDao.getInstance().getCustomSceneDeviceList(made.getSceneId(), made.getBoxId()).get(0).getSw());

        // delete, confirmed in the dialog
        host.pick("scene_View", 0);
        host.click("删除情景");
        assertTrue(host.describe().contains("确定删除场景“晚安模式”吗？"));
        host.click("确定");
        host.settle(1500);
        assertTrue(host.describe().contains("删除自定义情景成功"));
        // Once the last scene is gone, the DAO may give null or an empty list, so both are
        // accepted.
        assertTrue(CustomSceneDao.getInstance().getSceneInfoList() == null || CustomSceneDao.getInstance().getSceneInfoList().isEmpty());
        config = userConfig();
        assertEquals(0, config.getAsJsonArray("customScenes").size());
        // Deleting the scene also takes it off the favourite scenes on the server.
        assertEquals(0, config.getAsJsonArray("scenes").size());
    }

    /** The signed-in user's config as the AppService stand-in gives it to the app. */
    private JsonObject userConfig() throws Exception {
        // Calls getUserConfig with the token the app stored at sign-in and returns the data object
        // of the reply.
        return call("getUserConfig", "{\"token\":\"" + PreferencesUtils.getString(host.app, "token") + "\"}").getAsJsonObject("data");
    }

    /** Starts a screen of the app that nothing in the app starts, from the foreground screen. */
    private void start(Class<?> screen) {
        host.top().startActivity(new Intent(host.top(), screen));
        host.settle(500);
        // Checking the class catches a screen that closes or redirects straight away.
        assertEquals(screen, host.top().getClass());
    }

    @Test
    public void aBoxSceneEditedOnItsDetailScreenGoesToTheBox() throws Exception {
        signedInWithBox();
        // The detail screen reads the box, scene and device list from SysApplication, so they are
        // set before it starts.
        SysApplication app = (SysApplication) host.app;
        app.setBoxId("HB100001");
        app.setSceneId("scn101");
        app.setSceneName("回家");
        app.setCurrentSceneDeviceDetail(com.dortatra.smartutils.dao.SceneDeviceDao.getSceneDeviceDetailBySceneId("scn101", "HB100001"));
        start(SceneDetailActivity.class);
        assertTrue(host.describe().contains("客厅空调"));
        // the air conditioner's row (the fourth) opens its config screen; its switch is set off in the pop-up menu
        ListView rows = (ListView) host.find("sceneDeviceListView");
        // Row 3's view is built straight from the adapter and its config button clicked, so the
        // list needs no scrolling.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.btnDeviceConfig).performClick();
        host.settle(500);
        assertTrue(host.top() instanceof SceneConfigActivity);
        host.find("switchSelectItem").findViewById(R.id.selectItem).performClick();
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.dataListView);
        // Item 1 of the switch menu is the off choice, as the sw of 0 below shows; choosing it
        // closes the pop-up.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertTrue(!menu.isShowing());
        host.click("backBtnToolBar");
        assertTrue(host.top() instanceof SceneDetailActivity);
        // The edited list is kept in SysApplication: row 0 is unchanged and row 3 now holds sw 0.
        List<SceneDevice> edited = app.getCurrentSceneDeviceDetail();
        assertEquals("D10001", edited.get(0).getDevId());
        assertEquals(1, edited.get(0).getSw());
        assertEquals("D10006", edited.get(3).getDevId());
        assertEquals(0, edited.get(3).getSw());
        // save sends the whole list to the box and waits for its answer; it does not just go back
        host.click("保存");
        assertTrue(host.top() instanceof SceneDetailActivity);
        // Takes the first com.dortatra.update.scene_device_list broadcast; it must carry the box
        // id and the list JSON including D10006.
        Intent sent = shadowOf(host.app).getBroadcastIntents().stream()
                .filter(i -> "com.dortatra.update.scene_device_list".equals(i.getAction())).findFirst().get();
        assertEquals("HB100001", sent.getStringExtra("boxId"));
        assertTrue(sent.getStringExtra("sceneDeviceList").contains("\"devId\":\"D10006\""));
    }

    @Test
    public void theOldAddSceneScreenSavesFavouritesAndTheBareSceneScreensOpen() throws Exception {
        signedInWithBox();
        start(AddSceneActivity.class);
        host.click("观影");
        host.click("保存");
        host.waitUntil(() -> !(host.top() instanceof AddSceneActivity), 5000);
        JsonArray scenes = userConfig().getAsJsonArray("scenes");
        assertEquals(1, scenes.size());
        assertEquals("scn103", scenes.get(0).getAsJsonObject().get("sceneId").getAsString());
        start(CustomScnActivity.class);
        host.click("backBtnToolBar");
        assertTrue(!(host.top() instanceof CustomScnActivity));
        start(AddCustomizeSceneActivity.class);
        host.back();
        assertTrue(!(host.top() instanceof AddCustomizeSceneActivity));
    }

    @Test
    public void aFreshAirSwitchedOffReadsPowerOffAndAMultiSelectMenuOnlyReportsOk() throws Exception {
        host.launch();
        // Built with the fresh air unit switched off, as the power_off text shows; setSw(1) must
        // then change the text.
        CustomSceneDevice freshAir = new CustomSceneDevice("新风系统", 1070, 0, "custom_1", "customSce_1_0", "D20004", "HB100002",
                -1, 1, -1, 0, -1, -1, -1, "00:12:4B:00:B2:04");
        assertEquals(host.app.getString(R.string.power_off), CustomScnConfigUtils.getFreshAirDetail(host.app, freshAir));
        freshAir.setSw(1);
        assertTrue(!CustomScnConfigUtils.getFreshAirDetail(host.app, freshAir).equals(host.app.getString(R.string.power_off)));

        PopMenuView menu = new PopMenuView(host.top());
        List<SelectItem> days = new ArrayList<>();
        // One item already selected in a multi-select menu: OK must report exactly that item and
        // trigger no other callback.
        days.add(new SelectItem());
        days.get(0).setSelected(true);
        menu.setDataList(days);
        menu.setMultiSelect(true);
        final List<String> calls = new ArrayList<>();
        menu.setOnMenuClickListenner(new PopMenuView.OnMenuClickListenner() {
            public void onMenuOkClick(List<SelectItem> selected) {
                calls.add("ok " + selected.size());
            }

            public void onMenuCancelClick() {
                calls.add("cancel");
            }

            public void onMenuClick(String text, String value, boolean multi) {
                calls.add("click");
            }
        });
        menu.getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals(java.util.Collections.singletonList("ok 1"), calls);
    }
}
