/*
 * Part of the stand-in for the cloud SDK com.accloud.* (not on Maven Central): what its managers
 * share. Callbacks go to the main thread; the application context is taken from the running
 * process, because the app never calls an SDK init.
 */
package com.accloud.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /** The running Application (android.app.ActivityThread.currentApplication()). */
    static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
