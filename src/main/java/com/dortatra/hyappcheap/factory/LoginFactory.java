package com.dortatra.hyappcheap.factory;

import com.dortatra.hyappcheap.interfaces.LoginDao;
import com.dortatra.smartutils.HyLogger;

public class LoginFactory {
    private static final String TAG = "LoginFactory";

    public static LoginDao createLoginObj() {
        LoginDao login = null;
        try {
            String proName = "com.dortatra.engtuner.ablecloud.util.AbleCloudLogin";
            // Resolved by name at run time; a missing class, a non-LoginDao type or a failing
            // constructor all yield null.
            login = (LoginDao) Class.forName(proName).newInstance();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(login == null){
            HyLogger.d(TAG,"===login==null===");
        }else{
            HyLogger.d(TAG,"===login=is not null===");
        }
        return  login;
    }
}
