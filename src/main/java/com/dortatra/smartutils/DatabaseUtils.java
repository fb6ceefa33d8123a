package com.dortatra.smartutils;

import com.dortatra.util.PhoneDatabaseUtils;

import org.xutils.DbManager;

/**
 * Devices and messages live in the same database as the user data (PhoneDatabaseUtils): the UI
 * reads through both DAO layers what the other writes.
 */
public class DatabaseUtils {

    public static DbManager DeviceDbUtils() {
        return PhoneDatabaseUtils.UserDbUtils();
    }

    public static DbManager MessageDbUtils() {
        return PhoneDatabaseUtils.UserDbUtils();
    }
}
