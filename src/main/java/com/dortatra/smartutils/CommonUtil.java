/*
 * A grab bag of static helpers for an Android device app with no instance state. It covers toasts,
 * starting activities and services, date, time and number formatting, and reads and writes of the
 * private "App_Settings" preferences. It also reads and writes system properties and control files
 * through shell commands, queries network addresses, and routes control intents by region id. The
 * only state the methods share is that preferences file and the system properties. getNetIP()
 * calls getNetworkType() to pick an interface, and excute hands its intent to sendBroadcast.
 */
package com.dortatra.smartutils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dortatra.smartutils.ctrl.Controller;
import com.dortatra.smartutils.dao.BoxInfoDaoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.IOUtil;

/**
 * Every member is static, so callers never create an instance and pass in a Context wherever one
 * is needed.
 */
public class CommonUtil {
    public static final String TAG = "CommonUtil";
    //异常提示
    public static final String ConnectException = "ConnectException";
    public static final String ClientProtocolException = "ClientProtocolException";
    public static final String IOException = "IOException";
    public static final String SERVER_URL_GETDATA = "";
    public static final String SERVER_URL_POSTDATA = "";
    /**
     * Compared with the integer that getNetworkType parses from the persist.sys.ether property.
     * getNetIP() treats any value other than NETWORK_TYPE_WIFI as wired.
     */
    public static final int NETWORK_TYPE_ETH = 0x00;
    public static final int NETWORK_TYPE_WIFI = 0x01;

    /**
     * Despite the name, only a short Toast is shown; no dialog is created.
     */
    public static void showDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, int ResId) {
        Toast.makeText(context, context.getResources().getString(ResId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, then splits the whole
     * text on ';'. For example, "CREATE TABLE a(x);" followed by "INSERT INTO a VALUES(1);" gives
     * two statements without the semicolons. String.split drops trailing empty pieces, so the
     * final ';' adds no empty entry. On an IOException, whatever was read before the failure is
     * still split and returned.
     */
    public static String[] generateSql(Context context, String assetsPath) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            InputStream is = context.getResources().getAssets().open(assetsPath);
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String temp = "";
            while ((temp = br.readLine()) != null) {
                // Line breaks are lost here, so a statement written over several lines relies on
                // whitespace inside the lines to keep its words apart.
                sb.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(br);
        }
        String s = sb.toString();
        return s.split(";");
    }

    public static int length(String s) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < s.length(); i++) {
                    /* 获取一个字符 */
            String temp = s.substring(i, i + 1);
                    /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                        /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                        /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * DateFormat.format(Object) accepts the Long millisecond value directly and formats it in the
     * default time zone.
     */
    public static String GetCurrentSystemTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DateStr = format.format(System.currentTimeMillis());
        return DateStr;
    }

    public static String GetCurrentSystemDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String DateStr = format.format(System.currentTimeMillis());
        return DateStr;
    }

    /**
     * field is a Calendar field constant. For example, dataAdd(Calendar.DAY_OF_MONTH, -1) returns
     * the previous day as yyyy-MM-dd.
     */
    public static String dataAdd(int field, int amount) {
        Calendar c = Calendar.getInstance();
        java.util.Date date = new java.util.Date();
        date.setTime(System.currentTimeMillis());
        c.setTime(date);
        // 按指定字段增减,不够时会向上一级借位
        c.add(field, amount);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String DateStr = format.format(c.getTime());
        return DateStr;
    }

    /**
     * * 转换成中文日期
     */
    public static String FormatBirthday(String str) {
        String year = str.substring(0, 4) + "年";
        String month = str.substring(4, 6) + "月";
        String date = str.substring(6, 8) + "日";

        return year + month + date;
    }

    /**
     * * 转换成以点分隔的日期
     */
    public static String ConvertStringToData(String str) {
        String year = str.substring(0, 4);
        String month = "." + str.substring(4, 6);
        String date = "." + str.substring(6, 8);

        return year + month + date;
    }

    /**
     * * 判断奇数
     */
    public static boolean IsODDNumber(int n) {
        // Java's remainder keeps the sign of n, so -3 % 2 is -1. Only positive odd numbers return
        // true.
        return n % 2 > 0;
    }

    /**
     * * 设置Spinner选中
     */
    public static void setSelected(Spinner spinner, String value) {
        // 获取Spinner数目个数
        int count = spinner.getCount();

        Map<String, String> item = new HashMap<String, String>();
        for (int index = 0; index < count; index++) {

            // 获取item对象
            item = (Map<String, String>) spinner.getItemAtPosition(index);
            if (item.get("itemname").equals(value)) { // 判断item的name和所传入的值是否一致
                spinner.setSelection(index); // 设置Spinner的选中
            }
        }
    }

    public static String Format(double value, int DecimalDigits) {
        // Builds a pattern such as "%.2f" from the digit count. The Formatter rounds half-up, so
        // 2.675 with 2 digits is rounded from its binary value. The default locale decides the
        // decimal separator.
        return String.format("%." + DecimalDigits + "f", value);
    }

    public static String getCurrentTime() {
        // "HH:mm" always yields five characters, such as "09:05", so the substring keeps the whole
        // text.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String currentTime = format.format(System.currentTimeMillis());
        currentTime = currentTime.substring(0, 5);
        return currentTime;
    }

    /**
     * Truncates toward zero by cutting the decimal text at the point. For example, 12.9 becomes
     * "12.9", then "12", then 12, and -3.7 becomes -3.
     */
    public static int ConvertDoubleToInt(double doubleSecond) {
        String strSecond = String.valueOf(doubleSecond);

        int iSecond = Integer.parseInt(strSecond.substring(0, strSecond.indexOf('.')));

        return iSecond;
    }

    /**
     * 温度转换，当前直接返回原值
     */
    public static int TempFtoC(int TempType) {
        return TempType;
    }

    /**
     * new BigDecimal(float) holds the exact binary value of the float, so HALF_UP at two places
     * rounds that value rather than the decimal text. For example, 3.14159f becomes 3.14.
     */
    public static float formatFloat(float value) {
        BigDecimal bg = new BigDecimal(value);
        float f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return f1;
    }

    /**
     * @param a =>原数值 <br/>
     * @param k =>小数位数 如：formatDouble(3.666666, 2)=3.67
     * @return 返回制定小数位数
     */
    public static String formatDouble(double a, int k) {
        return String.format("%." + k + "f", a);
    }

    /**
     * @param value <br/>=> 原数值
     * @param k <br/>=> 小数位数 如：formatDouble("3.666666", 2)=3.67
     * @return 返回eg:0.00
     */
    public static String formatDouble(String value, int k) {
        double a = (value.trim().equals("") ? 0 : Double.parseDouble(value));
        return String.format("%." + k + "f", a);
    }

    /**
     * Returns "" when the lookup throws, for example a SecurityException without the phone-state
     * permission. A null from getDeviceId is passed through unchanged.
     */
    public static String getImei(Context context) {
        String mImei = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mImei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mImei;
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * A null bundle is allowed and simply adds no extras.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * The class name is relative to the package. ("com.x", "ui.Main") targets com.x.ui.Main.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any failure, including a
     * missing activity, is only logged.
     */
    public static void startActivity(Context context, String packageName, String ClassName, Bundle bundle) {
        try {
            Intent mIntent = new Intent();
            mIntent.setClassName(packageName, packageName + "." + ClassName);
            LogUtils.d("Common", packageName + "." + ClassName);
            if (bundle != null) {
                mIntent.putExtras(bundle);
            }
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } catch (Exception e) {
            LogUtils.e("Common", packageName + "." + ClassName + "is not exist");
        }
    }

    /**
     * Unlike the startActivity overload, ClassName is used as given, so it must be fully
     * qualified. Exceptions from startService reach the caller.
     */
    public static void startService(Context context, String packageName, String ClassName, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setClassName(packageName, ClassName);
        context.startService(intent);
    }

    /**
     * 用对应的应用打开doc或pdf文件，找不到时不限类型再试一次
     */
    public static void openFile(Context context, File file) {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        String path = file.getPath();
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String packageName = null;
        String mimeType;
        if (extension.equals("doc")) {
            mimeType = "application/msword";
            packageName = "cn.wps.moffice_i18n";
        } else if (extension.equals("pdf")) {
            mimeType = "application/pdf";
            packageName = "com.adobe.reader";
        } else {
            mimeType = "";
        }
        intent.setPackage(packageName);
        intent.setDataAndType(uri, mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // The retry keeps the package set above, so for .doc and .pdf it still targets
                // only that one viewer, now with any type. A second ActivityNotFoundException is
                // only logged.
                intent.setDataAndType(uri, "*/*");
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Takes the intent from the controller and routes it by region through sendBroadcast rather
     * than broadcasting it directly.
     */
    public static void excute(Context context, Controller controller) {
        Intent intent = controller.getIntent();
        sendBroadcast(context, intent);
    }

    /**
     * Routes by the "regionId" extra: missing or negative drops the intent, 0 broadcasts it
     * unchanged. A positive id is broadcast locally when it belongs to this box and forwarded
     * otherwise. Forwarding rewrites the intent in place: the action becomes the forward action
     * and the old action is kept in the "action" extra. For example, regionId 5 with localRegionId
     * 3 is forwarded. The caller's Intent object is changed by this.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        int intRegionId = intent.getIntExtra("regionId", -1);
        int intLocalRegionId = intent.getIntExtra("localRegionId", -1);
        Log.d(TAG, "sendBroadcast:" + "intRegionId:" + intRegionId + " intLocalRegionId:" + intLocalRegionId + "/n intent:" + intent);
        if (intRegionId < 0) {// regionId<0是无效数据
            return;
        }
        if (intRegionId == 0) {// regionId等于0时直接广播
            context.sendBroadcast(intent);
        } else {//regionId大于0
            // Only exactly -1 means "not given"; another negative localRegionId falls to the
            // comparison branch below.
            if (intLocalRegionId == -1) {// 未指定当前盒子区域，查询自己盒子是否包含该区域
                // Membership is checked against the local database on every call, so this branch
                // does a query each time.
                BoxInfoDaoUtil mBoxInfoDaoUtil = new BoxInfoDaoUtil(context);
                if (mBoxInfoDaoUtil.getBoxInfoByRegionId(intRegionId) != null) {// 自己盒子包含该智慧空间
                    context.sendBroadcast(intent);
                } else {// 将收到的控制命令转发消息mIntent到该设备所在区域
                    String action = intent.getAction();
                    intent.setAction("com.dortatra.device.control.forward");
                    intent.putExtra("action", action);
                    context.sendBroadcast(intent);
                    LogUtils.d("CommonUtil", "ACTION_DEVICE_CONTROL_FORWARD");
                }

            } else {// 判断该控制命令是不是发送给当前盒子

                if (intRegionId != intLocalRegionId) {// 将收到的控制命令转发消息mIntent到该设备所在区域
                    String action = intent.getAction();
                    intent.setAction("com.dortatra.device.control.forward");
                    intent.putExtra("action", action);
                    context.sendBroadcast(intent);
                } else {
                    context.sendBroadcast(intent);
                }


            }

        }

    }

    /**
     * * 将Map传过来的键值对转化为json的形式
     */
    public static String createHttpRequestParams(Map<String, String> params) {
        // Copies each entry into a JSONObject. A null key makes put throw JSONException, which is
        // caught, and the entries added before it are kept. A null value removes that key from the
        // output.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getSettingsValue(Context context, String strKey) {
        // Mode 0 is MODE_PRIVATE. All the getters and setters here share this one preferences
        // file, so their keys share one namespace.
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        StringBuffer strValue = new StringBuffer();
        // A missing key reads as "".
        strValue.append(settings.getString(strKey, ""));
        return strValue.toString();
    }

    public static int getSettingsIntValue(Context context, String strKey) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        // A missing key reads as 0.
        int intValue = settings.getInt(strKey, 0);
        return intValue;
    }

    public static boolean getSettingsBooleanValue(Context context, String strKey) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        // A missing key reads as true, so a flag that was never set counts as enabled.
        boolean value = settings.getBoolean(strKey, true);
        return value;
    }

    public static String padLeft(int i) {
        // Pads single digits: 7 gives "07" and 12 gives "12".
        return (i < 10) ? ("0" + i) : ("" + i);
    }

    public static void setSettingsValue(Context context, String strKey, String strValue) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        SharedPreferences.Editor mEdit = settings.edit();
        mEdit.putString(strKey, strValue);
        // commit writes synchronously on the calling thread; the two setters below do the same.
        mEdit.commit();
    }

    public static void setSettingsIntValue(Context context, String strKey, int intValue) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        SharedPreferences.Editor mEdit = settings.edit();
        mEdit.putInt(strKey, intValue);
        mEdit.commit();
    }

    public static void setSettingsBooleanValue(Context context, String strKey, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("App_Settings", 0);
        SharedPreferences.Editor mEdit = settings.edit();
        mEdit.putBoolean(strKey, value);
        mEdit.commit();
    }

    /**
     * 获取当前设备支持的小时制 12小时制/24小时制
     * 12小时制 返回12
     * 24小时制 返回24
     * 未设置时返回12
     *
     * @return 12/24
     */
    public static int getHourFormat(Context context) {
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        // The setting may be absent or hold the literal text "null"; both fall back to 12. Any
        // other non-numeric value makes parseInt throw NumberFormatException.
        if (timeFormat == null || timeFormat.equals("null") || timeFormat.equals("")) {
            timeFormat = "12";
        }

        return Integer.parseInt(timeFormat);
    }

    /**
     * 设置当前设备支持的小时制 12小时制/24小时制
     * 12小时制 设置12
     * 24小时制 设置24
     */
    public static void setHourFormat(Context context, int hourFormat) {
        // Settings.System keeps values as strings, so the int written here reads back through
        // getHourFormat as "12" or "24". Writing needs permission to modify system settings.
        Settings.System.putInt(context.getContentResolver(), Settings.System.TIME_12_24, hourFormat);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @return px值
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp dip与px换算
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 25 px at density 2 gives 12.5 + 0.5 = 13 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将秒转化为小时分钟秒
     */
    public static String secToTime(int seconds) {
        String time = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (seconds <= 0)
            return "00:00";
        else {
            minute = seconds / 60;
            if (minute < 60) {
                second = seconds % 60;
                time = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = seconds - hour * 3600 - minute * 60;
                time = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return time;
    }

    /**
     * Pads only 0 through 9 to two digits; negative numbers and 10 or more are printed as they
     * are.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 获取系统当前版本关键号
     *
     * @return 如：4.4.4
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取版本名称
     *
     * @param strPackageName 包名
     * @return sVersionName
     */
    public static String getVersionName(Context context, String strPackageName) {
        String sVersionName = "";
        try {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(strPackageName,
                    PackageManager.GET_CONFIGURATIONS);
            if (null != localPackageInfo) {
                sVersionName = localPackageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sVersionName;
    }


    /**
     * strSchedule is a mask with one character per weekday, Monday first, and a '1' marks a run
     * day. It must be at least seven characters long, or the substring can throw.
     */
    public static boolean needExcute(String strSchedule) {
        boolean bResult = false;
        int intIndex = 0;

        //当前的星期几
        int intWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        //星期天是第1天，星期一是第2天，依次类推；星期一对应下标0，星期天对应下标6
        if (intWeek == 1) {
            intIndex = 6;
        } else {
            intIndex = intWeek - 2;
        }

        // For example, "1111100" returns true Monday through Friday and false on the weekend.
        if (strSchedule.substring(intIndex, intIndex + 1).equals("1")) {
            bResult = true;
        }

        return bResult;
    }

    /**
     * @param img   需要更改颜色的图片控件对象
     * @param red   R :   0~255
     * @param green G :   0~255
     * @param blue  B :   0~255
     * @param alpha alpha  透明度
     * @description 设置图片颜色
     */
    public static void setBgHue(ImageView img, int red, int green, int blue, int alpha) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(red / 255f, green / 255f, blue / 255f, alpha / 255f);
        img.setColorFilter(new ColorMatrixColorFilter(
                matrix));
        img.postInvalidate();
    }

    /**
     * 设置字体风格
     *
     * @param view    需要设置字体的控件
     * @param apkPath assets/fonts下的字体文件名
     */
    public static void setFontType(Context context, TextView view, String apkPath) {
        Typeface fontType = Typeface.createFromAsset(context.getAssets(), "fonts/" + apkPath);
        view.setTypeface(fontType);
    }

    /**
     * Reads the class name of the top activity in the most recent task, or returns "" when the
     * list is empty. On newer platform versions getRunningTasks covers only the caller's own
     * tasks.
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        String runningActivity = "";
        if(activityManager.getRunningTasks(1).size() > 0) {// 应用程序位于堆栈的顶层
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            runningActivity = componentInfo.getClassName();
        }
        return runningActivity;
    }

    /**
     * 获取语音状态，取状态文件的首位数字，读取失败时返回0
     *
     * @return 状态值
     */
    public static int getVoiceStatus() {
        int STATUSFLAG = 0;
        File fileStatus = new File("proc/box_ctrl/iflytek_ctrl");
        String status = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(fileStatus));
            status = br.readLine();
            if (status != null) {
                status = status.trim();

                if (!status.equals("")) {
                    STATUSFLAG = Integer.parseInt(status.substring(0, 1));
                }
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        LogUtils.d("getVoiceStatus", "intStatus:" + STATUSFLAG);
        return STATUSFLAG;
    }

    public static void openVoice() {
    }

    /**
     * Writes "1" to the control file, replacing its contents. An IOException is only logged.
     */
    public static void wakeUp() {
        File statusFile = new File("proc/a350_ctrl/a350_ctrl");
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(statusFile);
            fileWriter.write("1");
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(fileWriter);
        }
    }

    /**
     * Turns Wi-Fi on if it is off, then uses the Wi-Fi address. An address of 0 means no Wi-Fi
     * address yet, for example right after enabling. In that case the first non-loopback address
     * of any interface is used, and it may be IPv6. Returns "" when none is found.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        if (ipAddress != 0) {
            return ip;

        } else {
            String ipaddress = "";
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    Enumeration<InetAddress> inet = nif.getInetAddresses();
                    while (inet.hasMoreElements()) {
                        InetAddress ip1 = inet.nextElement();
                        if (!ip1.isLoopbackAddress()) {
                            ipaddress = ip1.getHostAddress();
                            return ipaddress;
                        }
                    }
                }
            } catch (SocketException e) {
                LogUtils.e("WifiPreference IpAddress", e.toString());
            }
            return ipaddress;

        }
    }

    /**
     * * 获取本地物理地址
     */
    public static String getLocalMacAddressFromWifiInfo(Context cxt) {
        WifiManager wifi = (WifiManager) cxt.getSystemService(cxt.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * The Wi-Fi address int holds its first octet in the lowest byte, so bytes are printed lowest
     * first. The 0xFF mask removes the sign bits that the arithmetic shift brings in.
     */
    public static String intToIp(int ipAddress) {

        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * The reboot only happens where the process may run that command. If the command cannot be
     * started, the IOException is logged and the method returns normally.
     */
    public static void reboot() {
        Process proc = null;
        BufferedReader br = null;
        InputStreamReader isr = null;

        try {
            proc = Runtime.getRuntime().exec("reboot");

            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取网络类型 0：网线 1：wifi
     */
    public static int getNetworkType() {
        String cmd = "getprop persist.sys.ether";
        String result = "";
        int flag = 0;
        Process proc = null;
        BufferedReader br = null;
        InputStreamReader isr = null;

        try {
            proc = Runtime.getRuntime().exec(cmd);

            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
            String line = br.readLine();
            if (line != null) {
                result = new String(line.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(br);
            if (proc != null) {
                proc.destroy();
            }
        }
        if(!result.trim().equals("")){
            flag = Integer.parseInt(result);
        }
        return flag;
    }

    /**
     * 获取无线IP
     */
    public static String getNetIP(Context context) {
        try {
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            return int2ip(wifiinfo.getIpAddress());
        } catch (Exception e) {
            return " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + e.getMessage();
        }
    }

    /**
     * 按当前网络类型获取本机IP
     */
    public static String getNetIP() {
        String result = "127.0.0.1";
        String cmd = "";
        Process proc = null;
        BufferedReader br = null;
        InputStreamReader isr = null;

        try {
            if(getNetworkType() == NETWORK_TYPE_WIFI){
                cmd = "getprop dhcp.wlan0.ipaddress";
            }else {
                cmd = "getprop dhcp.eth0.ipaddress";
            }

            proc = Runtime.getRuntime().exec(cmd);

            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
            String line = br.readLine();

            result = new String(line.getBytes());
            LogUtils.d(TAG, "local(wifi) ip addr=" + result);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same byte order and output as intToIp.
     */
    public static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public static String getEthMAC() {
        String cmd1 = "adb shell";
        String cmd = "getprop ro.boot.ethmac";
        String result = null;
        Process proc = null;
        BufferedReader br = null;
        InputStreamReader isr = null;

        try {
            try {
                proc = Runtime.getRuntime().exec(cmd1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The MAC is the first output line of ro.boot.ethmac, and the method returns null when
            // this command fails with IOException.
            proc = Runtime.getRuntime().exec(cmd);

            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
            String line = br.readLine();

            result = new String(line.getBytes());
            LogUtils.d(TAG, "local(wifi) mac addr=" + result);

        } catch (IOException e) {

            e.printStackTrace();

        }
        return result;
    }

    /**
     * Returns the gateway version property cut to at most 15 characters. An empty property gives
     * "", and an IOException gives null.
     */
    public static String getZigBee() {
        String cmd = "getprop persist.sys.ZigBeeGwVersion";
        String result = "";
        Process proc = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String res;
        try {
            try {
                Runtime.getRuntime().exec("adb shell");
            } catch (IOException e) {
                e.printStackTrace();
            }
            proc = Runtime.getRuntime().exec(cmd);
            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
            String line = br.readLine();
            byte[] bt = line.getBytes();
            if (bt == null || bt.length == 0) {
                res = result;
            } else {
                if (TextUtils.isEmpty(new String(bt))) {
                    LogUtils.d(TAG, "zigbee Gateway version is null ");
                    res = result;

                } else {

                    // For example, a 20-character version string keeps only its first 15
                    // characters.
                    res = new String(bt).substring(0, Math.min(15, new String(bt).length()));
                    LogUtils.d(TAG, "zigbee Gateway version=" + res);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


    /**
     * * 判断WIFI连接
     */

    public static boolean getWifiConnected(Context context) {

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * * 设置系统属性值
     *
     * @param key   : key,如：  persist.sys.bright_duration
     * @param value : value，如：  0
     */
    public static void setProp(String key,String value){
        try {
            String cmd = "";

            cmd  = "setprop " + key + " " + value;
            Runtime.getRuntime().exec(cmd);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * * 获取系统属性值
     *
     * @param key : key,如：persist.sys.bright_duration
     * @return value，如：0
     */
    public static String getProp(String key){

        String result = "";
        String cmd = "";

        Process proc = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            cmd  = "getprop " + key;


            proc = Runtime.getRuntime().exec(cmd);

            isr = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(isr);
            String line = br.readLine();

            result = new String(line.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Takes seconds and formats hours and minutes within the day as HH时MM分, dropping whole days
     * and leftover seconds. 125 gives "00时02分" and 3725 gives "01时02分". 90125, which is 86400 +
     * 3725, also gives "01时02分". An exact multiple of 86400 gives "00时00分".
     */
    public static String timeConversion(long time) {
        long day = time % 86400L;

        long hh = time % 3600L;
        long hour = 0L;
        long minute = 0L;
        if (time >= 86400L) {
            long days = time / 86400L;
            if (day == 0L) {
                minute = 0L;
            } else {
                // Removing whole days leaves the remainder within the day. hh, taken from the
                // original value, still equals remainder % 3600 because 86400 is a multiple of
                // 3600.
                time -= days * 24L * 60L * 60L;
                if ((time >= 3600L) && (time < 86400L)) {
                    hour = time / 3600L;
                    if ((hh == 0L) || (hh < 60L)) {
                        minute = 0L;
                    } else {
                        minute = hh / 60L;
                        long second = hh % 60L;

                    }
                } else if (time >= 3600L) {
                    minute = 0L;
                } else {
                    minute = time / 60L;
                    long second = time % 60L;

                }

            }

        } else if ((time >= 3600L) && (time < 86400L)) {
            hour = time / 3600L;
            if ((hh == 0L) || (hh < 60L)) {
                minute = 0L;
            } else {
                minute = hh / 60L;
                long second = hh % 60L;

            }
        } else if (time >= 3600L) {
            minute = 0L;
        } else {
            minute = time / 60L;
            long second = time % 60L;

        }
        // Hours here are always below 24, so padding values under 10 with "0" keeps both fields
        // two digits wide.
        String result = (hour < 10L ? "0" + hour : Long.valueOf(hour)) + "时" + (minute < 10L ? "0" + minute : Long.valueOf(minute)) + "分";

        return result;
    }

    /**
     * Truncates to whole minutes and does not wrap hours into days. 3,725,000 ms gives "01时02分",
     * and 100 hours gives "100时00分".
     */
    public static String millsToHourMinute(long times) {
        long hour = times / 3600000L;//毫秒转时+
        long minute = times % 3600000L / 60000L;// 毫秒转分+
        long second = times % 60000L / 1000L;//毫秒转秒+
        String result = (hour < 10L ? "0" + hour : Long.valueOf(hour)) + "时" + (minute < 10L ? "0" + minute : Long.valueOf(minute)) + "分";

        return result;

    }

    /**
     * Adds a minute when at least 3 seconds remain. 3,723,000 ms has 3 s left, so it becomes
     * "01时03分", while 3,722,000 ms stays "01时02分". A minute count that reaches 60 carries into the
     * hour.
     */
    public static String millsToHourMinuteRoundedUp(long times) {
        long hour = times / 3600000L;//毫秒转时+
        long minute = times % 3600000L / 60000L;// 毫秒转分+
        long second = times % 60000L / 1000L - 3;//毫秒转秒+
        if (second >= 0) {
            minute = minute + 1;
        }
        if (minute > 60 || minute == 60) {
            minute = 0;
            hour = hour + 1;
        }
        String result = (hour < 10L ? "0" + hour : Long.valueOf(hour)) + "时" + (minute < 10L ? "0" + minute : Long.valueOf(minute)) + "分";

        return result;
    }

    /**
     * Returns total minutes instead of text. At exactly 3 leftover seconds there is no round-up,
     * so 3,723,000 ms gives 62.
     */
    public static long millsToMinute(long times) {
        long hour = times / 3600000L;//毫秒转时+
        long minute = times % 3600000L / 60000L;// 毫秒转分+
        // Unlike millsToHourMinuteRoundedUp, the minute rounds up only when more than 3 seconds
        // remain. 3,725,000 ms gives 1 h, 2 min and 5 s, so the result is 60 + 3 = 63 minutes.
        long second = times % 60000L / 1000L - 3;//毫秒转秒+
        if (second > 0) {
            minute = minute + 1;
        }
        // The minute is at most 59 before rounding, so it can reach only 60. The carry resets it
        // to 0 and adds an hour, which leaves the total unchanged: 59 min and 10 s gives 0 + 60 =
        // 60.
        if (minute > 60 || minute == 60) {
            minute = 0;
            hour = hour + 1;
        }
        // The total is hours times 60 plus the rounded minutes, with no upper bound.
        long minutes = hour * 60;
        minutes = minutes + minute;
        return minutes;
    }
}
