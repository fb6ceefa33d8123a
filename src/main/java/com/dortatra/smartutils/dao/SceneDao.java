/*
 * Stores scenes in the Scene table and creates new ones under the next free scn-prefixed id.
 * newScene reads the visible scenes from getSceneList to pick the order and box id, then probes
 * getSceneBySceneId for a free id, saves the scene and reads the row back. Deleting by sceneId
 * also removes that scene's SceneDevice rows. Failures are printed and turn into false, null or
 * nothing.
 */
package com.dortatra.smartutils.dao;

import com.dortatra.smartutils.DatabaseUtils;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.smartutils.entity.SceneDevice;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SceneDao {

    private static final String TAG = "SceneDao";

    public boolean add(Scene cp) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.save(cp);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;

    }

    public static Scene newScene() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<Scene> scenes = getSceneList();
        int id = 0;
        String boxId = null;
        int order = 0;
        if (scenes != null && !scenes.isEmpty()) {
            // Only visible scenes are counted, but getSceneBySceneId also finds hidden ones, so
            // the probe below skips ids that hidden scenes use. Example: with scn0, scn1 and scn3
            // visible, the probe starts at 3, finds scn3 taken, and the new scene gets scn4 with
            // order 3.
            order = scenes.size();
            id = order;
            // The box id is copied from the first visible scene. With no visible scenes, order
            // stays 0, boxId stays null and the probe starts at scn0.
            boxId = scenes.get(0).getBoxId();
        }
        while ((getSceneBySceneId("scn" + id)) != null) {
            id++;
        }
        Scene scene = new Scene();
        scene.setSceneName("新建情景");
        scene.setIcon(0);
        scene.setBoxId(boxId);
        scene.setSceneId("scn" + id);
        // order equals the count of visible scenes. So when their orders run from 0 to n-1, the
        // new scene sorts last in getSceneList.
        scene.setOrder(order);
        scene.setVisible(1);
        try {
            dbManager.save(scene);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reading the scene back by sceneId returns the saved row. If save failed, the probed id
        // is still unused, so this returns null.
        return getSceneBySceneId(scene.getSceneId());
    }

    /**
     * Deletes by primary key only. Unlike delete(String), it leaves that scene's SceneDevice rows
     * in place.
     */
    public void delete(int id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.deleteById(Scene.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both deletes share one try block, so if the Scene delete throws, the SceneDevice rows are
     * left in place.
     */
    public static void delete(String sceneId) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(Scene.class, WhereBuilder.b("sceneId", "=", sceneId));
            dbManager.delete(SceneDevice.class, WhereBuilder.b("sceneId", "=", sceneId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the Scene table only. SceneDevice rows are not touched.
     */
    public void deleteAll() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.delete(Scene.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scenes whose visible value is not 1 are left out. The result may be null on failure, which
     * newScene checks for along with an empty list.
     */
    public static List<Scene> getSceneList() {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        List<Scene> list = null;
        try {
            list = dbManager.selector(Scene.class)
                    .where("visible", "=", "1")
                    .orderBy("order")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Calls update, not saveOrUpdate as NavigationDao.update does, and returns no status.
     */
    public static void update(Scene scene) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        try {
            dbManager.update(scene);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first match. Nothing in this class keeps scene names unique, and newScene gives
     * every scene it creates the same default name.
     */
    public static Scene getSceneBySceneName(String name) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Scene scene = null;
        try {
            scene = dbManager.selector(Scene.class)
                    .where("sceneName", "=", name)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scene;
    }

    public static Scene getSceneBySceneId(String id) {
        DbManager dbManager = DatabaseUtils.DeviceDbUtils();
        Scene scene = null;
        try {
            scene = dbManager.selector(Scene.class)
                    .where("sceneId", "=", id)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return scene;
    }
}
