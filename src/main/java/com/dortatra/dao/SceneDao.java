/*
 * Reads and writes Scene records in the user database through xUtils' DbManager, which every
 * method fetches anew from PhoneDatabaseUtils.UserDbUtils(), so the DAO keeps no state of its own
 * beyond its singleton. Writes and deletes catch DbException, print the stack trace and report
 * failure as false or not at all, while queries return null when the query throws. Rows are
 * matched by id, sceneId or boxId, and most filters use sceneId, boxId or both. No call order is
 * required.
 */
package com.dortatra.dao;

import com.dortatra.smartutils.HyLogger;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.util.PhoneDatabaseUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SceneDao {

    private static final String TAG = SceneDao.class.getSimpleName();

    /**
     * Holder class: the JVM initializes it, and so builds the single SceneDao, only on the first
     * getInstance call.
     */
    private static class SingletonInstance {
        private static final SceneDao instance = new SceneDao();

    }

    private SceneDao() {

    }

    public static SceneDao getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Returns true only when save completes without a DbException; the outcome is also logged
     * under TAG.
     */
    public boolean add(Scene scene) {
        boolean flag = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(scene);
            flag = true;
            HyLogger.d(TAG,"==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG,"==add==error");
        } finally {
        }
        return flag;
    }
    /**
     * Saves the whole list in one save call and returns true unless it throws; it logs the same
     * messages as add.
     */
    public boolean addAll(List<Scene> scenes) {
        boolean flag = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.save(scenes);
            flag = true;
            HyLogger.d(TAG,"==add==success");
        } catch (DbException e) {
            e.printStackTrace();
            HyLogger.d(TAG,"==add==error");
        } finally {
        }
        return flag;
    }

    /**
     * Deletes by primary key; failures are only printed, so callers cannot tell whether a row was
     * removed.
     */
    public void delete(int id) {
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.deleteById(Scene.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }
   /**
    * Removes every Scene whose sceneId equals scnId; it returns true even when no row matched,
    * since only an exception yields false.
    */
   public boolean deleteByScnId(String scnId){
       boolean flag = false;
       DbManager db = PhoneDatabaseUtils.UserDbUtils();
       try {
           db.delete(Scene.class,
                   WhereBuilder.b("sceneId", "=", scnId));
           flag = true;
       } catch (DbException e) {
           e.printStackTrace();
       } finally {
       }
       return flag;
   }

    /**
     * Removes all Scenes of one boxId; as with the other deletes, true means no exception, not
     * that rows existed.
     */
    public boolean deleteByBoxId(String boxId){
        boolean flag = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(Scene.class,
                    WhereBuilder.b("boxId", "=", boxId));
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return flag;
    }

    /**
     * Both conditions must hold, so only the scene with this sceneId under this boxId is removed.
     */
    public boolean deleteByBoxIdAndScnId(String boxId, String scnId){
        boolean flag = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(Scene.class,
                    WhereBuilder.b("boxId", "=", boxId).and("sceneId", "=", scnId));
            flag = true;
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return flag;
    }

    /**
     * Empties the Scene table but keeps its structure, unlike deleteTable.
     */
    public void deleteAll(){
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.delete(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }
    /**
     * Drops the Scene table itself.
     */
    public void deleteTable(){
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            db.dropTable(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
    }
    /**
     * 删除boxId为空的Scene
     */
    public void deleteCusScn(){
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // A null value is passed to the "=" condition here, so the rows matched depend on how
            // WhereBuilder renders a null comparison.
            db.delete(Scene.class,
                    WhereBuilder.b("boxId", "=", null));
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
    }

    /**
     * 批量删除场景
     * @param mscenes 要删除的场景
     */
    public boolean deleteAll(List<Scene> mscenes) {
        boolean flag = false;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            // Deletes the given entities in one call; true means no DbException was thrown.
            db.delete(mscenes);
            flag = true;
            HyLogger.d(TAG,"==dele==success");
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return flag;

    }


    /**
     * Returns every stored Scene, or null if findAll throws.
     */
    public List<Scene> getSceneInfoList() {
        List<Scene> mScenes = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScenes = db.findAll(Scene.class);
            if (mScenes != null) {
                int count = mScenes.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
        return mScenes;
    }
    /**
     * Uses a selector with no where clause, so it returns the same rows as getSceneInfoList.
     */
    public List<Scene> getBoxSceneInfoList() {
        List<Scene> mScenes = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScenes = db.selector(Scene.class).findAll();
            if (mScenes != null) {
                int count = mScenes.size();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return mScenes;
    }

    /**
     * Matches the id column against a String; it yields the first match, or null if the query
     * throws.
     */
    public Scene getSceneInfoById(String id) {
        Scene mScene = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScene = db.selector(Scene.class)
                    .where("id", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return mScene;
    }

    /**
     * Returns the first Scene whose sceneId matches; if several rows share a sceneId, the rest are
     * ignored.
     */
    public Scene getSceneInfoBySceneId(String scnId) {
        Scene mScene = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScene = db.selector(Scene.class)
                    .where("sceneId", "=", scnId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        }
        return mScene;
    }


    /**
     * Collects every Scene of the given boxId, or null if the query throws.
     */
    public List<Scene> getSceneInfoListByBoxId(String boxId) {
        List<Scene> mScenes = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScenes = db.selector(Scene.class)
                    .where("boxId","=",boxId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
        return mScenes;
    }

    /**
     * Narrows the lookup to one box, so equal sceneIds under different boxIds stay distinct.
     */
    public Scene getScnByScnIdAndBoxId(String scnId, String boxId) {
        Scene mScene = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScene = db.selector(Scene.class)
                    .where("sceneId","=",scnId).and("boxId", "=", boxId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
        return mScene;
    }

    /**
     * Selects with the same null boxId condition as deleteCusScn, so both act on the same rows.
     */
    public List<Scene> getCustomScnsold(){
        List<Scene> mScenes = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            mScenes = db.selector(Scene.class)
                    .where("boxId", "=", null).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }

        return mScenes;
    }

    /**
     * Static counterpart of getSceneInfoBySceneId with the same query, callable without
     * getInstance.
     */
    public static Scene getSceneBySceneId(String scnId){
        Scene scene = null;
        DbManager db = PhoneDatabaseUtils.UserDbUtils();
        try {
            scene = db.selector(Scene.class).
                    where("sceneId", "=", scnId).
                    findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {

        }
        return scene;
    }
}
