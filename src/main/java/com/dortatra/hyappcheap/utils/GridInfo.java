/*
 * Holds one scene cell's data: an icon value, the scene name, a place text, the owning box id, the
 * scene id and a selection flag. Only the flag can change after construction.
 */
package com.dortatra.hyappcheap.utils;

public class GridInfo {
    private int  sceneIcon;
    private  String  sceneName;
    private String scenePlace;
    private String BelongboxId;
    private String SceneId;
    private  boolean isSeleted;

    public GridInfo(int sceneIcon, String sceneName, String scenePlace, String boxId, String sceneId,boolean isSeleted) {
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
        this.scenePlace = scenePlace;
        BelongboxId = boxId;
        SceneId = sceneId;
        this.isSeleted=isSeleted;
    }

    /**
     * Leaves isSeleted at its default of false until setSeleted is called.
     */
    public GridInfo(int sceneIcon, String sceneName, String scenePlace, String boxId, String sceneId) {
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
        this.scenePlace = scenePlace;
        BelongboxId = boxId;
        SceneId = sceneId;
    }

    public int getSceneIcon() {
        return sceneIcon;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getScenePlace() {
        return scenePlace;
    }

    public String getBelongboxId() {
        return BelongboxId;
    }

    public String getSceneId() {
        return SceneId;
    }
    public boolean getisSelected(){ return isSeleted;}
    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }
}
