/*
 * Lets the user pick favourite scenes for each box and upload the choice. initScn builds one list
 * row per box from BoxInfoDao. Each row holds grid entries: first the scenes recorded for that box
 * in SeleSceneDao, marked selected, then the box's remaining scenes from SceneDao. A snapshot of
 * the selection table is taken at start so Back can restore it. Save instead uploads the current
 * table with the stored token through PortsUtils, keeps the returned version and finishes with
 * RESULT_OK.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.GridItemAdapter;
import com.dortatra.hyappcheap.utils.GridInfo;
import com.dortatra.hyappcheap.utils.ListViewScnData;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtil;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;
import com.dortatra.util.PortsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddSceneActivity extends Activity implements View.OnClickListener
{
    Context mContext;
    ListView mListView;
    @ViewInject(R.id.list_view_add_scene)
    private ListView list_view_add_scene;
    @ViewInject(R.id.tvClear)
    private TextView tvSave;
    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;
    /**
     * Holds the selection table as it was before this screen changed it; the Back branch rewrites
     * the table from this list.
     */
    List<SeleBoxScene> originSeleScnList;
    private MainActivity mainActivity;
    private PortsUtils portsUtils = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        // Injection has to run before the annotated TextViews are used below, otherwise they are
        // still null.
        x.view().inject(this);
        mContext = this;
        portsUtils=new PortsUtils(mContext);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.background));
        tvbarTitle.setText("添加场景");
        // The title bar's right-hand text view (tvClear) is reused as the Save button; its click
        // goes to the tvClear case in onClick.
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setClickable(true);
        tvSave.setText("保存");
        findViewById(R.id.backBtnToolBar).setOnClickListener(this);
        findViewById(R.id.tvClear).setOnClickListener(this);
        initScn();
    }
    /**
     * 初始化获取场景列表
     */
    private void initScn() {
        SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
        // The snapshot is taken before any row is built, so it reflects the state on entry.
        originSeleScnList = seleSceneDao.getSceneInfoList();
        SceneDao sceneDao = SceneDao.getInstance();
        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<String> list = new ArrayList<>();
        List<BoxInfo> boxList = boxInfoDao.getBoxInfoList();
        // With no stored boxes no adapter is set and the list stays empty.
        if ((boxList != null) && (boxList.size() != 0))
        {
            // Box ids are collected in stored order, which becomes the row order.
            for (int i = 0; i < boxList.size(); i++) {
                BoxInfo boxInfo = boxList.get(i);
                String boxid = boxInfo.getBoxId();
                list.add(boxid);
            }
            List<ListViewScnData> items = new ArrayList<>();
            List<Scene> sceneList = sceneDao.getSceneInfoList();
            for (int i = 0; i < list.size(); i++) {
                String boxid = list.get(i);
                List<Scene> scnList = new ArrayList<>();
                // Scenes are grouped by boxId, so each scene lands only in the row of its own box.
                if ((sceneList != null) && (sceneList.size() != 0)) {
                    for (Scene scene : sceneList) {
                        if (boxid.equals(scene.getBoxId())) {
                            scnList.add(scene);
                        }
                    }
                }
                // 排查已经选择过的场景，并获取ListViewScnData
                List<Scene> unSeleSceneList = null;
                BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(boxid);
                String boxName = boxInfo.getName();
                // A null or empty box name falls back to the box id, so every row gets a title.
                if(TextUtils.isEmpty(boxName) || boxName.length() == 0){
                    boxName = boxid;//若无box名称，则默认用boxid
                }
                // The selection table is re-read for every box rather than reusing
                // originSeleScnList.
                List<SeleBoxScene> selectSceneList = seleSceneDao.getSceneInfoList();
                unSeleSceneList = new ArrayList<>();
                /**
                 * 查看scnList是否有数据，如果有就添加到未选择场景数据源中
                 */
                if (scnList.size() != 0) {
                    unSeleSceneList.addAll(scnList);
                }
                //如果选择场景表不为空
                if ((selectSceneList != null) && (selectSceneList.size() != 0)) {
                    //从unSeleSceneList中移除已被选择的场景
                    if (unSeleSceneList.size() != 0) {
                        // The loop runs over a copy because removing from unSeleSceneList while
                        // iterating it would throw ConcurrentModificationException.
                        List<Scene> unSeleScns = new ArrayList<>();
                        unSeleScns.addAll(unSeleSceneList);
                        for (Scene unseleScn : unSeleScns) {
                            for (SeleBoxScene selescn : selectSceneList) {
                                String sceneId = selescn.getSceneId();
                                if (sceneId.equals(unseleScn.getSceneId())) {
                                    // A scene counts as chosen only when both scene id and box id
                                    // match. For example, a selection of scene "1" on box A
                                    // removes box A's scene "1", but box B's scene "1" stays
                                    // available.
                                    if (selescn.getBoxId().equals(unseleScn.getBoxId())) {
                                        unSeleSceneList.remove(unseleScn);
                                    }
                                }
                            }
                        }
                    }
                }
                List<GridInfo> mScnGridList = new ArrayList<GridInfo>();
                //加入已经选中的场景
                if ((selectSceneList != null) && (selectSceneList.size() != 0))
                {
                    for (SeleBoxScene seleScene : selectSceneList)
                    {
                        String sceneId = seleScene.getSceneId();
                        String boxId = seleScene.getBoxId();
                        // Icon and name of a selected entry come from SceneDao by scene and box
                        // id, while the row's boxName is used as its label.
                        Scene scene = sceneDao.getScnByScnIdAndBoxId(sceneId, boxId);
                        int icon = scene.getIcon();
                        String name = scene.getSceneName();
                        // 声明gridInfo
                        GridInfo mGridInfo = new GridInfo(icon, name,
                                boxName, boxId, sceneId, true);
                        // Entries are built for every selected scene, but only those of the
                        // current box are kept in this row's grid.
                        if (boxId.equals(boxid)) {
                            mScnGridList.add(mGridInfo);
                        }
                    }
                }
                // Unselected scenes are appended after the selected ones with the flag false, so
                // chosen scenes lead each grid.
                if (!unSeleSceneList.isEmpty()) {
                    for (Scene unSeleScene : unSeleSceneList)
                    {
                        int icon = unSeleScene.getIcon();
                        String name = unSeleScene.getSceneName();
                        String boxId = unSeleScene.getBoxId();
                        String sceneId = unSeleScene.getSceneId();
                        // 声明gridInfo
                        GridInfo mGridInfo = new GridInfo(icon, name,boxName, boxId, sceneId, false);
                        mScnGridList.add(mGridInfo);
                    }
                }
                // 组装该盒子的列表项数据
                ListViewScnData listViewScnData = new ListViewScnData();
                listViewScnData.mText = boxName;
                listViewScnData.scnGridInfos = mScnGridList;
                items.add(listViewScnData);
            }
            // The adapter is created once after every box row has been assembled.
            notifyDataChanged(items);
        }
    }
    public void notifyDataChanged(List<ListViewScnData> items) {
        // 数据填充
        mListView = list_view_add_scene;
        // Every call creates a new adapter and replaces the previous one.
        GridItemAdapter mAdapter = new GridItemAdapter(this, items);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.backBtnToolBar:
                // Back discards this screen's changes. The current selection rows are deleted and
                // the snapshot rows are re-added, so a table of {A1, B2} edited to {A1} becomes
                // {A1, B2} again.
                SeleSceneDao seleScnDao = SeleSceneDao.getInstance();
                List<SeleBoxScene> currentSeleList = seleScnDao.getSceneInfoList();
                if (currentSeleList!= null && currentSeleList.size() != 0) {
                    seleScnDao.deleteAll(currentSeleList);
                }

                if ((originSeleScnList != null) && (originSeleScnList.size() != 0)) {
                    for (SeleBoxScene selescn : originSeleScnList)
                    {
                        seleScnDao.add(selescn);
                    }
                }
                Toast.makeText(mContext, "状态未保存", Toast.LENGTH_LONG).show();
                onBackPressed();
                break;
            case R.id.tvClear:
                // The upload body carries the full current selection list under "scenes" and the
                // saved token under "token".
                Map<String, Object> map = new HashMap<String, Object>();
                //获取当前用户已选择的场景列表
                SeleSceneDao seleSceneDao = SeleSceneDao.getInstance();
                List<SeleBoxScene> userScnList = seleSceneDao.getSceneInfoList();
                String token = PreferencesUtils.getString(mContext,"token");
                map.put("scenes", userScnList);
                map.put("token", token);
                portsUtils.AccessUpCfgScn(map, new OnGetBoxInfoResult() {
                    @Override
                    public void onSuccess(String data) {
                        Gson gson = new Gson();
                        LogUtil.e("获取到version====", data);
                        JsonParser parser = new JsonParser();
                        // The reply must be a JSON object; its "version" member is kept in
                        // preferences.
                        JsonObject jsonObj = parser.parse(data).getAsJsonObject();
                        JsonElement jeVersion = jsonObj.get("version");
                        // JsonElement.toString returns JSON text, so a string version is stored
                        // with its quotes, e.g. "\"3\"", while a numeric 3 is stored as "3".
                        String version = jeVersion.toString();
                        System.out.println("上传用户设备成功==version===="+"dev===" + version);
                        PreferencesUtils.putString(mContext, "version", version);
                        Toast toast = Toast.makeText(mContext, "操作成功", Toast.LENGTH_LONG);
                        toast.show();
                        Intent intentback = new Intent();
                        // RESULT_OK tells the launching screen that the selection was uploaded.
                        setResult(RESULT_OK, intentback);
                        finish();
                    }
                    @Override
                    public void onFailure(String strError)
                    {
                        // Both the server's error text and a fixed failure toast are shown before
                        // finishing with RESULT_CANCELED.
                        Pop.popToast(mContext, strError);
                        Toast msg = Toast.makeText(mContext, "上传常用场景失败", Toast.LENGTH_SHORT);
                        msg.show();
                        Intent intentback = new Intent();
                        setResult(RESULT_CANCELED, intentback);
                        finish();
                    }
                });
            default:
                break;
        }
    }
}
