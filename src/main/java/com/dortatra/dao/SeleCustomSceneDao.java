/*
 * Reads and writes SeleCustomScene rows in the user database through an xUtils DbManager, which
 * every method fetches again from PhoneDatabaseUtils.UserDbUtils(), so the class holds no state
 * beyond its logger tag. Callers reach it through a lazily created singleton, but update, one
 * delete overload and getSeleCusScnBySceneId are static and need no instance. Each database method
 * catches DbException itself: boolean methods report it as false, finders return null, and void
 * methods only print the stack trace. getSeleCustomScns alone uses raw SQL, joining CustomScene to
 * fill in each scene's name.
 */
package com.dortatra.dao;

import android.database.Cursor;

import com.dortatra.entity.SeleCustomScene;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 自定义场景表操作类
 */
public class SeleCustomSceneDao {

    private static final String TAG = SeleCustomSceneDao.class.getSimpleName();

    /**
     * Holder class: the JVM initialises it, and so builds the single instance, only on the first
     * getInstance call, which makes creation lazy and thread-safe without locking.
     */
    private static class SingletonInstance {
        private static final SeleCustomSceneDao instance = new SeleCustomSceneDao();
    }

    public static SeleCustomSceneDao getInstance() {
        return SingletonInstance.instance;
    }

    private SeleCustomSceneDao() {
    }

    /**
     * Inserts one row; result is set false only when save throws, so a failed insert is logged and
     * reported rather than propagated.
     */
    public boolean add(SeleCustomScene scene) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(scene);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        }
        return result;
    }

    /**
     * Saves the whole list in one save call; any DbException makes the return value false, and the
     * log text is the same as in add.
     */
    public boolean addAll(List<SeleCustomScene> list) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(list);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        }
        return result;
    }

    /**
     * Deletes by primary key; errors are swallowed, so callers cannot tell a failed delete from an
     * id that was never stored.
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.deleteById(SeleCustomScene.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sceneId filter as deleteByScnId, but static and with no result; every row with this
     * sceneId is removed, whatever its boxId.
     */
    public static void delete(String sceneId) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SeleCustomScene.class, WhereBuilder.b("sceneId", "=", sceneId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean deleteByScnId(String sceneId) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SeleCustomScene.class, WhereBuilder.b("sceneId", "=", sceneId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Narrows the delete to rows matching both boxId and sceneId, so the same scene stays under
     * other boxes; returns false only on DbException, not when nothing matched.
     */
    public boolean deleteByBoxIdAndScnId(String boxId,String sceneId) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SeleCustomScene.class, WhereBuilder.b("boxId", "=", boxId).and("sceneId", "=",sceneId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Empties the table but keeps its schema, unlike deleteTable, which drops the table itself.
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SeleCustomScene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteTable() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.dropTable(SeleCustomScene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes null as the boxId value, so the rows removed are those matched by the condition
     * WhereBuilder builds for a null value.
     */
    public void deleteCusScn() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(SeleCustomScene.class, WhereBuilder.b("boxId", "=", null));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the given entities as xUtils matches them to stored rows; returns true unless
     * DbException is thrown.
     */
    public boolean deleteAll(List<SeleCustomScene> list) {
        boolean result = true;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(list);
            result = true;
            HyLogger.d(TAG, "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns every stored row, or null when findAll throws.
     */
    public List<SeleCustomScene> getSceneInfoList() {
        List<SeleCustomScene> infolist = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            infolist = db.findAll(SeleCustomScene.class);
            if (infolist != null) {
                infolist.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * Compares the id column with a String argument and returns the first matching row, or null.
     */
    public SeleCustomScene getSceneInfoById(String id) {
        SeleCustomScene info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SeleCustomScene.class).where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * First row with this sceneId; if several boxes hold the scene, the query gives no order, so
     * which row comes back is not fixed.
     */
    public SeleCustomScene getSceneInfoBySceneId(String sceneId) {
        SeleCustomScene info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SeleCustomScene.class).where("sceneId", "=", sceneId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Same query as getSeleCustomScnListByBoxId: all rows under boxId, or null when the query
     * throws.
     */
    public List<SeleCustomScene> getSceneInfoListByBoxId(String boxId) {
        List<SeleCustomScene> infolist = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            infolist = db.selector(SeleCustomScene.class).where("boxId", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return infolist;
    }

    /**
     * Both conditions must hold, so this finds the scene's entry for one box only.
     */
    public SeleCustomScene getScnByScnIdAndBoxId(String sceneId,String boxId) {
        SeleCustomScene info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SeleCustomScene.class).where("sceneId", "=", sceneId).and("boxId", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    public List<SeleCustomScene> getSeleCustomScnListByBoxId(String boxId) {
        List<SeleCustomScene> info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SeleCustomScene.class).where("boxId", "=", boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Static; writes the entity's current fields back to its stored row, and failures are only
     * printed.
     */
    public static void update(SeleCustomScene scene) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.update(scene);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the list by hand from a raw join instead of the selector, so every column read below
     * must appear in the select list.
     */
    public List<SeleCustomScene> getSeleCustomScns() {

        List<SeleCustomScene> resultList = null;
        Cursor cursor = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        StringBuilder builder = new StringBuilder();
        // The left join keeps each matching SeleCustomScene row even when CustomScene has no row
        // for its sceneId, and then sceneName is null. In LIKE, '_' matches any one character, so
        // '%custom_%' needs at least one character after "custom": "box_custom1" matches, but
        // "mycustom" does not.
        builder.append(" select a.boxId,a.sceneId,a.userId,a.visible,a.icon,a.appOrderId,b.sceneName from ");
        builder.append("SeleCustomScene a left join CustomScene b on a.sceneId=b.sceneId where a.boxId like '%custom_%'");

        try {
            cursor = db.execQuery(builder.toString());
            if (cursor != null) {
                // The list is created only once execQuery has returned a cursor, so callers get
                // null when the query failed and an empty list when no rows matched.
                resultList = new ArrayList<SeleCustomScene>();
                // If several CustomScene rows share a sceneId, the join yields one row, and so one
                // object, per match.
                while (cursor.moveToNext()) {
                    SeleCustomScene cusScn = new SeleCustomScene();
                    // Indexes are looked up by the plain column names of the select list;
                    // sceneName comes from CustomScene b.
                    int userId = cursor.getColumnIndex("userId");
                    int boxId = cursor.getColumnIndex("boxId");
                    int sceneId = cursor.getColumnIndex("sceneId");
                    int sceneName = cursor.getColumnIndex("sceneName");
                    int visible = cursor.getColumnIndex("visible");
                    int icon = cursor.getColumnIndex("icon");
                    int appOrderId = cursor.getColumnIndex("appOrderId");
                    cusScn.setUserId(cursor.getInt(userId));
                    cusScn.setBoxId(cursor.getString(boxId));
                    cusScn.setSceneId(cursor.getString(sceneId));
                    cusScn.setSceneName(cursor.getString(sceneName));
                    cusScn.setVisible(cursor.getInt(visible));
                    cusScn.setIcon(cursor.getInt(icon));
                    cusScn.setAppOrderId(cursor.getInt(appOrderId));
                    resultList.add(cusScn);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finished or the query threw;
            // close errors are only printed.
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Static counterpart of getSceneInfoBySceneId with the same query, usable without the
     * singleton.
     */
    public static SeleCustomScene getSeleCusScnBySceneId(String sceneId) {
        SeleCustomScene info = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            info = db.selector(SeleCustomScene.class).where("sceneId", "=", sceneId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return info;
    }


}
