/*
 * Embedded NanoHTTPD server that accepts only POST requests. It parses each request body, passes
 * the resulting string to LocalNetService.onRemoteIntent, and answers with a fixed page, while any
 * other method gets 405. The most recent body is kept in a field readable through get_body.
 */
package com.dortatra.http;

import android.content.Context;

import com.dortatra.common.LocalNetService;
import com.dortatra.smartutils.HyLogger;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpServer extends NanoHTTPD {

    public static final String HTTP_TEST_ACTION="com.dortatra.http.SERVER.TEST";
    public static final String HTTP_ON_DATA_ACTION="com.dortatra.http.SERVER.ONDATA";
    public static final String HTTP_ON_DATA_PARAM="data";
    public static final String TAG = "HttpServer";

    public Context mContext=null;

    public HttpServer(int port) {
        super(port);
    }

    public void setContext(Context context){
        mContext=context;
    }


    /**
     * Overwritten by every POST, so it reflects only the latest request.
     */
    private String body;      //存储httpserver接收的数据

    public String get_body(){
        return body;
    }

    @Override
    public Response serve(IHTTPSession session){

        if (Method.POST.equals(session.getMethod())) {
            Map<String, String> files = new HashMap<>();
            Map<String, String> header = session.getHeaders();
            try {
                // The body must be parsed before getQueryParameterString can return the posted
                // data.
                session.parseBody(files);
                body = session.getQueryParameterString();
                HyLogger.d(TAG,"serve:body="+body);


                LocalNetService.getInstance().onRemoteIntent(body);//解析http的接收数据

                header.get("http-client-ip");

            } catch (IOException | ResponseException e) {
                e.printStackTrace();
                // A ResponseException keeps its own status code; an IOException is reported as
                // 500.
                return newFixedLengthResponse(e instanceof ResponseException ? ((ResponseException) e).getStatus() : Response.Status.INTERNAL_ERROR, "text/plain", "parse body failed");
            }
            // The reply is the same whatever onRemoteIntent did with the body.
            return newFixedLengthResponse(Response.Status.OK, "text/html", "HelloWorld");
        }else {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, "text/html", "please use post" );

        }

    }
}
