/*
 * Persists user-defined scenes and finds them by row id, sceneId, boxId or both, using the
 * DbManager from PhoneDatabaseUtils.UserDbUtils() on every call. Write and delete methods turn a
 * DbException into false or a printed trace, and reads return null instead. newScene only builds
 * an unsaved scene whose sceneId is probed against stored rows through getSceneBySceneId, so the
 * caller must store it with add afterwards. Scenes with a null boxId are handled apart by
 * deleteCusScn and getCustomScnsold.
 */
package com.dortatra.dao;

import com.dortatra.entity.CustomScene;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class CustomSceneDao {
    private static final String TAG = CustomSceneDao.class.getSimpleName();

    private CustomSceneDao() {
    }

    private static class SingletonInstance {
        /**
         * Created once, on the first getInstance call, by class initialisation of this holder.
         */
        private static final CustomSceneDao instance = new CustomSceneDao();
    }

    public static CustomSceneDao getInstance() {
        return CustomSceneDao.SingletonInstance.instance;
    }

    public boolean add(CustomScene scene) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Plain insert; update at the end writes over an existing row instead.
            db.save(scene);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }

    public boolean addAll(List<CustomScene> list) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // One save call for the list, so the boolean covers the whole batch.
            db.save(list);
            result = true;
            HyLogger.d(TAG, "==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
            HyLogger.d(TAG, "==add==error");
        } finally {
        }
        return result;
    }


    /***
     * 删除CustomScene*
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Removes by primary key; failures are only printed, so callers cannot tell a missing
            // row from an error.
            db.deleteById(CustomScene.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }


    public boolean deleteByScnId(String sceneId) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes every scene with this sceneId across all boxes; true even when none matched.
            db.delete(CustomScene.class, WhereBuilder.b("sceneId", "=", sceneId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        } finally {
        }
        return result;
    }

    public boolean deleteByBoxIdAndScnId(String boxId, String sceneId) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Narrower than deleteByScnId: a row goes only when both boxId and sceneId match.
            db.delete(CustomScene.class, WhereBuilder.b("boxId", "=", boxId).and("sceneId", "=", sceneId));
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        } finally {
        }
        return result;
    }

    /***
     * 删除所有数据
     */
    public void deleteAll() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Clears the rows but keeps the table; deleteTable below drops it.
            db.delete(CustomScene.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    public void deleteTable() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.dropTable(CustomScene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void deleteCusScn() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // The null value selects scenes whose boxId is unset, the same set getCustomScnsold
            // returns.
            db.delete(CustomScene.class, WhereBuilder.b("boxId", "=", null));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }

    /*** 批量删除 */
    public boolean deleteAll(List<CustomScene> db_data) {
        boolean result = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes the stored rows matching these entities; result stays false only when a
            // DbException was thrown.
            db.delete(db_data);
            result = true;
            HyLogger.d(TAG, "==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return result;
    }

    /*** 查询 */
    public List<CustomScene> getSceneInfoList() {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        List<CustomScene> infos = null;
        try {
            // Whole table, or null after a DbException.
            infos = db.findAll(CustomScene.class);
            if (null != infos) {
                infos.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return infos;
    }


    public CustomScene getSceneInfoById(String id) {
        CustomScene sceneInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Matches the id column against the string argument; findFirst gives null when nothing
            // matches.
            sceneInfo = db.selector(CustomScene.class)
                    .where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneInfo;
    }

    public CustomScene getSceneInfoBySceneId(String sceneId) {
        CustomScene sceneInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // First scene with this sceneId; the static getSceneBySceneId below runs the same
            // query without an instance.
            sceneInfo = db.selector(CustomScene.class)
                    .where("sceneId", "=", sceneId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneInfo;
    }

    public List<CustomScene> getSceneInfoListByBoxId(String boxId) {
        List<CustomScene> sceneInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // All scenes for one box, or null after a DbException.
            sceneInfo = db.selector(CustomScene.class).where("boxId", "=", boxId).findAll();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneInfo;
    }

    public CustomScene getScnByScnIdAndBoxId(String sceneId, String boxId) {
        CustomScene sceneInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Both sceneId and boxId must match, so the same sceneId under another box is not
            // returned.
            sceneInfo = db.selector(CustomScene.class)
                    .where("sceneId", "=", sceneId).and("boxId", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneInfo;
    }

    public List<CustomScene> getCustomScnsold() {
        List<CustomScene> sceneInfo = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Scenes whose boxId is unset, the rows deleteCusScn removes.
            sceneInfo = db.selector(CustomScene.class)
                    .where("boxId", "=", null).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return sceneInfo;
    }

    public static CustomScene getSceneBySceneId(String sceneId) {
        CustomScene scene = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Static so newScene's probe loop can call it directly; a non-null result means that
            // sceneId is already taken.
            scene = db.selector(CustomScene.class).where("sceneId", "=", sceneId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scene;
    }

    /**
     * 新建一个空的情景模式
     */
    public CustomScene newScene(int pos) {
        // order becomes the stored scene count and index the first numeric suffix tried for the
        // new sceneId.
        int index = 0;
        int order = 0;
        CustomSceneDao csd = new CustomSceneDao();
        // Reads the full table through a separately constructed instance; the list is the same one
        // getSceneInfoList returns on the singleton.
        List<CustomScene> Scnlist = csd.getSceneInfoList();
        String scnId = "customSce" + "_" + pos + "_";
        // With no stored scenes the suffix stays 0 and no probe is made. Otherwise probing starts
        // at the row count: pos 2 with three stored scenes tries customSce_2_3, then customSce_2_4
        // if that exists, and so on until a free id is found.
        if (null != Scnlist && !Scnlist.isEmpty()) {
            order = Scnlist.size();
            index = order;
            while (null != getSceneBySceneId(scnId + index)) {
                index++;
            }

        }

        CustomScene customScene = new CustomScene();
        customScene.setSceneName("新的情景");
        customScene.setIcon(0);
        // boxId is custom_ plus pos, for example custom_2 for pos 2, the same pos that appears in
        // the sceneId.
        customScene.setBoxId("custom_" + pos);
        customScene.setSceneId(scnId + index);
        // order is the scene count across all boxes, not the count for this box alone.
        customScene.setOrder(order);
        customScene.setVisible(1);

        return customScene;
    }

    public void update(CustomScene intelligenceInfo) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {

            // Writes the whole entity over the stored row matched by its primary key; failures are
            // only printed.
            db.update(intelligenceInfo);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
