/*
 * Writes LED commands to one sysfs file, either as text of colon-separated numbers for power and
 * blinking or as raw RGB bytes from CtrlUtils. Each call opens the file anew and writes to it. An
 * IOException is reported only by printing the stack trace, and ledCtl is the only method that
 * also returns a failure flag.
 */
package com.dortatra.smartutils.ctrl;

import com.dortatra.smartutils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LedCtl {
    public static final String TAG = "LedCtl";
    public static final String LED_PATH = "/sys/class/sn3193/sn3193_brightness";

    public static void powerOnOff(boolean on){
        try {
            // Only the leading field differs between the on and off commands.
            String enCmd = on ? "1:2:0:255:0" : "0:2:0:255:0";
            File ledFile = new File(LED_PATH);
            try (FileOutputStream fos = new FileOutputStream(ledFile)) {
                fos.write(enCmd.getBytes());
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private; the byte array is written unchanged, so the caller decides its layout.
     */
    boolean ledCtl(byte[] rgb)
    {
        try {
            File ledFile = new File(LED_PATH);
            FileOutputStream fos = new FileOutputStream(ledFile);
            fos.write(rgb);
            fos.close();
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void twinkle(int current,
                               int onTime,
                               int color,
                               int offTime
    ){
        // Fields follow the parameter order, so twinkle() with no arguments produces
        // "1:2:50:250:44".
        String enCmd = String.format("1:%d:%d:%d:%d", current, onTime, color, offTime);
        LogUtils.d(TAG, "ledCtl cmd=" +  enCmd);
        try {
            File ledFile = new File(LED_PATH);
            try (FileOutputStream fos = new FileOutputStream(ledFile)) {
                fos.write(enCmd.getBytes());
                fos.flush();
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void twinkle(){
        twinkle(2, 50, 250, 44);
    }

    public static void twinkleRed(){
        twinkle(2, 250, 20, 20);
    }

}
