/*
 * Maps a device type, an online-status string and a switch value to an icon index, which callers
 * pass to Constants.getDevIconBy.
 */
package com.dortatra.hyappcheap.adapter;

public class DevItemAdapterUtils {

    public static int getIcon(int type, String devStatus, int sw) {
        // Types with no case below keep this index, e.g. type 9999 returns 1.
        int devIcon = 1;//默认图标
        switch (type) {
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1034:
            case 1035:
                // A status counts as online only if it contains "在线", so "离线" takes the offline
                // branch; e.g. 1030 online with sw 0 gives 1.
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 0;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 1;
                } else if (!devStatus.contains("在线")) {
                    devIcon = 2;
                }
                break;
            case 1040:
                // Type 1040 ignores sw: online gives 3, anything else 4.
                if (devStatus.contains("在线")) {
                    devIcon = 3;
                } else {
                    devIcon = 4;
                }
                break;
            case 1011:
            case 1050:
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 5;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 6;
                } else if (!devStatus.contains("在线")) {
                    // Reached only when the status is not online, so one of the three branches
                    // always assigns.
                    devIcon = 7;
                }
                break;
            case 1060:
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 8;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 9;
                } else if (!devStatus.contains("在线")) {
                    // E.g. type 1060 offline gives 10 whatever sw is.
                    devIcon = 10;
                }
                break;
            case 1070:
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 11;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 12;
                } else if (!devStatus.contains("在线")) {
                    devIcon = 13;
                }
                break;
            case 1110:
            case 1130:
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 14;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 15;
                } else if (!devStatus.contains("在线")) {
                    devIcon = 16;
                }
                break;
            case 1090:
                if (devStatus.contains("在线") && sw == 1) {
                    devIcon = 17;
                } else if (devStatus.contains("在线") && sw != 1) {
                    devIcon = 18;
                } else if (!devStatus.contains("在线")) {
                    devIcon = 19;
                }
                break;
            default:
                break;
        }
        return devIcon;
    }

}
