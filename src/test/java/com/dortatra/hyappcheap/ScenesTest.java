package com.dortatra.hyappcheap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortatra.util.EventInfo;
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
}
