/*
 * Stand-in for the cloud SDK's account manager com.accloud.service.ACAccountMgr (not on Maven
 * Central). checkExist asks the app's account service (AppService, POST
 * http://api.example/AppService/checkExist {"phone"}; code 1 = registered, 0 = not), on a worker
 * thread. There is no cloud account: login answers error and isLogin false. Callbacks run on the
 * main thread.
 */
package com.accloud.service;

import com.accloud.cloudservice.PayloadCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ACAccountMgr {
    static final String CHECK_EXIST_URL = "http://api.example/AppService/checkExist";

    public void checkExist(final String phone, final PayloadCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ACException error;
                try {
                    JSONObject answer = new JSONObject(post(CHECK_EXIST_URL, new JSONObject().put("phone", phone).toString()));
                    final int code = answer.getInt("code");
                    if (code == 0 || code == 1) {
                        StandIn.onMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.success(code == 1);
                            }
                        });
                        return;
                    }
                    error = new ACException(code, answer.optString("msg"));
                } catch (Exception e) {
                    error = new ACException(ACException.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
                final ACException e = error;
                StandIn.onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.error(e);
                    }
                });
            }
        }).start();
    }

    public void login(String phone, String password, final PayloadCallback<ACUserInfo> callback) {
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.error(new ACException(ACException.NO_CLOUD, "no cloud account"));
            }
        });
    }

    public boolean isLogin() {
        return false;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
