/*
 * Home page tests first build an account's state on the server through direct API calls, as
 * another phone would. They then sign in from the app to check four things: the house name, box
 * and favourites arrive; an edit-mode drag uploads the new order; favourite picks are kept only on
 * 保存; and a device's info screen can remove it from the favourites. For the upload checks, the
 * server's devices list is read through BoxesTest.config.
 */
package com.dortatra.hyappcheap;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.SeleDevDao;
import com.dortatra.hyappcheap.activity.AddDevActivity;
import com.dortatra.hyappcheap.activity.ShowDevActivity;
import com.google.gson.JsonArray;
import com.dortatra.util.EventInfo;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: the sync on start (a second phone), the edit mode's reorder, adding favourite devices, a device's info. */
public class HomePageTest extends AppTest {
    /**
     * Distinct from the phones that BoxesTest and DeviceControlTest register.
     */
    static final String PHONE = "13900000002";

    @After
    public void closeScreens() {
        closeScreens(host);
    }

    /** What a first phone left on the server: box HB100001 added, two favourite devices, one favourite scene, the house name. */
    private static void firstPhone(String phone) throws Exception {
        registered(phone);
        // Logs in directly with uniqueId "first", so the app's later sign-in is a second device on
        // the same account. The returned token and userId authorise each upload.
        JsonObject login = call("login", "{\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\",\"uniqueId\":\"first\"}");
        String token = login.get("token").getAsString();
        int userId = login.getAsJsonObject("data").get("userId").getAsInt();
        String auth = "\"userId\":" + userId + ",\"token\":\"" + token + "\"";
        call("uploadCfgBoxInfo", "{" + auth + ",\"boxId\":\"HB100001\",\"boxName\":\"客厅终端\",\"backgroundImage\":3}");
        // Two favourites: D10006 with appOrderId 0 and D10005 with appOrderId 1. The reorder test
        // expects these swapped.
        call("uploadCfgDevice", "{" + auth + ",\"devices\":[{\"boxId\":\"HB100001\",\"devId\":\"D10006\",\"userId\":" + userId
                + ",\"appOrderId\":0,\"icon\":0},{\"boxId\":\"HB100001\",\"devId\":\"D10005\",\"userId\":" + userId + ",\"appOrderId\":1,\"icon\":0}]}");
        call("uploadCfgScene", "{" + auth + ",\"scenes\":[{\"boxId\":\"HB100001\",\"sceneId\":\"scn103\",\"userId\":" + userId
                + ",\"visible\":1,\"sceneName\":\"观影\",\"icon\":3,\"order\":2,\"appOrderId\":0}]}");
        call("changeHouseName", "{" + auth + ",\"houseName\":\"海边小屋\"}");
    }

    private JsonArray devices() throws Exception {
        // Fetched again on each call, so every assertion sees the server's current list.
        return BoxesTest.config(host).getAsJsonArray("devices");
    }

    @Test
    public void signingInOnASecondPhoneBringsTheHouseAndItsFavourites() throws Exception {
        firstPhone(PHONE);
        signIn(PHONE);
        assertTrue(host.waitUntil(() -> host.describe().contains("观影"), 5000));
        String page = host.describe();
        for (String text : new String[]{"海边小屋", "观影", "客厅空调", "客厅窗帘"}) {
            assertTrue(text + " in " + page, page.contains(text));
        }
        host.click("终端");
        assertTrue(host.describe().contains("客厅终端"));
    }

    @Test
    public void reorderingInEditModeUploadsTheOrder() throws Exception {
        firstPhone(PHONE);
        signIn(PHONE);
        host.waitUntil(() -> host.describe().contains("客厅窗帘"), 5000);
        host.click("editStatus");
        GridView grid = (GridView) host.find("dev_View");
        // Drags the first tile onto the second. After leaving edit mode and a one-second settle,
        // the server must list D10005 before D10006.
        drag(grid, grid.getChildAt(0), grid.getChildAt(1));
        host.click("editStatus");
        host.settle(1000);
        assertEquals("D10005", devices().get(0).getAsJsonObject().get("devId").getAsString());
        assertEquals("D10006", devices().get(1).getAsJsonObject().get("devId").getAsString());
    }

    /** A long press on one cell, a move onto the other, letting go. */
    private void drag(GridView grid, View from, View to) {
        // All three events share down time t. The down is held through an 800 ms settle, and the
        // move is stamped 900 ms later, so the grid sees a long press before the move.
        long t = SystemClock.uptimeMillis();
        float x0 = from.getLeft() + from.getWidth() / 2f, y0 = from.getTop() + from.getHeight() / 2f;
        float x1 = to.getLeft() + to.getWidth() / 2f, y1 = to.getTop() + to.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        host.settle(800);
        // A single move straight to the target's centre, then release at the same point.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x1, y1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
        host.settle(300);
    }

    @Test
    public void addAFavouriteDevice() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        host.click("常用");
        // the first box's pages replaced the home page; back, it hears its broadcasts again
        assertEquals(1, shadowOf(host.app).getReceiversForIntent(new Intent("action_picture_refresh")).size());
        // leaving without 保存 drops the pick: by the toolbar's back after a status refresh, and by the system back
        host.click("addBoxItem");
        host.click("客厅空调");
        // A status refresh arrives while the pick is unsaved.
        EventBus.getDefault().post(new EventInfo("update_all_status"));
        host.click("backBtnToolBar");
        assertTrue(SeleDevDao.getInstance().getDevInfoList().isEmpty());
        host.click("addBoxItem");
        host.click("客厅空调");
        host.back();
        assertTrue(SeleDevDao.getInstance().getDevInfoList().isEmpty());
        host.click("addBoxItem");
        assertTrue(host.top() instanceof AddDevActivity);
        host.click("客厅空调");
        // Only saving keeps the pick: D10006 becomes the first server device and shows on the home
        // page.
        host.click("保存");
        host.settle(1000);
        assertEquals("D10006", devices().get(0).getAsJsonObject().get("devId").getAsString());
        assertTrue(host.describe().contains("客厅空调"));
    }

    @Test
    public void aFavouriteDevicesInfoTakesItOffTheFavourites() throws Exception {
        firstPhone(PHONE);
        signIn(PHONE);
        host.waitUntil(() -> host.describe().contains("客厅空调"), 5000);
        host.click("editStatus");
        host.pick("dev_View", 0);
        assertTrue(host.top() instanceof ShowDevActivity);
        assertTrue(host.describe().contains("00:12:4B:00:A1:06"));
        // imgAdd on the info screen removes the favourite, leaving D10005 as the only server
        // device.
        host.click("imgAdd");
        host.settle(1000);
        assertEquals(1, devices().size());
        assertEquals("D10005", devices().get(0).getAsJsonObject().get("devId").getAsString());
    }
}
