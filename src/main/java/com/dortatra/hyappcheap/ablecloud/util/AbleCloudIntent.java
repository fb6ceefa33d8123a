/*
 * Sends an Android Intent to a remote box through the cloud SDK. The intent's "PhysicalId" extra
 * names the target device, and the subDomain is read from preferences. The whole intent is turned
 * into a URI string and wrapped as {"command": ...} in an ACDeviceMsg, which
 * AC.bindMgr().sendToDeviceWithOption delivers. One overload passes the decoded reply, or the
 * error message, to an OnRemoteIntentResult. The other ignores the outcome.
 */
package com.dortatra.hyappcheap.ablecloud.util;

import android.content.Intent;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.service.ACDeviceMsg;
import com.accloud.service.ACException;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.interfaces.OnRemoteIntentResult;
import com.dortatra.hyappcheap.interfaces.RemoteIntentDao;
import com.dortatra.smartutils.HyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AbleCloudIntent implements RemoteIntentDao
{
    /**
     * 指令下发到盒子
     */
    @Override
    public void SendRemoteIntent(final Intent intent, final OnRemoteIntentResult callback)
    {
        // A null intent is dropped silently, and the callback is never invoked, so a caller
        // waiting on it gets no answer.
        if(intent==null)
        {
            return;
        }
        final String strPhysicalId = intent.getStringExtra("PhysicalId");
        // Falls back to "smartboxdemo" when no subDomain has been stored in preferences yet.
        final String subDomain = PreferencesUtils.getString(SysApplication.getInstance(), "subDomain", "smartboxdemo");
        // Without a physical id there is no target device, so the method returns before building a
        // message; here too the callback is not called.
        if(strPhysicalId==null||strPhysicalId.equals(""))
        {
            return;
        }

        // toUri(0) encodes the action and extras into one string, so the intent travels as plain
        // text inside the JSON.
        String strCmd = intent.toUri(0);
        JSONObject object = new JSONObject();
        HyLogger.d("AbleCloudService", "=SendRemoteIntent==strPhysicalId:"+strPhysicalId+"==subDomain:"+subDomain);
        HyLogger.d("AbleCloudService", "=SendRemoteIntent==strCmd:"+strCmd);
        try {

            object.put("command", strCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is turned into bytes with the platform default charset.
        final ACDeviceMsg acdviceMsg = new ACDeviceMsg(70, object.toString().getBytes());
        AC.bindMgr().sendToDeviceWithOption(subDomain, strPhysicalId, acdviceMsg, 3, new PayloadCallback<ACDeviceMsg>()
        {
            public void error(ACException e)
            {
                // Only the exception's message is forwarded; its error code does not reach the
                // caller.
                callback.onFailure(e.getMessage());
            }
            public void success(ACDeviceMsg output)
            {
                // The reply payload is decoded with the default charset and handed over unparsed.
                String strResult = new String(output.getContent());
                callback.onSuccess(strResult);
            }
        } );
    }
    /**
     * 指令下发到盒子
     */
    @Override
    public void SendRemoteIntent(final Intent intent)
    {
        // Fire-and-forget variant: it runs the same checks and builds the same message as the
        // callback version, but replies and errors are discarded.
        if(intent==null)
        {
            return;
        }

        final String strPhysicalId = intent.getStringExtra("PhysicalId");
        final String subDomain = PreferencesUtils.getString(SysApplication.getInstance(), "subDomain", "smartboxdemo");
        if(strPhysicalId==null||strPhysicalId.equals(""))
        {
            return;
        }

        String strCmd = intent.toUri(0);
        JSONObject object = new JSONObject();

        try {

            object.put("command", strCmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ACDeviceMsg acdviceMsg = new ACDeviceMsg(70, object.toString().getBytes());
        AC.bindMgr().sendToDeviceWithOption(subDomain, strPhysicalId, acdviceMsg, 3, new PayloadCallback<ACDeviceMsg>()
        {
            public void error(ACException e)
            {
            }
            public void success(ACDeviceMsg output)
            {
                String strResult = new String(output.getContent());
            }
        } );
    }
}
