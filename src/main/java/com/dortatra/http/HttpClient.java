/*
 * Sends a string as the UTF-8 body of an HTTP POST to the root path of a given IP, on the port
 * fixed at construction. Each request runs on its own new thread, and the reply text goes to
 * LocalNetService.parseRequestData. If any step throws, LocalNetService.dealHttpRequestError
 * receives the original outgoing data instead. Callers return at once, and all results arrive
 * later on the worker thread.
 */
package com.dortatra.http;

import android.content.Context;
import android.util.Log;

import com.dortatra.common.LocalNetService;
import com.dortatra.smartutils.HyLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    private int http_serverport;
    private Context mContext;
    private static final String TAG = HttpClient.class.getSimpleName();

    public HttpClient(int port_server) {
        http_serverport = port_server;
    }


    /**
     * Each call starts a separate thread, so several requests can be in flight at the same time
     * and may finish in any order.
     */
    public void sendRequestWithHttpURLConnection(String ip,String sendDate,Context context) {
        mContext = context;
        SendHttpRunable thread = new SendHttpRunable(ip,http_serverport,sendDate);
        thread.start();
    }


    public class SendHttpRunable extends Thread {

        public String mIp;
        public int mPort;
        public String mData;

        public SendHttpRunable(String ip ,int port,String data) {
            mIp = ip;
            mPort = port;
            mData=data;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {

                URL url = new URL("http://" + mIp + ":" + mPort + "/");
                HyLogger.e("app", "sendHttp==http://" + mIp + ":" + mPort + "/");
                connection = (HttpURLConnection) url.openConnection();
                // Both timeouts are 18000 ms, so a peer that never answers makes the request fail
                // within that limit for each phase and sends it down the error path.
                connection.setConnectTimeout(1000 * 18);
                connection.setReadTimeout(1000 * 18);
                connection.setRequestMethod("POST");
                DataOutputStream dataOutputStream =
                        new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(mData.getBytes("UTF-8"));
                // Asking for the status code is what actually sends the written body and waits for
                // the reply.
                int responseCode = connection.getResponseCode();
                InputStream inStream = null;

                // Statuses 200, 201 and 202 read the normal stream; any other status reads the
                // error stream, and that text is still handed to parseRequestData as if it were a
                // reply.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
                    inStream = connection.getInputStream();
                } else {
                    inStream = connection.getErrorStream();
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, so line breaks in the reply are lost.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                LocalNetService.getInstance().parseRequestData(response.toString());//解析http的返回结果

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "===SendHttpRunable==error:"+e.getMessage());
                // The error handler gets the request payload, not a reply, so the service can tell
                // which request failed.
                LocalNetService.getInstance().dealHttpRequestError(mData);
            } finally {
                // Runs on success and on failure so each thread releases its connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

}
