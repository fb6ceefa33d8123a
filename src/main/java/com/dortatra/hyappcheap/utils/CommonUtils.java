/*
 * Groups stateless Android helpers. It holds a connectivity check that turns every failure into
 * false, a count of characters in one Unicode range, a status bar height lookup from system
 * resources, browser launches for any link or for two fixed agreement pages, and a table from
 * device type id to display name. No method keeps state, so callers may use them in any order as
 * long as they hold a Context.
 */
package com.dortatra.hyappcheap.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.dortatra.smartutils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing ConnectivityManager, no active network or any thrown exception
        // all fall through to the final false.
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null) {
                        // Returns true only when the active network both reports isConnected and
                        // is in the CONNECTED state.
                        return mNetworkInfo.isConnected()
                                && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
                    }
                }
            } catch (Exception e) {
                // The exception is only logged at verbose level and then swallowed, so a caller
                // cannot tell an error from being offline.
                LogUtils.v("error", e.toString());
            }
        }
        return false;
    }

    /**
     * 统计字符串中的汉字个数
     */
    public static int getChineseCount(String msg) {
        int count = 0;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(msg);
        while (m.find()) {
            // The pattern has no capture groups, so groupCount() is 0 and this loop adds exactly 1
            // per match. For example, "ab" followed by two characters from the range returns 2.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 获取状态栏高度，取不到时返回0
     */
    public static int getStatusBarHeight(Context context) {
        int i = 0;
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no resource of that name, which leaves the
        // result at 0.
        int resourceId = res.getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            i = res.getDimensionPixelSize(resourceId);
        }
        return i;
    }

    /**
     * 用浏览器打开链接
     */
    public static void gotoBrowse(String url, Context mContext) {
        // The ACTION_VIEW intent names no target package, so the system picks the handling app. If
        // no app can handle the URI, startActivity throws ActivityNotFoundException, and nothing
        // here catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * 打开隐私协议
     */
    public static void gotoBrowsePrivacy(Context mContext) {
        // The fixed privacy agreement address is opened through gotoBrowse and gets the same
        // behaviour when no handler exists.
        String url = "http://vendor.example/agreement/privacy.html";
        gotoBrowse(url, mContext);
    }

    /**
     * 打开用户协议
     */
    public static void gotoBrowseUser(Context mContext) {
        // The fixed user agreement address is opened through gotoBrowse and gets the same
        // behaviour when no handler exists.
        String url = "http://vendor.example/agreement/user-agreement.html";
        gotoBrowse(url, mContext);
    }


    /**
     * 根据设备类型id获取类型名称
     */
    public static String getTypeName(int typeID) {
        String typeName = null;
        // 1030 and 1032 share one name through the fall-through. Ids that are not listed, such as
        // 1033, return null, so callers must handle a null name.
        switch (typeID) {
            case 1000:
                typeName = "\u4e3b\u76d2";
                break;
            case 1011:
                typeName = "\u7ea2\u5916\u7a7a\u8c03";
                break;
            case 1020:
                typeName = "\u9762\u677f";
                break;
            case 1030:
            case 1032:
                typeName = "\u706f";
                break;
            case 1031:
                typeName = "\u53ef\u8c03\u5149\u706f";
                break;
            case 1040:
                typeName = "\u7a97\u5e18";
                break;
            case 1050:
                typeName = "\u7a7a\u8c03";
                break;
            case 1060:
                typeName = "\u5730\u6696";
                break;
            case 1070:
                typeName = "\u65b0\u98ce";
                break;
            case 1090:
                typeName = "\u95e8\u7a97\u78c1";
                break;
            case 1110:
                typeName = "\u7a7a\u6c14\u51c0\u5316\u5668";
                break;
            case 1130:
                typeName = "\u7a7a\u6c14\u7ad9";
                break;
            case 1160:
                typeName = "\u9065\u63a7\u5668";
                break;
            case 2010:
                typeName = "\u9876\u76d2";
                break;
        }
        return typeName;
    }
}
