/*
 * Plain text goes through ToastUtil.showCusToast, while a string resource id is resolved and shown
 * as a standard long Toast.
 */
package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.widget.Toast;

public class Pop {

    public static  void popToast(Context context,String text){
        ToastUtil.showCusToast(text, context);
    }
    public static  void popToast(Context context,int res){
        Toast.makeText(context,context.getString(res),Toast.LENGTH_LONG).show();
    }
}
