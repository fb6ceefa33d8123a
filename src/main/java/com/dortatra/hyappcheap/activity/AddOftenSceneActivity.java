/*
 * Builds the screen for choosing frequently used scenes and uploads the choice. initScn reads
 * control boxes, box scenes, custom scenes and the two stored selection lists from the local DAOs.
 * It turns them into one ListViewScnData group per box plus a final custom-scene group, each
 * holding GridInfo items with the selected ones (flag true) ahead of the unselected ones (flag
 * false), and notifyDataChanged hands the groups to a new GridItemAdapter. Saving needs a network
 * connection, appends the stored selected box scenes to the selected custom scenes and sends them
 * with the stored userId through PortsUtils.AccessUpCfgScn, then finishes with RESULT_OK or
 * RESULT_CANCELED. The new-scene row opens CustomScnConfigActivity, and any RESULT_OK coming back
 * re-runs initScn after 100 ms.
 */
package com.dortatra.hyappcheap.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accloud.utils.LogUtil;
import com.accloud.utils.PreferencesUtils;
import com.google.gson.JsonParser;
import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.SceneDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.GridItemAdapter;
import com.dortatra.hyappcheap.scene.CustomScnConfigActivity;
import com.dortatra.hyappcheap.utils.CommonUtils;
import com.dortatra.hyappcheap.utils.GridInfo;
import com.dortatra.hyappcheap.utils.ListViewScnData;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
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

/**
 * Handles its own clicks for the back arrow, the save text and the new-scene row, all registered
 * in onCreate.
 */
public class AddOftenSceneActivity extends Activity implements View.OnClickListener{

    private static final String TAG = AddOftenSceneActivity.class.getSimpleName();

    @ViewInject(R.id.backBtnToolBar)
    private ImageView btnBack;//标题栏返回
    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;//标题栏标题
    @ViewInject(R.id.tvClear)
    private TextView tvSave;//保存按钮
    @ViewInject(R.id.addNewScene)
    private  RelativeLayout addNewScene;//添加新情景

    @ViewInject(R.id.list_view_add_scene)
    private ListView list_view_add_scene;//添加场景

    /**
     * Snapshot of the stored selected box scenes, reloaded on every initScn call.
     */
    private List<SeleBoxScene> originSeleScnList;// 原始的被选择的场景集合 从数据库中取的
    /**
     * Snapshot of the stored selected custom scenes, reloaded on every initScn call.
     */
    private List<SeleCustomScene> originSeleCusScnList;// 原始的被选择的自定义场景集合
    private ListView mListView;

    private Context mContext;
    /**
     * Created in onCreate with this activity as context and used for the upload when saving.
     */
    private PortsUtils portsUtils=null;
    /**
     * Singleton shared by initScn and the save handler, so both read the same stored selection of
     * custom scenes.
     */
    private SeleCustomSceneDao seleCustomSceneDao = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        // Injection must run before any @ViewInject field is touched; the title, save text and
        // click targets used below stay null until then.
        x.view().inject(this);
        mContext = this;
        portsUtils = new PortsUtils(mContext);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));
        tvbarTitle.setText("添加情景");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setClickable(true);
        tvSave.setText("保存");
        // Assigned before initScn runs, because initScn reads the selected custom scenes through
        // it.
        seleCustomSceneDao = SeleCustomSceneDao.getInstance();

        btnBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        addNewScene.setOnClickListener(this);
        // Builds the list once at start; onActivityResult rebuilds it later.
        initScn();
    }

    /**
     * 初始化设备列表及设备下的场景数据
     */
    private void initScn() {

        // Gets one entry per control box, then one custom-scene entry, and is passed to the
        // adapter at the end.
        List<ListViewScnData> listVSData = new ArrayList<>();
        ListViewScnData mdata;

        // 从数据库获取 设备及其设备下的场景数据
        SceneDao sceneDao = SceneDao.getInstance();
        SeleSceneDao seleSceneDao=SeleSceneDao.getInstance();
        originSeleScnList = seleSceneDao.getSceneInfoList();
        originSeleCusScnList = seleCustomSceneDao.getSceneInfoList();


        BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();
        List<String> boxIdList = new ArrayList<String>();// 设备boxId列表
        List<BoxInfo> boxInfoList = boxInfoDao.getBoxInfoList();// 所有控制盒
        // With no boxes stored the box loop is skipped and only the custom-scene group is shown.
        if (boxInfoList != null && boxInfoList.size() != 0) {
            for (int i = 0; i < boxInfoList.size(); i++) {
                boxIdList.add(boxInfoList.get(i).getBoxId());
            }

            // 所有的可用情景
            List<Scene> sceneList = sceneDao.getBoxSceneInfoList();
            for (int i = 0; i < boxIdList.size(); i++) {
                String boxId = boxIdList.get(i);
                String boxName = boxInfoDao.getBoxInfoByBoxId(boxId).getName();
                // A null or empty name falls back to the default label, used both as the group
                // title and on each item of the group.
                if((TextUtils.isEmpty(boxName))||(boxName.length()==0))
                    boxName="新的智能终端";
                // 可用情景(分类)
                List<Scene> scnList = new ArrayList<Scene>();
                if(sceneList != null && sceneList.size() != 0){
                    for (Scene scene : sceneList){
                        if(boxId.equals(scene.getBoxId())){
                            scnList.add(scene);
                        }
                    }
                }


                List<GridInfo> gridInfos = new ArrayList<>();
                /**
                 * scnList 只有自己设备下的情景，需要排除掉已选择的情景
                 */
                List<SeleBoxScene> seleScenes1 = seleSceneDao.getBoxSceneInfoList();
                List<Scene> scnList1=new ArrayList<>();
                if(scnList.size()!=0){
                    scnList1.addAll(scnList);
                }
                if(seleScenes1!=null&&seleScenes1.size()!=0) {
                    if(scnList1.size()!=0){
                        List<Scene> temScnList=new ArrayList<>();
                        temScnList.addAll(scnList1);
                        // Iterating over the copy lets scnList1 lose elements inside the loop
                        // without a ConcurrentModificationException; a scene is dropped when a
                        // selected entry has the same sceneId and boxId. Example: box X with
                        // scenes A, B, C and B selected leaves A and C in scnList1.
                        for (Scene s:temScnList){
                           for (SeleBoxScene ss:seleScenes1){
                               if(ss.getSceneId().equals(s.getSceneId())&&ss.getBoxId().equals(s.getBoxId())){
                                   scnList1.remove(s);
                               }
                           }
                        }

                    }
                    // Selected scenes are added first so they head the box's grid; continuing the
                    // example, the grid becomes B (true), then A and C (false).
                    for(SeleBoxScene seleScene : seleScenes1) {// 已选择的情景
                        String seScnSceneId = seleScene.getSceneId();
                        String seScnBoxId   = seleScene.getBoxId();

                        Scene scene = sceneDao.getScnByScnIdAndBoxId(seScnSceneId, seScnBoxId);
                        // A selected entry whose scene can no longer be found for that sceneId and
                        // boxId is left out of the grid.
                        if(scene != null){
                            int icon = scene.getIcon();
                            String sceneName = scene.getSceneName();
                            String tempBoxId = seScnBoxId;
                            GridInfo g = new GridInfo(icon, sceneName, boxName, tempBoxId, seScnSceneId, true);
                            // Only selections of the current box are kept; entries of other boxes
                            // are built and dropped on this pass and added on their own box's
                            // pass.
                            if(tempBoxId.equals(boxId)){
                                gridInfos.add(g);
                            }
                        }
                    }
                }
                if( ! scnList1.isEmpty() ){
                    // 将可用情景数据放入 适配器的Model中
                    for(Scene s : scnList1) {

                        int icon = s.getIcon();
                        String sceneName = s.getSceneName();
                        String tempBoxId = s.getBoxId();
                        String sceneId = s.getSceneId();

                        GridInfo g = new GridInfo(icon,sceneName,boxName, tempBoxId, sceneId, false);
                        gridInfos.add(g);
                    }
                }


                // 将数据放到ListView显示
                mdata = new ListViewScnData();
                mdata.mText = boxName;
                mdata.scnGridInfos = gridInfos;
                listVSData.add(mdata);
            }
        }


        // 自定义情景：已选择的在前，未选择的在后

        List<CustomScene> customScenes = CustomSceneDao.getInstance().getSceneInfoList();
        List<SeleCustomScene> scnSceneInfoList = seleCustomSceneDao.getSceneInfoList();

        List<GridInfo> gridInfos = new ArrayList<>();


        // Selected custom scenes come first, labelled with the fixed group name and built from the
        // selection record's own icon and name.
        if(scnSceneInfoList != null && scnSceneInfoList.size() != 0){
            for(SeleCustomScene scene : scnSceneInfoList){
                String sceneId = scene.getSceneId();
                String boxId = scene.getBoxId();
                int icon = scene.getIcon();
                String sceneName = scene.getSceneName();
                GridInfo g = new GridInfo(icon, sceneName, "自定义情景", boxId, sceneId, true);
                gridInfos.add(g);
            }
        }
        List<CustomScene> temCustomScenes=new ArrayList<>();
        if((customScenes!=null)&&(customScenes.size()!=0)){
            temCustomScenes.addAll(customScenes);
        }
        /**
         * 排除掉已选择的自定义情景
         */
        if((scnSceneInfoList!=null)&&(scnSceneInfoList.size()!=0)&&(temCustomScenes.size()!=0))
        {
            List<CustomScene> temCScenes=new ArrayList<>();
            temCScenes.addAll(temCustomScenes);
            // Same copy-and-remove matching as for box scenes, keyed on sceneId and boxId, so a
            // custom scene that is already selected appears only once, as selected.
            for (CustomScene c:temCScenes){
                for (SeleCustomScene seleCustomScene:scnSceneInfoList){
                    if (seleCustomScene.getSceneId().equals(c.getSceneId())&&seleCustomScene.getBoxId().equals(c.getBoxId())){
                        temCustomScenes.remove(c);
                    }
                }
            }
        }
        if((temCustomScenes!=null)&&(temCustomScenes.size()!=0)){
            for(CustomScene s : temCustomScenes){
                String sceneId = s.getSceneId();
                int icon = s.getIcon();
                String sceneName = s.getSceneName();
                String boxId = s.getBoxId();
                GridInfo g = new GridInfo(icon, sceneName, "自定义情景", boxId, sceneId, false);
                gridInfos.add(g);
            }
        }

        // 将数据放到ListView显示
        mdata = new ListViewScnData();
        mdata.mText = "自定义情景";
        mdata.scnGridInfos = gridInfos;
        listVSData.add(mdata);
        notifyDataChanged(listVSData);
    }

    /**
     * Each call creates and sets a new adapter, replacing the previous one, so a rebuild after
     * onActivityResult shows fresh data.
     */
    public void notifyDataChanged(List<ListViewScnData> lscnDataList) {

        mListView = list_view_add_scene;
        GridItemAdapter imgGridAdapter = new GridItemAdapter(this, lscnDataList);
        mListView.setAdapter(imgGridAdapter);
        imgGridAdapter.notifyDataSetChanged();
    }

    /**
     * 控件的监听器
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.backBtnToolBar:// 标题栏返回按钮
                onBackPressed();
                break;
            case R.id.tvClear:
                // 保存
                // 1、网络判断
                if (!(CommonUtils.isNetworkConnected(mContext))) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", mContext);
                    return;
                }
                Map<String, Object> params=new HashMap<>();
                // The stored selected box scenes are converted to SeleCustomScene records so the
                // server receives one combined scenes list.
                List<SeleBoxScene> seleBoxSceneList=SeleSceneDao.getInstance().getSceneInfoList();//原来的已选择是要放在customselescnlist
                // The same preference key is read again in the new-scene case.
                int userId= PreferencesUtils.getInt(mContext,"userId");
                List<SeleCustomScene> seleCustomSceneList=seleCustomSceneDao.getSceneInfoList();

                // A null or empty stored list is replaced by a new list so the box scenes can be
                // appended below.
                if((seleCustomSceneList==null||seleCustomSceneList.size()==0)){
                    seleCustomSceneList=new ArrayList<>();
                }
                if((seleBoxSceneList!=null)&&(seleBoxSceneList.size()!=0)){
                    for (SeleBoxScene scene:seleBoxSceneList) {
                        // Copies icon, name, order, appOrderId and visible flag from the box
                        // selection and stamps the current userId.
                        SeleCustomScene customScene=new SeleCustomScene();
                        customScene.setUserId(userId);
                        customScene.setSceneId(scene.getSceneId());
                        customScene.setBoxId(scene.getBoxId());
                        customScene.setIcon(scene.getIcon());
                        customScene.setOrder(scene.getOrder());
                        customScene.setAppOrderId(scene.getAppOrderId());
                        customScene.setSceneName(scene.getSceneName());
                        customScene.setVisible(scene.getVisible());
                        seleCustomSceneList.add(customScene);
                    }
                }
                params.put("userId",userId);
                params.put("scenes",seleCustomSceneList);
                // Both callbacks close the activity; the caller only sees RESULT_OK after the
                // server answer has been parsed.
                portsUtils.AccessUpCfgScn(params, new OnGetBoxInfoResult() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("获取到version====",result);
                        // The response must be a JSON object with a version member;
                        // JsonElement.toString() yields its JSON text, so a string value keeps its
                        // quotes when stored under "version".
                        String get=new JsonParser().parse(result).getAsJsonObject().get("version").toString();
                        PreferencesUtils.putString(mContext,"version",get);
                        ToastUtil.showCusToast("操作成功",mContext);
                        Intent resultData = new Intent();
                        setResult(Activity.RESULT_OK, resultData);
                        finish();
                    }
                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure shows the server message and a fixed toast, then closes with
                        // RESULT_CANCELED.
                        Pop.popToast(mContext,errorMsg);
                        ToastUtil.showCusToast("上传常用情景失败",mContext);
                        Intent resultData = new Intent();
                        setResult(Activity.RESULT_CANCELED, resultData);
                        finish();
                    }
                });

                break;
            case R.id.addNewScene: {//新建情景
                // userId is the local declared in the save case; all cases of a switch share one
                // scope, so it has to be assigned on this path before use.
                userId = PreferencesUtils.getInt(mContext, "userId");
                // A new custom scene for this user is created through the DAO and handed to the
                // configuration screen.
                CustomScnConfigActivity.start(AddOftenSceneActivity.this, CustomSceneDao.getInstance().newScene(userId), true);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "===onActivityResult=====requestCode:" + requestCode + "===resultCode:" + resultCode);
        // The request code is ignored; only the result code decides whether the list is rebuilt.
        if (resultCode == RESULT_OK) {
            // The Handler is created on the main thread, so initScn runs there 100 ms later and
            // can touch the ListView.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    /*execute the task*/
                    initScn();
                }
            }, 100);
            Log.e(TAG, "===onActivityResult=====requestCode:"
                      + "initScn");
        }
    }
}
