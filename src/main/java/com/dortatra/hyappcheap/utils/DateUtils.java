/*
 * Formats the current time or a given time as strings with SimpleDateFormat, using the device's
 * default time zone and locale. It also offsets the current time by a Calendar field, maps a day
 * number to a string resource and produces ids based on milliseconds. Each call builds its own
 * formatter, so no formatter instance is shared between calls or threads.
 */
package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dortatra.hyappcheap.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    /**
     * type is a Calendar field constant such as Calendar.MINUTE, and value may be negative. The
     * new GregorianCalendar starts at the current instant, and set overwrites only the fields from
     * year to minute, so the seconds carry over but the output pattern drops them. For example,
     * adding 90 to Calendar.MINUTE at 23:00 gives the next day at 00:30.
     */
    public static String DateTimeAdd(int type,int value){
        Calendar mCalendar= Calendar.getInstance();
        GregorianCalendar gc=new GregorianCalendar();
        gc.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH),mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE));
        gc.add(type, value);
        Date date=gc.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String addTime = sdf.format(date);
        return addTime;
    }
    /**
     * 获取当前时间，格式HH:mm
     */
    public static String getCurrentTime(){
        Calendar mCalendar= Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String currentTime = df.format(mCalendar.getTime());
        return currentTime;
    }

    public static String formatDateString(String dateString) {
        // The output pattern puts a fixed character after the month and another after the day,
        // then HH:mm. The input must match yyyy-MM-dd HH:mm.
        SimpleDateFormat format = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(dateString);
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取当前系统时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String GetCurrentSystemTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The long is boxed, and DateFormat.format(Object) formats a Number as epoch milliseconds.
        return formatter.format(System.currentTimeMillis());
    }

    public static String getDayText(Context context, int day) {
        Resources resources = context.getResources();
        String retStr = "";
        // Only 0 to 6 have resources; any other day returns an empty string.
        switch (day) {
            case 0:
                retStr = resources.getString(R.string.week_0);
                break;
            case 1:
                retStr = resources.getString(R.string.week_1);
                break;
            case 2:
                retStr = resources.getString(R.string.week_2);
                break;
            case 3:
                retStr = resources.getString(R.string.week_3);
                break;
            case 4:
                retStr = resources.getString(R.string.week_4);
                break;
            case 5:
                retStr = resources.getString(R.string.week_5);
                break;
            case 6:
                retStr = resources.getString(R.string.week_6);
                break;
        }

        return retStr;
    }

    /**
     * 把时和分拼成HH:mm
     */
    public static String getTimeStr(int hour, int minute) {
        // Values below 10 get a leading zero, so (7, 5) gives "07:05" and (12, 30) gives "12:30".
        // Nothing checks the range, so an hour of 25 stays "25".
        String hStr = hour < 10 ? ("0" + hour) : ("" + hour);
        String mStr = minute < 10 ? ("0" + minute) : ("" + minute);
        return hStr + ":" + mStr;
    }

    public static final long ID_TIME_BASE = 1482192000000L;

    /**
     * 以当前毫秒数作为ID
     */
    public static long newId() {
        // Calls within the same millisecond return equal values.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 按指定格式把毫秒时间转成字符串，失败时返回空串
     */
   public static String longToDateString(long dateLong, String format){
        Date date=new Date(dateLong);
        String dataStr = "";
        try {
            // An invalid or null pattern throws inside the try, which leaves the empty string as
            // the result.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            dataStr =sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }
}
