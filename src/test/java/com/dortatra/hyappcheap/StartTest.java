/*
 * Drives the app's first screen through the inherited host. Each test launches afresh, acts on the
 * screen by the text it shows, and then checks the foreground activity, the stored "agreePrivacy"
 * flag and the services the host has followed.
 */
package com.dortatra.hyappcheap;

import android.app.Activity;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.common.SysService;
import com.dortatra.hyappcheap.activity.LoginActivity;
import com.dortatra.hyappcheap.activity.SplashScreenActivity;
import com.dortatra.hyappcheap.activity.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: the privacy dialog, agreeing (services, login screen), declining, the policy page. */
public class StartTest extends AppTest {
    @Test
    public void agreeingStartsTheServicesAndOpensTheLoginScreen() {
        host.launch();
        assertTrue(host.describe().contains("用户协议和隐私条款提示"));
        host.click("同意");
        // A click settles only 300 ms, so this gives the app 2.5 s more of real and looper time
        // before the screen and services are checked.
        host.settle(2500);
        assertTrue(host.top() instanceof LoginActivity);
        // The default of false lets this pass only when the flag was stored as true.
        assertTrue(PreferencesUtils.getBoolean(host.app, "agreePrivacy", false));
        assertNotNull(host.service(SysService.class));
    }

    @Test
    public void decliningClosesTheAppAndAsksAgainNextTime() {
        host.launch();
        // The reference is kept because the host drops a finishing activity from its stack, so
        // top() could no longer return it.
        Activity splash = host.top();
        host.click("不同意并退出APP>>");
        assertTrue(splash.isFinishing());
        // The default of true makes this pass only if false was actually stored, not merely left
        // unset.
        assertFalse(PreferencesUtils.getBoolean(host.app, "agreePrivacy", true));
    }

    @Test
    public void thePolicyLinkOpensThePrivacyPage() {
        host.launch();
        host.click("《服务协议及隐私政策》");
        assertTrue(host.top() instanceof WebViewActivity);
        host.back();
        // Back finishes the web page, and the host resumes the splash activity that was below it.
        assertEquals(SplashScreenActivity.class, host.top().getClass());
    }
}
