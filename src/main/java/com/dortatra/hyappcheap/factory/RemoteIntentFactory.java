package com.dortatra.hyappcheap.factory;

import com.dortatra.hyappcheap.interfaces.RemoteIntentDao;

public class RemoteIntentFactory {
    public static RemoteIntentDao createRemoteIntentObj() {
        RemoteIntentDao model = null;
        try {
            String proName = "com.dortatra.engtuner.ablecloud.util.AbleCloudIntent";
            // Returns null if the class is absent, is not a RemoteIntentDao, or cannot be
            // instantiated.
            model = (RemoteIntentDao) Class.forName(proName).newInstance();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  model;
    }
}
