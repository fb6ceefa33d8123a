/*
 * Holds static lookup tables that pair a row index with a drawable resource id, plus accessors
 * that turn an index into a drawable. An out-of-range index falls back to a fixed row instead of
 * throwing. getIcon converts a device type, a status string and a switch value into a row position
 * in getdevIconBystatus, and getDevIconBy then resolves that position to a drawable. A
 * phone-number pattern, a switch key string and a table from type id to name complete the class.
 */
package com.dortatra.hyappcheap.utils;

import com.dortatra.hyappcheap.R;

public final class Constants {
    //手机号码正则表达式
    public static final String PHONE_NUMBER_REG = "^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";

    public static final String AIRRADIO_SWITCH = "airRadioSwitch"; //空调的开关

    /**
     * Each row is {position, drawable}. The accessor indexes by row position and reads column 1,
     * so column 0 must stay equal to the row position for the two to agree. The 30 rows give valid
     * indexes 0 to 29. Rows 5 and 6 are the icon values that GetAllDataUtils.getSceneList assigns
     * by scene name.
     */
    public static final int[][] sceneIcons = {
            {0, R.drawable.scn_default00},  //默认
            {1, R.drawable.scn_reading01},  //阅读
            {2, R.drawable.scn_sleep02},    //睡眠
            {3, R.drawable.scn_on03},       //开灯
            {4, R.drawable.scn_off04},
            {5, R.drawable.scn_gohome05},   //回家模式
            {6, R.drawable.scn_frmhome06},  //离家模式
            {7, R.drawable.scn_receive08},
            {8, R.drawable.scn_game09},     //游戏
            {9, R.drawable.scn_movie10},    //电影
            {10, R.drawable.scn_entertainment11},   //休闲娱乐
            {11, R.drawable.scn_projector12},   //投影
            {12, R.drawable.scn_night13},       //夜灯
            {13, R.drawable.scn_meeting14},     //会议
            {14, R.drawable.scn_dining15},      //聚餐
            {15, R.drawable.scn_dining16},      //聚餐
            {16, R.drawable.scn_cooking17},
            {17, R.drawable.scn_music_18},
            {18, R.drawable.scn_candlelight19},     //烛光模式
            {19, R.drawable.scn_breakfast20},       //早餐
            {20, R.drawable.scn_lunch21},
            {21, R.drawable.scn_dinner22},          //晚餐
            {22, R.drawable.scn_go_work23},         //上班
            {23, R.drawable.scn_after_work24},      //下班
            {24, R.drawable.scn_rest25},            //休息
            {25, R.drawable.scn_energy_saving26},   //节能模式
            {26, R.drawable.scn_leisure07},         //休闲模式
            {27, R.drawable.scn_curtain28},       //开
            {28, R.drawable.scn_welcom27},
            {29, R.drawable.scn_curtain29},	//收
    };

    /**
     * 根据索引获取情景图标，越界时取默认图标
     */
    public static final int getSceneIcon(int index) {
        // For example, getSceneIcon(30) and getSceneIcon(-1) both return row 0's drawable,
        // scn_default00.
        if (index < 0 || index >= sceneIcons.length) {
            index = 0;
        }
        return sceneIcons[index][1];
    }

    /**
     * The 20 rows come in groups, one group per device kind. Each group has three rows, except the
     * curtain group, which has only rows 3 and 4. getIcon returns positions in this table.
     */
    public static final int[][] getdevIconBystatus = {
            {0, R.drawable.lamp00_pre},
            {1, R.drawable.lamp00_dis},
            {2, R.drawable.lamp00_nor},
            {3, R.drawable.curtain10_pre},
            {4, R.drawable.curtain10_dis},
            {5, R.drawable.air14_pre},
            {6, R.drawable.air14_dis},
            {7, R.drawable.air14_nor},

            {8, R.drawable.floor_h11_pre},
            {9, R.drawable.floor_h11_dis},
            {10, R.drawable.floor_h11_nor},
            {11, R.drawable.fresh12_pre},
            {12, R.drawable.fresh12_dis},
            {13, R.drawable.fresh12_nor},
            {14, R.drawable.air_quality13_pre},
            {15, R.drawable.air_quality13_dis},
            {16, R.drawable.air_quality13_nor},

            {17, R.drawable.magnetic_door16_dis},
            {18, R.drawable.magnetic_door16_pre},
            {19, R.drawable.magnetic_door16_nor},
    };

    /**
     * 根据状态索引获取设备图标，越界时取第一个
     */
    public static final int getDevIconBy(int index) {
        // An out-of-range index falls back to row 0, lamp00_pre, not to row 1, which getIcon
        // returns for unknown types.
        if (index < 0 || index >= getdevIconBystatus.length) {
            index = 0;
        }
        return getdevIconBystatus[index][1];
    }

    /**
     * Ten rows of selector drawables, so valid indexes are 0 to 9.
     */
    public static final int[][] lightIcons = {
            {0, R.drawable.light_default_selector},
            {1, R.drawable.light_bedside_selector},
            {2, R.drawable.light_dome_selector},
            {3, R.drawable.light_dining_selector},
            {4, R.drawable.light_shoot_selector},
            {5, R.drawable.light_head_selector},
            {6, R.drawable.light_floor_selector},
            {7, R.drawable.light_wall_selector},
            {8, R.drawable.light_08_selector},
            {9, R.drawable.light_canister_selector}
    };

    /**
     * 根据索引获取灯的导航图标，越界时取默认图标
     */
    public static final int getNavLightIcon(int index) {
        // For example, getNavLightIcon(10) returns row 0, light_default_selector.
        if (index < 0 || index >= lightIcons.length) {
            index = 0;
        }
        return lightIcons[index][1];
    }

    /**
     * Holds the same twenty rows, in the same order, as getdevIconBystatus.
     */
    public static final int[][] getdevIconByIcon = {
            {0, R.drawable.lamp00_pre},
            {1, R.drawable.lamp00_dis},
            {2, R.drawable.lamp00_nor},
            {3, R.drawable.curtain10_pre},
            {4, R.drawable.curtain10_dis},
            {5, R.drawable.air14_pre},
            {6, R.drawable.air14_dis},
            {7, R.drawable.air14_nor},

            {8, R.drawable.floor_h11_pre},
            {9, R.drawable.floor_h11_dis},
            {10, R.drawable.floor_h11_nor},
            {11, R.drawable.fresh12_pre},
            {12, R.drawable.fresh12_dis},
            {13, R.drawable.fresh12_nor},
            {14, R.drawable.air_quality13_pre},
            {15, R.drawable.air_quality13_dis},
            {16, R.drawable.air_quality13_nor},

            {17, R.drawable.magnetic_door16_dis},
            {18, R.drawable.magnetic_door16_pre},
            {19, R.drawable.magnetic_door16_nor},
    };


    //根据设备类型、在线状态和开关返回getdevIconBystatus中的索引
    public static final int getIcon(int type, String status, int sw) {
        // Starts at 1, the same value the default branch returns, so an unlisted type maps to row
        // 1 of getdevIconBystatus.
        int icon = 1;
        // Each listed type uses its own group of rows. A status containing the fixed substring
        // with sw equal to 1 picks the group's first row. The same status with any other sw picks
        // the second row, and any other status picks the third. status must be non-null for every
        // listed type because contains is called on it; only the default branch ignores it.
        switch (type) {
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1034:
            case 1035:
                // The lamp types 1030 to 1035 map to rows 0, 1 or 2.
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 0;
                    } else {
                        icon = 1;
                    }
                } else {
                    icon = 2;
                }
                break;
            // For example, type 1050 with a status containing the substring and sw 1 gives 5, and
            // getDevIconBy(5) returns air14_pre. The same type with sw 0 gives 6, and with a
            // status lacking the substring it gives 7.
            case 1011:
            case 1050:
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 5;
                    } else {
                        icon = 6;
                    }
                } else {
                    icon = 7;
                }
                break;
            case 1040:
                // sw is ignored for this type because only the two rows 3 and 4 exist for it.
                if (status.contains("\u5728\u7ebf")) {
                    icon = 3;
                } else {
                    icon = 4;
                }
                break;
            case 1060:
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 8;
                    } else {
                        icon = 9;
                    }
                } else {
                    icon = 10;
                }
                break;
            case 1070:
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 11;
                    } else {
                        icon = 12;
                    }
                } else {
                    icon = 13;
                }
                break;
            // These two types share rows 14 to 16.
            case 1110:
            case 1130:
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 14;
                    } else {
                        icon = 15;
                    }
                } else {
                    icon = 16;
                }
                break;
            case 1090:
                if (status.contains("\u5728\u7ebf")) {
                    if (sw == 1) {
                        icon = 17;
                    } else {
                        icon = 18;
                    }
                } else {
                    icon = 19;
                }
                break;
            default:
                icon = 1;
                break;
        }
        return icon;
    }

    /**
     * Eight background rows, so valid indexes are 0 to 7.
     */
    public static final int[][] getBoxBackGround = {
            {0, R.drawable.img_bg01},
            {1, R.drawable.img_bg02},
            {2, R.drawable.img_bg03},
            {3, R.drawable.img_bg04},
            {4, R.drawable.img_bg05},
            {5, R.drawable.img_bg06},
            {6, R.drawable.img_bg07},
            {7, R.drawable.img_bg08},
    };

    /**
     * 根据索引获取主盒背景图，越界时取索引1
     */
    public static final int getBoxBgIconBy(int index) {
        // Unlike the other accessors, an out-of-range index falls back to row 1. So
        // getBoxBgIconBy(8) returns img_bg02, and row 0 is reached only by asking for 0.
        if (index < 0 || index >= getBoxBackGround.length) {
            index = 1;
        }
        return getBoxBackGround[index][1];
    }

    /**
     * 根据设备类型id获取类型名称
     */
    public static String getTypeName(int typeID) {
        String typeName = null;
        // Unlike CommonUtils.getTypeName, 1032 gets its own name here instead of sharing 1030's.
        // Unlisted ids, including 1033 to 1035, which getIcon accepts, return null.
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
                typeName = "\u706f";
                break;
            case 1031:
                typeName = "\u53ef\u8c03\u5149\u706f";
                break;
            case 1032:
                typeName = "\u7ee7\u7535\u5668";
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
