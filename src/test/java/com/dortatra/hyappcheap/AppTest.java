package com.dortatra.hyappcheap;

import com.dortatra.hyappcheap.host.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.appservice.AppServiceStandIn;

import static org.junit.Assert.assertEquals;

/** Base of the app's tests: a fresh AppService stand-in (seeded from stubs/seed.json) and the MQTT broker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    protected static final String PASSWORD = "abc12345";
    protected AppHost host;

    /** One test JVM at a time on this machine: the stand-ins use fixed ports and box client ids (the lock is kept
     * in the system properties, which all of Robolectric's class loaders share). */
    @Before
    public void standIns() throws Exception {
        if (!System.getProperties().containsKey("hyappcheap.lock")) {
            System.getProperties().put("hyappcheap.lock", java.nio.channels.FileChannel.open(
                    java.nio.file.Paths.get("/tmp/hyappcheap-tests.lock"),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock());
        }
        startBroker();
        freshEventBus();
        // xUtils keeps the first app it was given and its open database in statics: pointing it at this test's app
        // and closing the database lets this test's app open its own, empty one
        java.lang.reflect.Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        com.dortatra.util.PhoneDatabaseUtils.UserDbUtils().close();
        AppServiceStandIn.start("stubs/seed.json");
        host = new AppHost();
    }

    @After
    public void stopStandIns() {
        AppServiceStandIn.stop();
    }

    /** The app's singletons (EventBus subscribers among them) outlive a test: its screens are closed so that none
     * of them reacts in the next test (in BoxesTest, HomePageTest and PushTest). */
    static void closeScreens(AppHost host) {
        for (int i = 0; i < 20 && host.top() != null; i++) {
            host.top().finish();
            host.settle(0);
        }
    }

    /**
     * The event bus is a static that outlives a test in this JVM, with the screens it registered and a main-thread
     * delivery that a test ending mid-delivery leaves marked busy (no main-thread event arrives after that). A new app
     * process starts with a new bus: so does each test.
     */
    static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = com.ypy.eventbus.EventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(com.ypy.eventbus.EventBus.getDefault(), new de.greenrobot.event.EventBus());
    }

    /** Starts mosquitto with the project's config when nothing listens on its port yet. */
    static void startBroker() throws Exception {
        try (Socket s = new Socket("127.0.0.1", 61613)) {
            return;
        } catch (IOException notRunning) {
            new ProcessBuilder("mosquitto", "-c", "stubs/mosquitto.conf", "-d").inheritIO().start().waitFor();
            Thread.sleep(300);
        }
    }

    /** Calls the AppService stand-in as a client would: POST JSON, the answer's JSON back. */
    protected static JsonObject call(String name, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/AppService/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** An account made on the server side, for tests whose job starts signed out but registered. */
    protected static void registered(String phone) throws IOException {
        call("sendVerifyCode", "{\"phone\":\"" + phone + "\"}");
        call("checkVerifyCode", "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + AppServiceStandIn.verifyCode(phone) + "\"}");
        assertEquals(1, call("register", "{\"phone\":\"" + phone + "\",\"password\":\"" + PASSWORD + "\"}").get("code").getAsInt());
    }

    /** From the app's start: agree to the privacy terms, then sign in on the login screen. */
    protected void signIn(String phone) {
        signIn(host, phone);
    }

    static void signIn(AppHost host, String phone) {
        host.launch();
        host.click("同意");
        host.settle(2500);
        logInHere(host, phone, PASSWORD);
    }

    /** On the login screen: phone, password, the terms ticked, log in. */
    static void logInHere(AppHost host, String phone, String password) {
        host.type("editUserName", phone);
        host.type("editPassword", password);
        host.click("checkBox");
        host.click("login");
        host.settle(3000);
    }
}
