/*
 * Control-screen tests run BoxStandIn, loaded with stubs/seed.json, against a local MQTT broker.
 * Each test adds a box by QR code for account 13900000006, opens a device from the box detail
 * grid, acts on its controls, and waits until both BoxStandIn's stored values and the screen's
 * texts show the change. The @Before start and the @After stop bracket every test. The countdown
 * test starts BoxStandIn a second time with a shorter countdown minute. tap subscribes its own
 * Paho client to a box's command and response topics to check the exact payloads sent. device()
 * lets more than a second pass after each tap, because a control screen sends a countdown request
 * when it opens.
 */
package com.dortatra.hyappcheap;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dortatra.hyappcheap.activity.AirconActivity;
import com.dortatra.hyappcheap.activity.BoxDetailActivity;
import com.dortatra.hyappcheap.activity.CtrlBrightnessActivity;
import com.dortatra.hyappcheap.activity.CurtainActivity;
import com.dortatra.hyappcheap.activity.FloorHeatActivity;
import com.dortatra.hyappcheap.activity.FreshAirActivity;
import com.dortatra.smartutils.dao.DeviceDb;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.box.BoxStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The device control screens against mosquitto and the box stand-in (stubs/seed.json). */
public class DeviceControlTest extends AppTest {
    /**
     * One address for BoxStandIn and for the tap client. Its username and password are set in tap.
     */
    private static final String BROKER = "tcp://127.0.0.1:61613";

    @Before
    public void box() throws Exception {
        // Started before the box is added, so the box's devices and replies exist when the app
        // scans and saves it.
        BoxStandIn.start("stubs/seed.json", BROKER);
    }

    @After
    public void stopBox() {
        BoxStandIn.stop();
    }

    @Test
    public void lightSwitchesFromTheHomeGridAndTheBoxDetail() {
        addBox("HB100001,Q7K2M9X4");
        host.click("常用");
        // Opens the favourite picker from the home page and picks the box's first device.
        host.click("addBoxItem");
        host.click("layout_dev_all_item");   // the first device of the box: 客厅主灯, on
        host.click("tvClear");
        host.settle(1000);
        host.click("editStatus");   // adding leaves the page in edit mode
        // Tapping the home grid tile switches the light off: D10001's sw goes to 0 and the row
        // reads 关闭.
        host.pick("dev_View", 0);
        await(() -> Integer.valueOf(0).equals(BoxStandIn.value("D10001", "sw")), 3000);
        await(() -> shows("客厅主灯", "关闭"), 3000);

        host.click("终端");
        openBox();
        // The same light tapped in the box detail switches back on, setting sw to 1 and showing
        // 打开.
        device("客厅主灯");
        await(() -> Integer.valueOf(1).equals(BoxStandIn.value("D10001", "sw")), 3000);
        await(() -> shows("客厅主灯", "打开"), 3000);
    }

    @Test
    public void dimmerSetsBrightnessAndColourTemperature() {
        boxDetail("HB100001,Q7K2M9X4");
        assertTrue(host.describe().contains("亮度60%"));   // 153 of 255
        assertTrue(host.describe().contains("色温60%"));
        device("餐厅调光灯");
        assertTrue(host.top() instanceof CtrlBrightnessActivity);
        assertEquals("亮度60%", text("tvBrightness"));

        // Worked value: 20% of 255 is 51, the brightness BoxStandIn must receive, just as 60%
        // showed for 153.
        slide(0, 20);
        await(() -> Integer.valueOf(51).equals(BoxStandIn.value("D10002", "brightness")), 3000);
        assertEquals("亮度20%", text("tvBrightness"));
        // The second indicator tab moves the pager to page 1, the colour temperature slider that
        // slide(1, ...) then finds.
        all(host.find("magic_indicator_dimlight"), CommonPagerTitleView.class).get(1).performClick();
        host.settle(300);
        assertEquals(1, ((ViewPager) host.find("viewPagerDimLight")).getCurrentItem());
        slide(1, 40);
        assertEquals("色温40%", text("tvSeWen"));

        // Switching off sets sw to 0, and the screen then shows 亮度0%.
        host.click("btnSwitch");
        await(() -> Integer.valueOf(0).equals(BoxStandIn.value("D10002", "sw")), 3000);
        assertEquals("亮度0%", text("tvBrightness"));
    }

    @Test
    public void curtainOpensStopsAndCloses() throws Exception {
        // Subscribed before the box is added so that no command is missed.
        List<String> wire = tap("HB100001");
        boxDetail("HB100001,Q7K2M9X4");
        device("客厅窗帘");
        assertTrue(host.top() instanceof CurtainActivity);
        host.click("btnOpen1");
        host.click("btnStop2");
        host.click("btnClose1");
        // Three code-1001 commands must arrive. Among them must be the payloads for runstate 1,
        // runstate2 0 and runstate 2 from the three taps.
        await(() -> wire.stream().filter(m -> m.contains("\"code\":1001")).count() == 3, 3000);
        assertTrue(wire.stream().anyMatch(m -> m.contains("{\"name\":\"runstate\",\"value\":1}")));
        assertTrue(wire.stream().anyMatch(m -> m.contains("{\"name\":\"runstate2\",\"value\":0}")));
        assertTrue(wire.stream().anyMatch(m -> m.contains("{\"name\":\"runstate\",\"value\":2}")));
    }

    @Test
    public void airConditionerPowerTemperatureModeWindAndSwings() {
        boxDetail("HB100001,Q7K2M9X4");
        device("客厅空调");
        assertTrue(host.top() instanceof AirconActivity);
        host.click("btnPower");
        await(() -> host.find("btnPower").isActivated(), 3000);
        // The button's activated state is awaited first; sw must then already be 1.
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10006", "sw"));

        // One plus takes the set temperature to 27. The loop then steps it to 30 one press at a
        // time.
        host.click("tempPlus");
        await(() -> Integer.valueOf(27).equals(BoxStandIn.value("D10006", "temperature")), 3000);
        for (int t = 28; t <= 30; t++) {
            Integer want = t;
            host.settle(1000); // the box's answer and status to the last step first
            host.click("tempPlus");
            await(() -> want.equals(BoxStandIn.value("D10006", "temperature")), 3000);
        }
        host.settle(1000);
        host.click("tempPlus"); // past 30: only the toast
        // After the refused step past 30, one minus must give 29. This proves the extra plus
        // changed nothing.
        host.click("tempMinus");
        await(() -> Integer.valueOf(29).equals(BoxStandIn.value("D10006", "temperature")), 3000);
        assertEquals("室内温度26℃", text("insideTemperature"));
        // ModeWarm is confirmed by its activated state and by mode 1 at BoxStandIn.
        host.click("ModeWarm");
        await(() -> host.find("ModeWarm").isActivated(), 3000);
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10006", "mode"));

        // Wind and swing each use a picker confirmed with sureBtn. ModeWind_orso03 gives wind 3
        // (shown as 高风), vertical_orso03 gives wipe 2 and crossrange_orso05 gives wipe 4.
        host.click("ModedSpeed");
        host.click("ModeWind_orso03");
        host.click("sureBtn");
        await(() -> "高风".equals(text("tvHandle")), 3000);
        assertEquals(Integer.valueOf(3), BoxStandIn.value("D10006", "wind"));
        host.click("ModeUpDown");
        host.click("vertical_orso03");
        host.click("sureBtn");
        await(() -> Integer.valueOf(2).equals(BoxStandIn.value("D10006", "wipe")), 3000);
        host.click("ModeLeftRight");
        host.click("crossrange_orso05");
        host.click("sureBtn");
        await(() -> Integer.valueOf(4).equals(BoxStandIn.value("D10006", "wipe")), 3000);

        host.click("btnBack");
        // The screen's back button returns to the box detail.
        assertTrue(host.top() instanceof BoxDetailActivity);
    }

    @Test
    public void floorHeatingPowerAndTemperature() {
        boxDetail("HB100002,R3T8W5N6");
        device("卧室地暖");
        assertTrue(host.top() instanceof FloorHeatActivity);
        host.click("btnSw");
        await(() -> host.find("btnSw").isActivated(), 3000);
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D20003", "sw"));
        // air_add takes the set temperature to 23, both at BoxStandIn and in tvTemperature.
        host.click("air_add");
        await(() -> Integer.valueOf(23).equals(BoxStandIn.value("D20003", "temperature")), 3000);
        await(() -> "23".equals(text("tvTemperature")), 3000);
        host.settle(1000);
        // two reports within 800 ms: the last one shows
        BoxStandIn.sendStatus("HB100002", "D20003", "temperature=26");
        await(() -> "26".equals(text("tvTemperature")), 3000);
        // The second report must replace the first within the 3 s wait, ending on 27.
        BoxStandIn.sendStatus("HB100002", "D20003", "temperature=27");
        await(() -> "27".equals(text("tvTemperature")), 3000);
    }

    @Test
    public void freshAirWindAndPower() {
        boxDetail("HB100002,R3T8W5N6");
        device("新风系统");
        assertTrue(host.top() instanceof FreshAirActivity);
        // Starts at 中风. ModeWind_orso04 then sends wind 2 and shows 高风, whereas on the air
        // conditioner 高风 is wind 3.
        assertEquals("中风", text("tvHandle"));
        host.click("layout_handle");
        host.click("ModeWind_orso04");
        host.click("sureBtn");
        await(() -> "高风".equals(text("tvHandle")), 3000);
        assertEquals(Integer.valueOf(2), BoxStandIn.value("D20004", "wind"));
        // layout_sw turns the unit off: its activated state clears and sw becomes 0.
        host.click("layout_sw");
        await(() -> !host.find("layout_sw").isActivated(), 3000);
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D20004", "sw"));
    }

    @Test
    public void countdownShowsTheBoxCountdownAndItsEnd() throws Exception {
        System.setProperty("box.minuteMs", "100");   // a countdown minute lasts 0.1 s: 30 minutes are 3 s
        // Cleared in finally right after this start, so the property affects only this start and
        // is not left set for later tests, even if start throws.
        try {
            BoxStandIn.start("stubs/seed.json", BROKER);
        } finally {
            System.clearProperty("box.minuteMs");
        }
        boxDetail("HB100001,Q7K2M9X4");
        device("客厅空调");
        host.click("ModeSetTime");
        // One tvAddHour step. The wait wants the 后开机 text without 小时, so the countdown shown is
        // under an hour.
        host.click("tvAddHour");
        host.click("sureBtn");
        await(() -> text("countDownTime").endsWith("后开机") && !text("countDownTime").contains("小时"), 3000);
        assertTrue(host.find("countDownTime").isShown());
        // At 0.1 s a minute, the countdown ends within the 6 s wait. The air conditioner is then
        // on, with sw 1, and countDownTime is hidden.
        await(() -> host.find("btnPower").isActivated(), 6000);
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10006", "sw"));
        assertFalse(host.screen().findViewById(R.id.countDownTime).isShown());
    }

    @Test
    public void aRefusedCommandShowsNoPermissionAndChangesNothing() {
        // Set before the box is added, so D10006's commands are refused. The 无权限执行此操作 toast must
        // come, while sw and the button stay unchanged.
        BoxStandIn.setRefuse("D10006");
        boxDetail("HB100001,Q7K2M9X4");
        device("客厅空调");
        host.click("btnPower");
        await(() -> "无权限执行此操作".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals(Integer.valueOf(0), BoxStandIn.value("D10006", "sw"));
        assertFalse(host.find("btnPower").isActivated());
    }

    @Test
    public void anUnansweredLightSwitchFallsBackAfterItsTimeout() {
        boxDetail("HB100001,Q7K2M9X4");
        // Silenced after the detail opens. The tap must not show 关闭 within 2 s; within 9 s the row
        // must fall back to 打开 with no progress bar shown, and sw stays 1.
        BoxStandIn.setSilent("HB100001", true);
        device("客厅主灯");
        host.settle(2000);
        assertFalse(shows("客厅主灯", "关闭"));
        await(() -> shows("客厅主灯", "打开") && all(host.screen(), ProgressBar.class).stream().noneMatch(View::isShown), 9000);
        assertEquals(Integer.valueOf(1), BoxStandIn.value("D10001", "sw"));
    }

    // ------------------------------------------------------------------ helpers

    private void await(BooleanSupplier condition, long ms) {
        // Fails with the whole screen description, so a timed-out wait reports what was shown.
        if (!host.waitUntil(condition, ms)) fail(host.describe());
    }

    /** Signs in a new account, adds the box by its QR code on the "no terminal" page and opens its detail. */
    private void boxDetail(String qr) {
        addBox(qr);
        openBox();
    }

    /** Signs in a new account and adds the box by its QR code on the "no terminal" page. */
    private void addBox(String qr) {
        try {
            // registered can throw IOException. It is rethrown unchecked so that this helper and
            // its test callers need no throws clause.
            registered("13900000006");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        signIn("13900000006");
        host.click("终端");
        host.click("btnAddHouse");
        // Reuses BoxesTest.scan, which fails unless the scanner is on top. 保存 is clicked after
        // scan's one-second settle, without waiting for the add page.
        BoxesTest.scan(host, qr);
        host.click("保存");
        host.settle(1500);
    }

    private void openBox() {
        // Always the first row, so these tests work with the one box they added.
        host.pick("box_ListView", 0);
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof BoxDetailActivity);
    }

    /** The views of a type under root, in layout order. */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order walk: a matching root comes first, then each child's subtree in child index
        // order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Taps the device's tile in the box detail grid, then lets a second pass: a control screen asks the box for its
     * countdown on opening, and a command in the same second would share that request's reply topic.
     */
    private void device(String name) {
        // Matches by the DeviceDb name of each adapter item and picks that position. The 1100 ms
        // settle is just over the second the javadoc asks for.
        AdapterView<?> grid = (AdapterView<?>) host.find("dev_GridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((DeviceDb) grid.getItemAtPosition(i)).getName())) {
                host.pick("dev_GridView", i);
                host.settle(1100);
                return;
            }
        }
        // Fails with the screen description when no grid item carries the name.
        fail("no " + name + " on " + host.describe());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The grid row of the device shows the state text (name and state appear one after the other). */
    private boolean shows(String device, String state) {
        String screen = host.describe();
        // Cuts the description at the first occurrence of the name and reads the line two below
        // it. For example, "X\n客厅主灯\nA\n打开" gives ["客厅主灯","A","打开"], which is true for 打开. A
        // missing name is caught by contains, since indexOf's -1 is clamped to 0.
        String[] lines = screen.substring(Math.max(0, screen.indexOf(device))).split("\n");
        return screen.contains(device) && lines.length > 2 && lines[2].trim().equals(state);
    }

    /** Moves the slider of the pager's page and lets go of it, as a finger does. */
    private void slide(int page, int percent) {
        SeekBar bar = all(host.find("viewPagerDimLight"), SeekBar.class).get(page);
        // The percent is set as the raw progress. The stop callback is then called directly, as
        // lifting a finger would.
        bar.setProgress(percent);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.settle(300);
    }

    /** The commands to the box and its replies, as the broker carries them. */
    private static List<String> tap(String boxId) throws Exception {
        // A copy-on-write list, because Paho callbacks add to it on the client's thread while
        // await reads it on the test thread.
        List<String> seen = new CopyOnWriteArrayList<>();
        // A client id from nanoTime, so it differs between tap calls and does not replace another
        // client's broker session.
        MqttClient client = new MqttClient(BROKER, "tap-" + System.nanoTime(), new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName("admin");
        o.setPassword("password".toCharArray());
        client.connect(o);
        // QoS 1 on the box's commands/+ and response/+ wildcards. The client is left connected, so
        // the list keeps filling while the test runs.
        client.subscribe(new String[]{"hc2/" + boxId + "/commands/+", "hc2/" + boxId + "/response/+"}, new int[]{1, 1},
                new org.eclipse.paho.client.mqttv3.IMqttMessageListener[]{
                        (t, m) -> seen.add(new String(m.getPayload(), StandardCharsets.UTF_8)),
                        (t, m) -> seen.add(new String(m.getPayload(), StandardCharsets.UTF_8))});
        return seen;
    }
}
