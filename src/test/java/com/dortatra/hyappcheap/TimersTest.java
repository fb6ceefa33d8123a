/*
 * Runs a device's timer list end to end against a running message broker. The test first adds a
 * box through BoxesTest and sets the box, device and device type on SysApplication. It then starts
 * SetTimeListActivity directly with a "PhysicalId" extra and acts through its screens. A second
 * MQTT client subscribes to the box's topic and collects every payload in toBox, so that sent()
 * can wait for the upload and remove messages the app publishes. The other test gets past the
 * first dialog and starts each arming screen by class, checking that it comes to the foreground.
 */
package com.dortatra.hyappcheap;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortatra.dao.SetTimeInfoDao;
import com.dortatra.hyappcheap.activity.AddProtectActivity;
import com.dortatra.hyappcheap.activity.BedRoomProtectListActivity;
import com.dortatra.hyappcheap.activity.SetTimeAddActivity;
import com.dortatra.hyappcheap.activity.SetTimeListActivity;
import com.dortatra.smartutils.entity.SetTimeInfo;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Timers of a device: nothing in the app starts these screens, so the test starts the list as a caller would
 * (the device in SysApplication, the box's "PhysicalId" extra): add a timer, upload the list to the box, open
 * it and ask the box to remove it. The box's bare topic is watched where the box would read it. Also the arming
 * screens, which nothing starts either.
 */
public class TimersTest extends AppTest {
    private static final String PHONE = "13800000085";
    /**
     * A copy-on-write list, because the MQTT callback adds from the client's thread while the test
     * thread streams over it.
     */
    private final List<String> toBox = new CopyOnWriteArrayList<>();
    private MqttClient box;

    @After
    public void disconnect() throws Exception {
        // box stays null in tests that never watch it, such as theArmingScreensStart.
        if (box != null) box.disconnect();
    }

    private void watchBox() throws Exception {
        // The nanoTime suffix keeps each run's client id distinct, since MQTT drops an older
        // connection when a newer one uses the same id.
        box = new MqttClient("tcp://127.0.0.1:61613", "timers-test-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("admin");
        options.setPassword("password".toCharArray());
        box.connect(options);
        // The topic is the same id the test then sets as the app's box id, so whatever the app
        // publishes to its box arrives here.
        box.subscribe("HB100001", (topic, m) -> toBox.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
    }

    private String sent(String action) {
        // The host keeps settling for up to 5 s. If nothing matches, this returns "", and the
        // caller's assertion fails with that empty message.
        host.waitUntil(() -> toBox.stream().anyMatch(s -> s.contains("action=" + action)), 5000);
        return toBox.stream().filter(s -> s.contains("action=" + action)).findFirst().orElse("");
    }

    @Test
    public void aTimerIsAddedUploadedAndRemovedThroughTheBox() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        watchBox();
        SysApplication app = (SysApplication) host.app;
        app.setBoxId("HB100001");
        app.setDeviceId("D10006");
        app.setDevType(1050);
        // Started from the current top activity, as a caller in the app would; settle then lets
        // the host follow the start.
        host.top().startActivity(new Intent(host.top(), SetTimeListActivity.class).putExtra("PhysicalId", "PHY-HB100001"));
        host.settle(300);
        assertTrue(host.top() instanceof SetTimeListActivity);
        ListView list = (ListView) host.find("setTimeListView");
        // Device D10006 has no timers yet, so the adapter is empty.
        assertEquals(0, list.getAdapter().getCount());

        host.click("添加");
        assertTrue(host.top() instanceof SetTimeAddActivity);
        assertEquals("时间", ((TextView) host.find("timeSelectItem").findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.windSelectItem).getVisibility());
        host.click("保存");
        assertTrue(host.top() instanceof SetTimeListActivity);
        list = (ListView) host.find("setTimeListView");
        assertEquals(1, list.getAdapter().getCount());
        // The saved timer is read back from the DAO for its id, which both payloads must carry.
        // Its device type must equal the one set on the application.
        SetTimeInfo timer = SetTimeInfoDao.getInstance().getSetTimeInfoByDevId("D10006").get(0);
        assertEquals(1050, timer.getDevType());

        host.click("上传");
        String upload = sent("com.dortatra.timer.upload");
        // The payload is the assertion message, so a failure shows what actually reached the box.
        assertTrue(upload, upload.contains("S.PhysicalId=PHY-HB100001") && upload.contains(String.valueOf(timer.getTimerId())));

        // Tapping the row's time text opens the editor for the existing timer.
        host.click("tvTime");
        assertTrue(host.top() instanceof SetTimeAddActivity);
        host.click("删除");
        host.click("确定");
        // The remove message is awaited only after both clicks, since the first alone is not
        // expected to send it.
        String remove = sent("com.dortatra.timer.remove");
        assertTrue(remove, remove.contains("S.PhysicalId=PHY-HB100001") && remove.contains("l.timeId=" + timer.getTimerId()));
    }

    /** The arming screens are registered and come up when started (nothing in the app starts them). */
    @Test
    public void theArmingScreensStart() {
        host.launch();
        host.click("同意");
        host.settle(2500);
        // Each screen is started from whatever is on top, so every one lands on the stack above
        // the previous one.
        for (Class<?> screen : new Class<?>[]{AddProtectActivity.class, BedRoomProtectListActivity.class, AlarmInfoBaseActivity.class}) {
            host.top().startActivity(new Intent(host.top(), screen));
            host.settle(300);
            assertEquals(screen, host.top().getClass());
        }
    }
}
