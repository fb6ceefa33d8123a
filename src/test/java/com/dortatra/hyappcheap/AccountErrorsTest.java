package com.dortatra.hyappcheap;

import android.widget.EditText;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.activity.LoginActivity;
import com.dortatra.hyappcheap.activity.RegisterOrForgetPasswordActivity;
import com.dortatra.hyappcheap.activity.SetPasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.appservice.AppServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The refusals of the account screens: what the code checks and what the server refuses, as the user sees them. */
public class AccountErrorsTest extends AppTest {
    static final String PHONE = AccountTest.PHONE, NEW_PHONE = "13900000009";

    /** Unticked terms, an empty phone, a phone off the pattern, a wrong password (the server's msg): no sign-in. */
    @Test
    public void logInRefusals() throws IOException {
        registered(PHONE);
        agree();
        host.type("editUserName", PHONE);
        host.type("editPassword", PASSWORD);
        host.click("login");
        assertEquals("请点击同意相关协议!", ShadowToast.getTextOfLatestToast());
        host.click("checkBox");
        host.type("editUserName", "   ");
        host.click("login");
        assertEquals("请输入手机号", ((EditText) host.find("editUserName")).getError().toString());
        host.type("editUserName", "12012345678");
        host.click("login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        host.type("editUserName", PHONE);
        host.type("editPassword", "wrong123");
        host.click("login");
        host.settle(1500);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(PreferencesUtils.getString(host.app, "token"));
        AppServiceStandIn.stop(); // no answer at all: the failure still shows
        host.type("editPassword", PASSWORD);
        host.click("login");
        host.settle(1500);
        assertNotEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    /** Register: an existing phone gets no code; Next waits for a valid phone, 6 characters and the terms;
     * a wrong code is refused; passwords that differ or break the rule stay on the screen. */
    @Test
    public void registerRefusals() throws IOException {
        registered(PHONE);
        agree();
        host.click("btnRegister");
        host.type("editUserName", "1380000000");
        assertFalse(host.find("btnRequestCode").isEnabled());
        host.type("editUserName", PHONE);
        host.click("btnRequestCode");
        host.settle(1000);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(AppServiceStandIn.verifyCode(PHONE));

        host.type("editUserName", NEW_PHONE);
        host.click("btnRequestCode");
        host.settle(1000);
        String code = AppServiceStandIn.verifyCode(NEW_PHONE);
        host.type("editte", code.substring(1));
        host.click("checkBox");
        assertFalse(host.find("btnNext").isEnabled());
        host.type("editte", code.equals("000000") ? "111111" : "000000");
        host.click("checkBox");
        assertFalse(host.find("btnNext").isEnabled());
        host.click("checkBox");
        host.click("btnNext");
        host.settle(1000);
        assertEquals("验证码无效!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof RegisterOrForgetPasswordActivity);

        host.type("editte", code);
        host.click("btnNext");
        host.settle(1000);
        assertTrue(host.describe(), host.top() instanceof SetPasswordActivity);
        String[][] refused = {{"abc12345", "abc12346", "两次输入的密码不一致"}, {"12345678", "12345678", "密码只能包含字母和数字"},
                {"ab1", "ab1", "密码长度不能少于6位"}};
        for (String[] attempt : refused) {
            host.type("editPasswordFirst", attempt[0]);
            host.type("editPasswordConfirm", attempt[1]);
            host.click("confirmBtn");
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() instanceof SetPasswordActivity);
        }
        assertEquals(0, AccountTest.login(NEW_PHONE, "abc12345").get("code").getAsInt());
    }

    /** Forgot password with a phone nobody registered: the toast, and no code is sent. */
    @Test
    public void forgotPasswordUnknownPhone() {
        agree();
        host.click("btnForgetPwd");
        host.type("editUserName", NEW_PHONE);
        host.click("btnRequestCode");
        host.settle(1000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(AppServiceStandIn.verifyCode(NEW_PHONE));
    }

    /** The server refuses the new password (the account went meanwhile): a readable toast, back to the screen before. */
    @Test
    public void forgotPasswordRefusedByServer() throws IOException {
        registered(PHONE);
        agree();
        host.click("btnForgetPwd");
        host.type("editUserName", PHONE);
        host.click("btnRequestCode");
        host.settle(1000);
        host.type("editte", AppServiceStandIn.verifyCode(PHONE));
        host.click("checkBox");
        host.click("btnNext");
        host.settle(1000);
        JsonObject other = AccountTest.login(PHONE, PASSWORD);
        call("deleteAccount", "{\"token\":\"" + other.get("token").getAsString() + "\"}");
        host.type("editPasswordFirst", "new12345");
        host.type("editPasswordConfirm", "new12345");
        host.click("confirmBtn");
        host.settle(1000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("密码重置失败,"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("手机号未注册"));
        assertTrue(host.describe(), host.top() instanceof LoginActivity);
    }

    /** The first-run check with a token the server no longer knows: the login screen. */
    @Test
    public void firstRunLoginCheckStaleToken() {
        PreferencesUtils.putString(host.app, "token", "0123456789abcdef");
        PreferencesUtils.putInt(host.app, "userId", 10001);
        agree();
        host.settle(1000);
        assertTrue(host.describe(), host.top() instanceof LoginActivity);
    }

    void agree() {
        host.launch();
        host.click("同意");
        host.settle(2500);
    }
}
