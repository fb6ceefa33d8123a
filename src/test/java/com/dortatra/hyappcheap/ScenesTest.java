package com.dortatra.hyappcheap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradalin.utils.PreferencesUtils;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.hyappcheap.activity.AddOftenSceneActivity;
import com.dortatra.hyappcheap.activity.MainActivity;
import com.dortatra.hyappcheap.scene.CustomScnConfigActivity;
import com.dortatra.util.EventInfo;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.box.BoxStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scenes: run a box scene, favourite box scenes, custom scenes (make, edit, delete, run), the unstarted screens. */
public class ScenesTest extends AppTest {
    private static final String PHONE = "13800000071";

    /** The events the app posts, as a screen subscribed to them sees them. */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        public void onEventMainThread(EventInfo event) {
            seen.add(event.getEventType());
        }
    }

    private final Events events = new Events();

    @After
    public void stopBox() {
        EventBus.getDefault().unregister(events);
        BoxStandIn.stop();
    }

    /** Signs in, adds box HB100001 from the empty house page (scan stand-in, save), starts the app again on
     * the home page and keeps one favourite device there (which leaves the home page in edit mode). */
    private void homePage() throws Exception {
        BoxStandIn.start("stubs/seed.json", "tcp://127.0.0.1:61613");
        EventBus.getDefault().register(events);
        registered(PHONE);
        signIn(PHONE);
        host.click("终端");
        host.click("btnAddHouse");
        editText(host.screen()).setText("HB100001,Q7K2M9X4");
        host.click("确定");
        host.waitUntil(() -> host.describe().contains("HB100001"), 8000);
        host.click("保存");
        host.waitUntil(() -> host.describe().contains("保存成功"), 5000);
        host.launch();
        host.settle(3000);
        host.click("addBoxItem");
        host.click("layout_dev_all_item");
        host.click("保存");
        host.waitUntil(() -> host.describe().contains("+ 添加常用场景"), 5000);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On the home page in edit mode: "add favourite scenes", tick the scenes named, save. */
    private void favourite(String... scenes) {
        host.click("view_addScene");
        for (String scene : scenes) {
            host.click(scene);
        }
        host.click("保存");
        host.waitUntil(() -> host.describe().contains("常用场景"), 5000);
    }

    @Test
    public void runABoxSceneFromTheHomePage() throws Exception {
        homePage();
        favourite("回家");
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D10006", "sw"));
        host.pick("scene_View", 0);
        assertTrue(host.waitUntil(() -> events.seen.contains("device_ctrl_scene_success_status"), 8000));
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10006", "sw"));
        assertEquals(Integer.valueOf(204), BoxStandIn.value("D10002", "brightness"));
    }

    /** From the favourite-scene screen: a new custom scene named name, icon 2, with the device named switched on. */
    private void newCustomScene(String name, String device) {
        host.click("新建情景");
        host.type("editScnName", name);
        host.click("itemChoseImg");
        host.pick("mGridView", 2);
        host.click("btnAddDev");
        host.click(device);
        host.click("actionLayout");
        host.click("完成");
        host.click("完成");
        host.waitUntil(() -> host.top() instanceof AddOftenSceneActivity, 5000);
    }

    @Test
    public void createEditAndDeleteACustomScene() throws Exception {
        homePage();
        host.click("view_addScene");
        newCustomScene("晚安", "客厅主灯");
        assertTrue(host.describe().contains("晚安"));
        CustomScene made = CustomSceneDao.getInstance().getSceneInfoList().get(0);
        assertEquals(2, made.getIcon());
        List<CustomSceneDevice> devices = CustomSceneDeviceDao.getInstance().getCustomSceneDeviceList(made.getSceneId(), made.getBoxId());
        assertEquals(1, devices.size());
        assertEquals(Integer.valueOf(1), devices.get(0).getSw());
        // the server gives the devices back under customSceneDevices
        JsonObject config = userConfig();
        assertEquals("D10001", config.getAsJsonArray("customScenes").get(0).getAsJsonObject()
                .getAsJsonArray("customSceneDevices").get(0).getAsJsonObject().get("devId").getAsString());

        // edit: favourite it, open it from the home page in edit mode, switch the light off, rename
        host.click("晚安");
        host.click("保存");
        host.waitUntil(() -> host.top() instanceof MainActivity, 5000);
        host.click("editStatus");
        host.pick("scene_View", 0);
        assertTrue(host.top() instanceof CustomScnConfigActivity);
        host.type("editScnName", "晚安模式");
        host.click("开灯");
        host.click("actionLayout");
        host.click("完成");
        assertTrue(host.describe().contains("关灯"));
        host.click("完成");
        host.waitUntil(() -> host.top() instanceof MainActivity, 5000);
        assertEquals("晚安模式", CustomSceneDao.getInstance().getSceneInfoList().get(0).getSceneName());
        assertEquals(Integer.valueOf(0), CustomSceneDeviceDao.getInstance().getCustomSceneDeviceList(made.getSceneId(), made.getBoxId()).get(0).getSw());

        // delete, confirmed in the dialog
        host.pick("scene_View", 0);
        host.click("删除情景");
        assertTrue(host.describe().contains("确定删除场景“晚安模式”吗？"));
        host.click("确定");
        host.settle(1500);
        assertTrue(host.describe().contains("删除自定义情景成功"));
        assertTrue(CustomSceneDao.getInstance().getSceneInfoList() == null || CustomSceneDao.getInstance().getSceneInfoList().isEmpty());
        config = userConfig();
        assertEquals(0, config.getAsJsonArray("customScenes").size());
        assertEquals(0, config.getAsJsonArray("scenes").size());
    }

    /** The signed-in user's config as the AppService stand-in gives it to the app. */
    private JsonObject userConfig() throws Exception {
        return call("getUserConfig", "{\"token\":\"" + PreferencesUtils.getString(host.app, "token") + "\"}").getAsJsonObject("data");
    }
}
