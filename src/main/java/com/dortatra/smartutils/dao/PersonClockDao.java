/*
 * Saves PersonalClock rows through the DbManager from DatabaseUtils.MessageDbUtils, the same
 * shared database. The constructor ignores its Context.
 */
package com.dortatra.smartutils.dao;

import android.content.Context;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.LogUtils;
import com.dortatra.smartutils.entity.PersonalClock;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * The PersonalClock table of the message database. add catches its own errors.
 */
public class PersonClockDao {
    private static final String TAG = "PersonClockDao";

    public PersonClockDao(Context context) {
    }

    public boolean add(PersonalClock clock) {
        DbManager db = DatabaseUtils.MessageDbUtils();
        try {
            db.save(clock);
            return true;
        } catch (DbException e) {
            LogUtils.e(TAG, "==add==error:" + e.getMessage());
            return false;
        }
    }
}
