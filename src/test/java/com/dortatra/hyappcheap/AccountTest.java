/*
 * Runs the account jobs end to end in the app under Robolectric. The host drives the screens by
 * clicking, typing and settling, while call() and login() talk to the AppService server directly
 * to prepare an account or to check what the app changed there. Each test starts from a freshly
 * seeded server set up by AppTest, so a test that needs an existing account first calls registered
 * and only then signs in. Results are checked on three sides: the screen on top, the values
 * PreferencesUtils stored, and the server's answers.
 */
package com.dortatra.hyappcheap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.activity.AboutActivity;
import com.dortatra.hyappcheap.activity.AccountActivity;
import com.dortatra.hyappcheap.activity.LoginActivity;
import com.dortatra.hyappcheap.activity.MainActivity;
import com.dortatra.hyappcheap.activity.MessageSettingActivity;
import com.dortatra.hyappcheap.activity.SetPasswordActivity;
import com.dortatra.hyappcheap.activity.WebViewActivity;
import com.dortatra.interfaces.HyCallBack;
import com.dortatra.util.PortsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.appservice.AppServiceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs, each from the app's start, against the AppService stand-in. */
public class AccountTest extends AppTest {
    static final String PHONE = "13800000001";

    /** The server's token of a fresh login (as another device would get it). */
    static JsonObject login(String phone, String password) throws IOException {
        // Builds the JSON by concatenation, so phone and password must not hold quotes or
        // backslashes; the answer comes back whole, with code, token and data.
        return call("login", "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\",\"serialNo\":\"x\"}");
    }

    @Test
    public void logIn() throws IOException {
        registered(PHONE);
        // Sets the profile on the server with a separate session's token before the app signs in,
        // so the asserts below show the app copying the profile from its own login answer into its
        // preferences.
        String token = login(PHONE, PASSWORD).get("token").getAsString();
        call("changeNickName", "{\"nickName\":\"Tom\",\"token\":\"" + token + "\"}");
        call("changeHouseName", "{\"houseName\":\"海边小屋\",\"token\":\"" + token + "\"}");
        String picture = "http://api.example/AppService/picture/none.jpg";
        call("uploadPicture", "{\"picture\":\"" + picture + "\",\"token\":\"" + token + "\"}");
        signIn(PHONE);
        assertTrue(host.describe(), host.top() instanceof MainActivity);
        assertFalse(PreferencesUtils.getString(host.app, "token").isEmpty());
        assertTrue(PreferencesUtils.getInt(host.app, "userId") > 0);
        assertEquals("Tom", PreferencesUtils.getString(host.app, "nick_name"));
        assertEquals("海边小屋", PreferencesUtils.getString(host.app, "hyHouseName"));
        assertEquals(picture, PreferencesUtils.getString(host.app, "head_picture"));
        assertEquals(PHONE, PreferencesUtils.getString(host.app, "user_name"));
    }

    /** Phone, the code the stand-in sent, the password twice: the login screen, where the new account signs in. */
    @Test
    public void register() {
        host.launch();
        host.click("同意");
        // Waits for the privacy agreement to lead to the login screen before anything is typed.
        host.settle(2500);
        host.click("btnRegister");
        // askCode already asserts that Next is enabled, so a wrong code or an unticked box fails
        // there, not at the click.
        askCode(PHONE);
        host.click("btnNext");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof SetPasswordActivity);
        host.type("editPasswordFirst", PASSWORD);
        host.type("editPasswordConfirm", PASSWORD);
        host.click("confirmBtn");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof LoginActivity);
        logInHere(host, PHONE, PASSWORD);
        assertTrue(host.describe(), host.top() instanceof MainActivity);
    }

    @Test
    public void forgotPassword() throws IOException {
        registered(PHONE);
        host.launch();
        host.click("同意");
        host.settle(2500);
        host.click("btnForgetPwd");
        askCode(PHONE);
        host.click("btnNext");
        host.settle(1500);
        host.type("editPasswordFirst", "new12345");
        host.type("editPasswordConfirm", "new12345");
        host.click("confirmBtn");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof LoginActivity);
        // The old password is refused: the answer has code 0, where registered expects 1 on
        // success.
        assertEquals(0, login(PHONE, PASSWORD).get("code").getAsInt());
        logInHere(host, PHONE, "new12345");
        assertTrue(host.describe(), host.top() instanceof MainActivity);
    }

    /** A token kept from before: agreeing to the privacy terms asks the server, which knows it: the main screen. */
    @Test
    public void firstRunLoginCheck() throws IOException {
        registered(PHONE);
        JsonObject answer = login(PHONE, PASSWORD);
        // Stores the token and userId as an earlier session would, before launch, so the check run
        // after agreeing finds them.
        PreferencesUtils.putString(host.app, "token", answer.get("token").getAsString());
        PreferencesUtils.putInt(host.app, "userId", answer.getAsJsonObject("data").get("userId").getAsInt());
        host.launch();
        host.click("同意");
        host.settle(3500);
        assertTrue(host.describe(), host.top() instanceof MainActivity);
    }

    /** Me tab → account → nickname: ChangeNameActivity saves it on the server; the account screen and the Me tab show it. */
    @Test
    public void changeNickname() throws IOException {
        openAccount();
        host.click("昵称");
        host.type("editNickName", "小明");
        host.click("保存");
        host.settle(1000);
        // Saving returns to the account screen, and going back from it, the Me tab must show the
        // new name too.
        assertTrue(host.describe(), host.top() instanceof AccountActivity);
        assertTrue(host.describe(), host.describe().contains("小明"));
        host.back();
        assertTrue(host.describe(), host.describe().contains("小明"));
        assertEquals("小明", login(PHONE, PASSWORD).getAsJsonObject("data").get("nickName").getAsString());
    }

    /** Account → avatar: a picture from the gallery (an outside start) is uploaded; the stand-in serves it back. */
    @Test
    public void changeAvatar() throws IOException {
        openAccount();
        host.click("头像");
        host.click("确定");
        File picture = new File("target/avatar-test.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG written to a file, whose bytes are kept so the uploaded copy can be
            // compared with them.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // Hands the app a RESULT_OK with the file's Uri, as a gallery app would return it.
        host.result(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture.getAbsoluteFile())));
        // The stored head_picture stays empty until the upload is done, so its change marks the
        // end; the wait gives up after 5000 ms.
        host.waitUntil(() -> !PreferencesUtils.getString(host.app, "head_picture").isEmpty(), 5000);
        String url = PreferencesUtils.getString(host.app, "head_picture");
        assertEquals(url, login(PHONE, PASSWORD).getAsJsonObject("data").get("picture").getAsString());
        try (InputStream in = new URL(url).openStream()) {
            // Downloads the server's copy over the same file; it must match the earlier bytes
            // exactly, so the upload must not alter the picture.
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(bytes, Files.readAllBytes(picture.toPath()));
        // action_picture_refresh: the home page and the Me tab show the new (8x8) picture
        host.back();
        // pictureWidth finds both views on the foreground screen even when their tab is hidden;
        // the wait allows 5000 ms for the refresh.
        assertTrue(host.waitUntil(() -> pictureWidth("imgAccount") == 8 && pictureWidth("imgMe") == 8, 5000));
    }

    /** Account → log out: the server ends the token, the stored login goes, the login screen opens. */
    @Test
    public void logOut() throws IOException {
        openAccount();
        // Read before logging out, as the logout removes it from the preferences.
        String token = PreferencesUtils.getString(host.app, "token");
        host.click("退出登录");
        host.settle(1500);
        assertTrue(host.describe(), host.top() instanceof LoginActivity);
        assertNull(PreferencesUtils.getString(host.app, "token"));
        // The server must no longer accept the old token: isLogin answers code 0 for it.
        assertEquals(0, call("isLogin", "{\"token\":\"" + token + "\"}").get("code").getAsInt());
    }

    /** Home page in edit mode → house name: EditHouseNameActivity saves it; the home page shows it. The avatar there opens the account screen. */
    @Test
    public void editHouseName() throws IOException {
        registered(PHONE);
        String token = login(PHONE, PASSWORD).get("token").getAsString();
        // A box and a device on the server give the home page something to load; the wait for
        // "常用设备" below marks that it did.
        call("uploadCfgBoxInfo", "{\"boxId\":\"HB100001\",\"boxName\":\"客厅\",\"backgroundImage\":0,\"token\":\"" + token + "\"}");
        call("uploadCfgDevice", "{\"devices\":[{\"boxId\":\"HB100001\",\"devId\":\"D10001\",\"appOrderId\":0,\"icon\":0}],\"token\":\"" + token + "\"}");
        signIn(PHONE);
        host.waitUntil(() -> host.describe().contains("常用设备"), 5000);
        host.click("editStatus");
        host.click("layoutHouseName");
        // Empties the current name first, so the typed text replaces it rather than adding to it.
        host.click("clearText");
        host.type("etHouseName", "海边小屋");
        host.click("保存");
        host.settle(1000);
        assertTrue(host.describe(), host.top() instanceof MainActivity);
        assertTrue(host.describe(), host.describe().contains("海边小屋"));
        // The server keeps the name nested under data.userHouse.houseName in the login answer.
        assertEquals("海边小屋", login(PHONE, PASSWORD).getAsJsonObject("data")
                .getAsJsonObject("userHouse").get("houseName").getAsString());
        host.click("imgAccount");
        assertTrue(host.describe(), host.top() instanceof AccountActivity);
    }

    /** The Me tab: account and nickname; About (version, privacy page); message settings. */
    @Test
    public void meTab() throws IOException {
        registered(PHONE);
        signIn(PHONE);
        host.click("我的");
        assertTrue(host.describe(), host.describe().contains("帐号:" + PHONE));
        host.click("关于");
        assertTrue(host.describe(), host.top() instanceof AboutActivity);
        assertTrue(host.describe(), host.describe().contains("2.0."));
        host.click("隐私政策");
        assertTrue(host.describe(), host.top() instanceof WebViewActivity);
        // Two steps back: from the privacy page to About, then to the Me tab.
        host.back();
        host.back();
        host.click("消息设置");
        assertTrue(host.describe(), host.top() instanceof MessageSettingActivity);
        host.back();
        assertTrue(host.describe(), host.top() instanceof MainActivity);
    }

    /** changePassword, changePhone and deleteAccount, which no screen calls, as public calls of the signed-in app. */
    @Test
    public void accountCallsWithoutScreens() throws IOException {
        registered(PHONE);
        signIn(PHONE);
        // PortsUtils is built on the screen on top, and its callbacks add to answers in the order
        // they arrive.
        PortsUtils ports = new PortsUtils(host.top());
        String token = PreferencesUtils.getString(host.app, "token");
        int userId = PreferencesUtils.getInt(host.app, "userId");
        List<Object> answers = new ArrayList<>();
        ports.changePassword(userId, PASSWORD, "new12345", token, collect(answers));
        ports.changePhone(host.app, "13900000002", collect(answers));
        host.waitUntil(() -> answers.size() == 2, 5000);
        // Both answers are "ok", so the order in which the two calls finish does not matter.
        assertEquals(Arrays.asList("ok", "ok"), answers);
        // Code 1 for the new phone with the new password shows both changes reached the server.
        assertEquals(1, login("13900000002", "new12345").get("code").getAsInt());
        // Only onSuccess records an answer, so a failed deletion leaves the list at two; the wait
        // then times out and get(2) throws.
        ports.deleteAccount(userId, token, new Callback.CommonCallback<Boolean>() {
            public void onSuccess(Boolean deleted) { answers.add(deleted); }
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onCancelled(Callback.CancelledException cex) { }
            public void onFinished() { }
        });
        host.waitUntil(() -> answers.size() == 3, 5000);
        assertEquals(true, answers.get(2));
        assertEquals(0, login("13900000002", "new12345").get("code").getAsInt());
    }

    static HyCallBack collect(List<Object> answers) {
        return new HyCallBack() {
            // Failures add their message instead of "ok", so a count-based wait ends either way
            // and a failing assert shows the message.
            public void onSuccess(Object msg) { answers.add("ok"); }
            public void onError(Object msg) { answers.add(msg); }
        };
    }

    /** The width of the bitmap an image view of the foreground screen shows (hidden tabs too), or -1. */
    int pictureWidth(String id) {
        // Resolves the id name at runtime; a name missing from the screen gives a null view, and
        // the cast and getDrawable call then throw.
        View view = host.top().findViewById(host.app.getResources().getIdentifier(id, "id", host.app.getPackageName()));
        Drawable shown = ((ImageView) view).getDrawable();
        // A drawable that is not a bitmap, or no drawable at all, gives -1.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : -1;
    }

    /** Signed in, from the Me tab to the account screen. */
    void openAccount() throws IOException {
        registered(PHONE);
        signIn(PHONE);
        host.click("我的");
        host.click("账号管理");
        assertTrue(host.describe(), host.top() instanceof AccountActivity);
    }

    /** On the register or forgot-password screen: phone, get code, the code from the stand-in, terms ticked. */
    void askCode(String phone) {
        host.type("editUserName", phone);
        host.click("btnRequestCode");
        // Gives the code request time to reach the server before verifyCode reads the code it
        // sent.
        host.settle(1500);
        host.type("editte", AppServiceStandIn.verifyCode(phone));
        host.click("checkBox");
        // Confirms the form passed the screen's own checks before the caller clicks Next.
        assertTrue(host.find("btnNext").isEnabled());
    }
}
