/*
 * Builds a LoginDao by reflection from the class name made by joining two Constans values with a
 * dot, logs whether that worked, and returns null on any failure.
 */
package com.dortatra.hyappcheap.factory;

import com.dortatra.hyappcheap.interfaces.LoginDao;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.Constans;

public class LoginFactory {
    private static final String TAG = "LoginFactory";

    public static LoginDao createLoginObj() {
        LoginDao login = null;
        try {
            String proName = Constans.DEFAULT_UTIL_PACKAGE + "." + Constans.DEFAULT_LOGIN_CLASS;
            // Class.newInstance needs an accessible no-argument constructor; a missing class,
            // failed constructor or failed cast is caught below and leaves login null.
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
