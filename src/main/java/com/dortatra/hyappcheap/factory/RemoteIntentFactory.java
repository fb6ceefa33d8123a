/*
 * Creates a RemoteIntentDao by reflection from the package and class-name constants, returning
 * null and printing the stack trace if loading, construction or the cast fails.
 */
package com.dortatra.hyappcheap.factory;

import com.dortatra.hyappcheap.interfaces.RemoteIntentDao;
import com.dortatra.util.Constans;

public class RemoteIntentFactory {
    public static RemoteIntentDao createRemoteIntentObj() {
        RemoteIntentDao model = null;
        try {
            String proName = Constans.DEFAULT_UTIL_PACKAGE + "." + Constans.DEFAULT_REMOTE_INTENT_CLASS;
            // Unlike LoginFactory, the outcome is not logged, so callers must check for null.
            model = (RemoteIntentDao) Class.forName(proName).newInstance();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  model;
    }
}
