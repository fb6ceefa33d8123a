/*
 * Lets the user mark one scene, passed in through the intent, as frequently used, and sends the
 * combined list of selected scenes to the server when the screen is left. onCreate reads the scene
 * and fills the labels. It sets the switch from whether SeleSceneDao already holds a row for the
 * scene's scene id and box id. onClick changes only the local table: switching on adds a row with
 * the next free app order id, and switching off deletes that row. onBackClick merges the
 * custom-scene rows with the box-scene rows, uploads them with the user id and token, and closes
 * the screen with a result code that reflects the upload.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.util.PortsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditBoxSceneActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key under which start puts the Scene and onCreate reads it back.
     */
    public static final String SCENE_KEY = "scene_key";
    private PortsUtils portsUtils = null;
    /**
     * Mirrors the switch: true while the scene has a row in the selected box-scene table. It stays
     * true, and the switch shows on, when no scene arrives in the intent.
     */
    boolean isInOfenUse = true;
    @ViewInject(R.id.sceneName)
    private TextView sceneName;
    @ViewInject(R.id.belongArea)
    private TextView belongArea;
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.imgAdd)
    private ImageView imgAdd;
    Scene scene;
    SeleSceneDao seleSceneDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_box_scene);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));

        portsUtils = new PortsUtils(this);

        imgAdd.setOnClickListener(this);

        scene = getIntent().getParcelableExtra(SCENE_KEY);
        seleSceneDao = SeleSceneDao.getInstance();
        if (scene != null) {
            // The box name labels which terminal the scene belongs to; an empty name falls back to
            // a fixed label.
            String boxInfoName = BoxInfoDao.getInstance().getBoxInfoByBoxId(scene.getBoxId()).getName();
            if (!TextUtils.isEmpty(boxInfoName)) {
                belongArea.setText(boxInfoName);
            } else {
                belongArea.setText("新的智能终端");
            }
            // Names longer than five characters are cut to their first six, so "ABCDEFGH" shows as
            // "ABCDEF", while the toolbar below keeps the full name.
            if (scene.getSceneName().length() > 5) {
                sceneName.setText(scene.getSceneName().substring(0, 6));
            } else {
                sceneName.setText(scene.getSceneName());
            }
            toolbarTitle.setText(scene.getSceneName());
            // A stored row for this scene and box means it is already in frequent use, which
            // decides the initial switch image below.
            SeleBoxScene seleBoxScene = seleSceneDao.getSeleScnByScnIdAndBoxId(scene.getSceneId(), scene.getBoxId());
            if (seleBoxScene == null) {
                isInOfenUse = false;
            } else {
                isInOfenUse = true;
            }
        }
        if (isInOfenUse) {
            imgAdd.setImageResource(R.drawable.switch_on);
        } else {
            imgAdd.setImageResource(R.drawable.switch_off);
        }
    }

    @Event(R.id.back)
    private void onBackClick(View view) {
        Map<String, Object> map1 = new HashMap<>();
        SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();
        List<SeleCustomScene> controlList = new ArrayList<>();
        // Every row of both tables is uploaded, not only the current scene, so the server receives
        // the whole selection.
        List<SeleBoxScene> seleBoxSceneList = seleSceneDao.getSceneInfoList();
        int userId = PreferencesUtils.getInt(EditBoxSceneActivity.this, "userId");
        List<SeleCustomScene> seleCustomSceneList = seleCustomSceneDao.getSceneInfoList();
        if (seleCustomSceneList != null && seleCustomSceneList.size() != 0) {
            controlList = seleCustomSceneList;
        } else {
            controlList = new ArrayList<>();
        }
        if (seleBoxSceneList != null && seleBoxSceneList.size() != 0) {
            for (SeleBoxScene s : seleBoxSceneList) {
                // Each box-scene row is converted into a SeleCustomScene stamped with the current
                // user id, so both kinds share one element type in the request.
                SeleCustomScene customScene = new SeleCustomScene();
                customScene.setUserId(userId);
                customScene.setSceneId(s.getSceneId());
                customScene.setBoxId(s.getBoxId());
                customScene.setIcon(s.getIcon());
                customScene.setOrder(s.getOrder());
                customScene.setAppOrderId(s.getAppOrderId());
                customScene.setSceneName(s.getSceneName());
                customScene.setVisible(s.getVisible());
                controlList.add(customScene);

            }
        }
        String token = PreferencesUtils.getString(EditBoxSceneActivity.this, "token");
        map1.put("userId", userId);
        map1.put("scenes", controlList);
        map1.put("token", token);
        portsUtils.AccessUpCfgScn(map1, new OnGetBoxInfoResult() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LogUtil.e("获取到version====", response);
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(response);
                JsonObject jsonObject = el.getAsJsonObject();
                JsonElement jsonElement = jsonObject.get("version");
                // Gson's toString keeps the JSON form of the value, so a string version is stored
                // with its quotes and a number as its digits.
                String version = jsonElement.toString();
                PreferencesUtils.putString(EditBoxSceneActivity.this, "version", version);
                ToastUtil.showCusToast("操作成功", EditBoxSceneActivity.this);
                Intent i = new Intent();
                // The screen stays open until the server answers; success returns RESULT_OK and
                // failure returns RESULT_CANCELED to the activity that called start.
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Pop.popToast(EditBoxSceneActivity.this, msg);
                ToastUtil.showCusToast("上传常用情景失败", EditBoxSceneActivity.this);
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAdd:
                // The flag is flipped first, so the branches below act on the new state.
                isInOfenUse = !isInOfenUse;

                if (isInOfenUse) {
                    //向数据库选择控件表插入情景数据
                    SeleCustomSceneDao seleCustomSceneDao = SeleCustomSceneDao.getInstance();
                    // App order ids from both tables are pooled, so the new scene is ordered after
                    // everything already selected.
                    List<Integer> appOrderIdList = new ArrayList<>();
                    List<SeleCustomScene> seleCustomSceneList = seleCustomSceneDao.getSceneInfoList();
                    if (seleCustomSceneList != null && seleCustomSceneList.size() != 0) {
                        for (SeleCustomScene c : seleCustomSceneList) {
                            int appOrderId = c.getAppOrderId();
                            appOrderIdList.add(appOrderId);
                        }
                    }
                    List<SeleBoxScene> seleBoxSceneList = seleSceneDao.getSceneInfoList();
                    if (seleBoxSceneList != null && seleBoxSceneList.size() != 0) {
                        for (SeleBoxScene s : seleBoxSceneList) {
                            int appOrderId = s.getAppOrderId();
                            appOrderIdList.add(appOrderId);
                        }
                    }
                    // The next order is the largest existing id plus one; for example, ids 2, 7
                    // and 3 give 8. With no rows it stays 1, and a maximum of -1, which would give
                    // 0, also yields 1.
                    int orderId = 1;
                    if (appOrderIdList.size() != 0) {
                        int maxOrderId = Collections.max(appOrderIdList);
                        int order = maxOrderId + 1;
                        if (order != 0) {
                            orderId = order;
                        } else {
                            orderId = 1;
                        }
                    }
                    SeleBoxScene seleBoxScene = new SeleBoxScene(scene.getSceneId(), scene.getBoxId(), scene.getSceneName(), scene.getIcon(), orderId);
                    // Only the local table changes here; the server learns of it when onBackClick
                    // uploads.
                    seleSceneDao.add(seleBoxScene);
                    imgAdd.setImageResource(R.drawable.switch_on);
                } else {
                    //从数据库的选择控件表删除数据
                    seleSceneDao.deleteByBoxIdAndScnId(scene.getBoxId(), scene.getSceneId());
                    imgAdd.setImageResource(R.drawable.switch_off);
                }
                break;

        }
    }

    /**
     * 供外部调用
     */
    public static void start(Activity activity, Scene scene) {
        Intent intent = new Intent();
        intent.setClass(activity, EditBoxSceneActivity.class);
        intent.putExtra(SCENE_KEY, scene);
        activity.startActivityForResult(intent, 1);
    }
}
