package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showCusToast reuses one toast, so quick repeats replace the text instead of
 * queueing behind each other.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showCusToast(String text, Context context) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
