package com.dortatra.util;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * The app's one database (hy_user.db, version 1). x.getDb keeps one DbManager per DaoConfig, so
 * every call returns the same manager. x.Ext.init must have run first (HY.initialize).
 */
public class PhoneDatabaseUtils {
    public static final String DB_NAME = "hy_user.db";
    public static final int DB_VERSION = 1;

    private static final DbManager.DaoConfig USER_DB_CONFIG = new DbManager.DaoConfig()
            .setDbName(DB_NAME)
            .setDbVersion(DB_VERSION);

    public static DbManager UserDbUtils() {
        return x.getDb(USER_DB_CONFIG);
    }
}
