/*
 * Sends an Intent for remote handling, either without feedback or with results reported to an
 * OnRemoteIntentResult.
 */
package com.dortatra.hyappcheap.interfaces;

import android.content.Intent;

public interface RemoteIntentDao {
    public void SendRemoteIntent(Intent intent);
    public void SendRemoteIntent(Intent intent,OnRemoteIntentResult listener);
}
