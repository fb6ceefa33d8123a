/*
 * Stand-in for the cloud SDK's binding manager com.accloud.service.ACBindMgr (not on Maven
 * Central). There is no device cloud here, so:
 * - device members are kept on the phone, in the SharedPreferences file "ac_device_members"
 *   (key: the device id, value: the members' phone numbers). listUsers answers the owner - the
 *   signed-in phone (prefs "user_name", "userId"), type 1 - followed by those members (type 0,
 *   user id = the phone number as a long); bindDeviceWithUser adds a member, unbindDeviceWithUser
 *   removes one;
 * - bindDevice, unbindDevice and sendToDeviceWithOption need the cloud and answer error.
 * Every callback runs on the main thread.
 */
package com.accloud.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.accloud.cloudservice.PayloadCallback;
import com.accloud.cloudservice.VoidCallback;
import com.accloud.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ACBindMgr {

    private static SharedPreferences members() {
        return StandIn.context().getSharedPreferences("ac_device_members", Context.MODE_PRIVATE);
    }

    public void listUsers(String subDomain, final long deviceId, final PayloadCallback<List<ACDeviceUser>> callback) {
        Context context = StandIn.context();
        final List<ACDeviceUser> users = new ArrayList<>();
        users.add(new ACDeviceUser(PreferencesUtils.getInt(context, "userId"),
                PreferencesUtils.getString(context, "user_name"), 1));
        for (String phone : new TreeSet<>(members().getStringSet(String.valueOf(deviceId), new HashSet<String>()))) {
            users.add(new ACDeviceUser(Long.parseLong(phone), phone, 0));
        }
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.success(users);
            }
        });
    }

    public void bindDeviceWithUser(String subDomain, long deviceId, String phone, final VoidCallback callback) {
        Set<String> phones = new HashSet<>(members().getStringSet(String.valueOf(deviceId), new HashSet<String>()));
        phones.add(phone);
        members().edit().putStringSet(String.valueOf(deviceId), phones).commit();
        succeed(callback);
    }

    public void unbindDeviceWithUser(String subDomain, long userId, long deviceId, final VoidCallback callback) {
        Set<String> phones = new HashSet<>(members().getStringSet(String.valueOf(deviceId), new HashSet<String>()));
        phones.remove(String.valueOf(userId));
        members().edit().putStringSet(String.valueOf(deviceId), phones).commit();
        succeed(callback);
    }

    public void bindDevice(String subDomain, String physicalId, String name, final PayloadCallback<ACUserDevice> callback) {
        final ACException e = new ACException(ACException.NO_CLOUD, "no device cloud");
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.error(e);
            }
        });
    }

    public void unbindDevice(String subDomain, long deviceId, final VoidCallback callback) {
        fail(callback);
    }

    public void sendToDeviceWithOption(String subDomain, String physicalId, ACDeviceMsg msg, int option,
                                       final PayloadCallback<ACDeviceMsg> callback) {
        final ACException e = new ACException(ACException.NO_CLOUD, "no device cloud");
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.error(e);
            }
        });
    }

    static void succeed(final VoidCallback callback) {
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    static void fail(final VoidCallback callback) {
        StandIn.onMain(new Runnable() {
            @Override
            public void run() {
                callback.error(new ACException(ACException.NO_CLOUD, "no device cloud"));
            }
        });
    }
}
