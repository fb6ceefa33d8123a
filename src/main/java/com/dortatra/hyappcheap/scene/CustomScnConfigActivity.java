/*
 * Edits one custom scene's name, icon and device list, then saves it remotely before writing it to
 * the local DAOs. initView reads the scene and the new-scene flag from the launch Intent, loads
 * the scene's devices and stores them as the application's current custom scene device list. The
 * rows, updateView and the save handler all read that list back from the application. Tapping a
 * row, the add button or the icon row opens another activity, and a RESULT_OK return redraws
 * through onActivityResult. The done button uploads through AccessUpCustomScn, and the scene and
 * its devices are written locally only after that upload succeeds.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.dao.CustomSceneDao;
import com.dortatra.dao.CustomSceneDeviceDao;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.entity.CustomScene;
import com.dortatra.entity.CustomSceneDevice;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.activityUitls.CustomScnConfigUtils;
import com.dortatra.hyappcheap.utils.Pop;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.hyappcheap.view.YesOrNoDialog;
import com.dortatra.interfaces.OnGetBoxInfoResult;
import com.dortatra.util.PortsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 创建自定义情景/自定义情景配置页面
 */
public class CustomScnConfigActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CustomScnConfigActivity";

    /*
     * 场景数据 key
     * */
    public static final String SCENE_KEY = "scene_key";

    /**
     * 场景状态key
     */
    public static final String CUSTOM_SCENE_DEVICE_KEY = "custom_scene_device_key";
    /**
     * 场景状态是新建的key
     */
    public static final String SCENE_DEVICE_IS_NEW_KEY = "scene_device_is_new_key";
    /**
     * Extra key for the flag passed to start. When it is true, the delete row is hidden and a
     * successful save adds the scene instead of updating it.
     */
    public static final String SCENE_FROM = "isNewScene";
    /**
     * Has the same value as REQUEST_CODE, so results under either code reach the same case in
     * onActivityResult.
     */
    public static final int REQUEST_ADD_DEVICE = 1;

    /**
     * Used when this activity is launched, and also for the device picker and every per-device
     * config screen. Any RESULT_OK under this code redraws from the shared device list.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_NAME_CODE = 2;
    private static final int REQUEST_ICON_CODE = 3;
    private boolean isNewScene = false;
    /**
     * Set by NameLengthFilter on every accepted edit; a rejected edit leaves the field and this
     * flag as they were, so "完成" may save the text that is shown.
     */
    private boolean isRightInput = true;

    /**
     * 选择图标 layout
     */
    @ViewInject(R.id.itemChoseImg)
    private View itemChoseImg;
    /**
     * 自定义情景图标
     */
    @ViewInject(R.id.imgScn)
    private ImageView imgScn;
    /**
     * 自定义情景编辑名称
     */
    @ViewInject(R.id.editScnName)
    private EditText editScnName;
    /**
     * 自定义情景title
     */
    @ViewInject(R.id.tvbarTitle)
    private TextView tvbarTitle;


    /**
     *自定义情景删除按钮
     */
    @ViewInject(R.id.itemDeleScn)
    private LinearLayout itemDeleScn;
    @ViewInject(R.id.tvClear)
    private TextView tvClear;
    /**
     * 左上角返回按钮
     */
    @ViewInject(R.id.backBtnToolBar)
    private ImageView backBtnToolBar;

    @ViewInject(R.id.btnAddDev)
    private LinearLayout btnAddDev;

    /**
     * 添加自定义情景内容
     */
    @ViewInject(R.id.deviceList)
    private ViewGroup deviceList;

    private Context mContext;
    private CustomSceneDeviceDao customSceneDeviceDao;
    private CustomSceneDao customSceneDao;
    private CustomScene customScene;
    private SeleCustomSceneDao seleCustomSceneDao;
    private SysApplication mApplication;
    /**
     * Loaded in initView and handed to the application. Later code reads the list through
     * mApplication, not through this field.
     */
    private List<CustomSceneDevice> customSceneDeviceList = null;
    /**
     * Uploads saves and deletions. It is built in onCreate with this activity as its context.
     */
    private PortsUtils portsUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_custom_scn);
        x.view().inject(this);
        mContext=this;
        mApplication=(SysApplication) getApplication();
        customSceneDeviceDao = CustomSceneDeviceDao.getInstance();
        customSceneDao = CustomSceneDao.getInstance();
        seleCustomSceneDao = SeleCustomSceneDao.getInstance();
        portsUtils = new PortsUtils(mContext);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));

        // Runs last because it needs the DAOs, portsUtils and the injected views.
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        isNewScene = intent.getBooleanExtra(SCENE_FROM,false);
        // The scene extra is required: its ids are read on the next line.
        customScene = intent.getParcelableExtra(SCENE_KEY);
        customSceneDeviceList = customSceneDeviceDao.getCustomSceneDeviceList(customScene.getSceneId(),customScene.getBoxId());
        // Publishes the loaded list as shared application state. addLinearLayout, updateView and
        // the save handler read it back from here.
        mApplication.setCurrentCustomSceneDeviceList(customSceneDeviceList);
        // Only an existing scene gets the delete row.
        if (!isNewScene){
            itemDeleScn.setVisibility(View.VISIBLE);
            itemDeleScn.setOnClickListener(this);
        }else {
            itemDeleScn.setVisibility(View.GONE);
        }
        if (customScene == null || TextUtils.isEmpty(customScene.getSceneName())) {
            tvbarTitle.setText("新的情景");
        } else {
            tvbarTitle.setText(customScene.getSceneName());
        }
        editScnName.setSelection(editScnName.getText().length());
        // The watcher and the filter are attached before setText, so the title text is length- and
        // emoji-checked too. A title over 18 units is dropped, leaving the field empty.
        editScnName.addTextChangedListener(textWatcher);
        InputFilter[] filters = {new NameLengthFilter(18)};
        editScnName.setFilters(filters);
        editScnName.setText(tvbarTitle.getText().toString());
        // The scene stores its icon as an index into scene_icons. getResourceId returns 0 when
        // that slot holds no resource, and the TypedArray must be recycled once it is read.
        TypedArray icons = getResources().obtainTypedArray(R.array.scene_icons);
        imgScn.setImageResource(icons.getResourceId(customScene.getIcon(), 0));
        icons.recycle();

        addLinearLayout(mApplication.getCurrentCustomSceneDeviceList());
        btnAddDev.setOnClickListener(this);
        itemChoseImg.setOnClickListener(this);
        editScnName.setOnClickListener(this);

        // The toolbar's tvClear view is reused as the "完成" (done) button.
        tvClear.setText("完成");
        tvClear.setVisibility(View.VISIBLE);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRightInput) {
                    String custNickName = editScnName.getText().toString();
                    int len = custNickName.length();
                    // Emptiness is checked here because the filter accepts deletions, so the user
                    // can clear the field completely.
                    if (len < 1) {
                        Pop.popToast(mContext,"情景名称不能为空");
                    } else {
                        customScene.setSceneName(editScnName.getText().toString());
                        // Upload payload: the scene under "scene" and the shared device list under
                        // "scenedevices".
                        HashMap<String,Object> map = new HashMap<String,Object>();
                        map.put("scene",customScene);
                        map.put("scenedevices", mApplication.getCurrentCustomSceneDeviceList());
                        portsUtils.AccessUpCustomScn(map, new OnGetBoxInfoResult() {
                            @Override
                            public void onSuccess(String msg) {
                                // Local writes happen only in this success callback. A failed
                                // upload leaves the DAOs unchanged.
                                if (isNewScene) {
                                    customSceneDao.add(customScene);
                                } else {
                                    customSceneDao.update(customScene);
                                }
                                // Any selected-scene record for the same scene and box gets the
                                // new icon and name.
                                SeleCustomScene seleCustomScene = seleCustomSceneDao.getScnByScnIdAndBoxId(customScene.getSceneId(), customScene.getBoxId());
                                if (seleCustomScene != null) {
                                    seleCustomScene.setIcon(customScene.getIcon());
                                    seleCustomScene.setSceneName(customScene.getSceneName());
                                    seleCustomSceneDao.update(seleCustomScene);
                                }
                                // The device rows are replaced as a whole. The old rows for this
                                // box and scene are deleted, then every device in the shared list
                                // is given the scene's box and scene ids and added again. A null
                                // list leaves the scene with no device rows.
                                customSceneDeviceDao.deleteByBoxIdAndScnId(customScene.getBoxId(), customScene.getSceneId());
                                if (mApplication.getCurrentCustomSceneDeviceList() != null) {
                                    for (CustomSceneDevice sd : mApplication.getCurrentCustomSceneDeviceList()) {
                                        sd.setBoxId(customScene.getBoxId());
                                        sd.setSceneId(customScene.getSceneId());
                                    }
                                    customSceneDeviceDao.addAll(mApplication.getCurrentCustomSceneDeviceList());
                                }
                                ToastUtil.showCusToast("自定义场景保存成功", mContext);
                                Intent intent = new Intent();
                                setResult(RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                Pop.popToast(mContext, msg);
                                ToastUtil.showCusToast("自定义场景保存失败", mContext);
                                // On failure the caller receives RESULT_CANCELED, and the screen
                                // closes without keeping the edits.
                                Intent intent = new Intent();
                                setResult(RESULT_CANCELED,intent);
                                finish();
                            }
                        });
                    }
                } else {
                    Pop.popToast(mContext,"情景名称不合规");
                }
            }
        });

        backBtnToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared device list so the unsaved edits are discarded, yet still
                // reports RESULT_OK to the caller.
                mApplication.setCurrentCustomSceneDeviceList(null);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Redraws after a sub-activity returns. It first copies the field text into customScene, so a
     * typed name survives the reload. It then resets the icon and rebuilds the rows from the
     * shared list.
     */
    private void updateView(){
        customScene.setSceneName(editScnName.getText().toString());
        TypedArray icons = getResources().obtainTypedArray(R.array.scene_icons);
        imgScn.setImageResource(icons.getResourceId(customScene.getIcon(), 0));
        icons.recycle();
        addLinearLayout(mApplication.getCurrentCustomSceneDeviceList());
    }

    /**
     * Rebuilds the rows from scratch. A null or empty list leaves the container empty. Each row is
     * tagged with its CustomSceneDevice and sends its clicks to onClick.
     */
    private void addLinearLayout(List<CustomSceneDevice> list){
        deviceList.removeAllViews();
        if (list == null || list.isEmpty()) return;

        for (int i =0;i<list.size();i++){
            CustomSceneDevice customSceneDevice =  list.get(i);
            String name = customSceneDevice.getName();
            View itemView = getLayoutInflater().inflate(R.layout.item_scene_device_detail,null);
            TextView nameTvv = (TextView)itemView.findViewById(R.id.nameTvv);
            TextView tvDetail = (TextView)itemView.findViewById(R.id.tvDetail);
            nameTvv.setText(name);
            // The type code chooses the summary text. A type with no case leaves details null, so
            // that row's detail text shows empty.
            int wittype = customSceneDevice.getType();
            String details = null;
            switch (wittype) {
                case 1030:
                case 1032:
                    // A value of 1 shows "开灯"; any other value shows "关灯".
                    Integer sw = customSceneDevice.getSw();
                    details = sw.intValue() == 1 ? "开灯" : "关灯";
                    break;
                case 1040:
                    // For example, runstate 2 and runstate2 5 give "关闭" and "打开", and those two
                    // strings fill the two slots of scene_curtain_detail.
                    int wr = customSceneDevice.getRunstate();
                    int br = customSceneDevice.getRunstate2();
                    // 0 停止, 2 关闭, 其他值都视为打开
                    String wrs = "打开";
                    switch (wr) {
                        case 0:
                            wrs = "停止";
                            break;
                        case 1:
                            wrs = "打开";
                            break;
                        case 2:
                            wrs = "关闭";
                            break;
                    }
                    String brs = "打开";
                    switch (br) {
                        case 0:
                            brs = "停止";
                            break;
                        case 1:
                            brs = "打开";
                            break;
                        case 2:
                            brs = "关闭";
                            break;
                    }
                    details = getString(R.string.scene_curtain_detail, wrs, brs);
                    break;
                case 1011:
                case 1050:
                    // Types 1011 and 1050 share one formatter, and their rows also open the same
                    // editor in onClick.
                    details = CustomScnConfigUtils.getAirConditionerDetail(mContext, customSceneDevice);
                    break;
                case 1060:
                    details = CustomScnConfigUtils.getFloorHeatDetail(mContext, customSceneDevice);
                    break;
                case 1070:
                    details = CustomScnConfigUtils.getFreshAirDetail(mContext, customSceneDevice);
                    break;
            }
            tvDetail.setText(details);
            itemView.setTag(customSceneDevice);
            itemView.setOnClickListener(this);
            deviceList.addView(itemView);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAddDev:
                // The device picker returns under REQUEST_CODE, and a RESULT_OK from it redraws
                // the rows through updateView.
                DeviceChooseActivity.start(this,customScene.getSceneId(), customScene.getBoxId(), REQUEST_CODE);
                break;
            case R.id.itemChoseImg:
                // The icon picker returns the chosen index in the "icon" extra, which
                // onActivityResult reads under REQUEST_ICON_CODE.
                ScenePickIconActivity.start(this,customScene,REQUEST_ICON_CODE);
                break;
            case R.id.itemDeleScn:
                final YesOrNoDialog dialog = new YesOrNoDialog(this, R.style.MyDialog);
                dialog.setTitle(getString(R.string.delete_scene_tips, customScene.getSceneName()));
                dialog.setOnDialogActionListener(new YesOrNoDialog.onDialogActionListener() {
                    @Override
                    public void onConfirmClick() {
                        // The local deleteCusScn call runs before the upload starts. The activity
                        // finishes right after starting the upload, so the result it returns does
                        // not depend on the server's answer.
                        customSceneDeviceDao.deleteCusScn(customScene.getSceneId(), customScene.getBoxId());
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sceneId", customScene.getSceneId());
                        map.put("boxId", customScene.getBoxId());
                        portsUtils.AccessUpDeleCustomScn(map, new OnGetBoxInfoResult() {
                            @Override
                            public void onSuccess(String msg) {
                                ToastUtil.showCusToast("删除自定义情景成功", mContext);
                            }
                            @Override
                            public void onFailure(String msg) {
                                Pop.popToast(mContext, msg);
                                ToastUtil.showCusToast("删除自定义情景失败11", mContext);
                            }
                        });
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.sceneDeviceDetail:
                // Reads the CustomSceneDevice that addLinearLayout set as the row's tag. A type
                // with no case of its own opens the on/off editor.
                CustomSceneDevice sd = (CustomSceneDevice) view.getTag();
                switch (sd.getType()) {
                    case 1011:
                    case 1050:
                        SceneConfigAirConditionerActivity.start(this, sd, false, REQUEST_CODE);
                        break;
                    case 1030:
                    case 1032:
                        SceneConfigOnOffDeviceActivity.start(this, sd, false, REQUEST_CODE);
                        break;
                    case 1040:
                        SceneConfigCurtainActivity.start(this, sd, false, REQUEST_CODE);
                        break;
                    case 1060:
                        SceneConfigFloorHeatActivity.start(this, sd, false, REQUEST_CODE);
                        break;
                    case 1070:
                        SceneConfigFreshAirActivity.start(this, sd, false, REQUEST_CODE);
                        break;
                    default:
                        SceneConfigOnOffDeviceActivity.start(this, sd, false, REQUEST_CODE);
                }
                break;
        }

    }


    /**
     * Pass true for flag when creating a scene. The result reaches the caller under REQUEST_CODE,
     * which is 1.
     */
    public static void start(Activity activity,CustomScene scene,boolean flag){
        Intent start = new Intent();
        start.setClass(activity, CustomScnConfigActivity.class);
        start.putExtra(SCENE_KEY,scene);
        start.putExtra(SCENE_FROM,flag);
        activity.startActivityForResult(start,REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK refreshes the screen; any other result leaves it as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    updateView();
                    break;
                case REQUEST_NAME_CODE:
                    // Reloads the scene by id, but updateView then overwrites the reloaded name
                    // with the text in the field.
                    customScene = customSceneDao.getSceneBySceneId(customScene.getSceneId());
                    updateView();
                    break;
                case REQUEST_ICON_CODE:
                    // This needs a non-null data Intent. A missing extra selects icon index 0.
                    int icon = data.getIntExtra("icon",0);
                    customScene.setIcon(icon);
                    updateView();
                    break;
            }
        }
    }

    /**
     * Moves the cursor to the end after every change. For example, inserting "x" in the middle of
     * "abcd" leaves the cursor at 5.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int tempSelection = editable.toString().length();
            editScnName.setSelection(tempSelection);
        }
    };

    /**
     * Limits the name to a length budget in which each ideograph in the regEx range counts as two
     * units and any other character counts as one.
     */
    private class NameLengthFilter implements InputFilter {
        /**
         * The length budget in units, set to 18 by initView.
         */
        int MAX_EN;
        String regEx = "[\\u4e00-\\u9fa5]";
        /**
         * A match anywhere in the inserted text rejects the whole insertion.
         */
        protected Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        public NameLengthFilter(int mAX_EN) {
            super();
            MAX_EN = mAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // 汉字按两个字符计算
            int srcLen = source.toString().length()
                    + getChineseCount(source.toString());
            // kept is the field text without the span being replaced, from dstart to dend, so
            // replacing a selection is measured against what remains. For example, replacing all
            // of "客厅灯" with "卧室" gives kept "" (0 units) and a source of 2 + 2 = 4 units, which is
            // accepted.
            String kept = dest.subSequence(0, dstart).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int destLen = kept.length()
                    + getChineseCount(kept);
            // Emoji are checked before length. Either rejection returns "", which cancels the
            // edit and leaves the field text, and isRightInput, as they were.
            if (emoji.matcher(source).find()) {
                Pop.popToast(mContext, "不支持输入表情!");
                return "";
            } else if (srcLen + destLen > MAX_EN) {
                Pop.popToast(mContext, "情景名称不能超18个字符!");
                return "";
            }
            isRightInput = true;

            // Returning source unchanged accepts the insertion exactly as typed.
            return source;
        }

        /**
         * Counts the matches of the ideograph range. The pattern has no groups, so groupCount() is
         * 0 and the inner loop adds exactly one per match: "客厅A1" gives 2. The pattern is compiled
         * again on every call.
         */
        private int getChineseCount(String str) {
            int count = 0;
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                for (int i = 0; i <= matcher.groupCount(); i++) {
                    count = count + 1;
                }
            }
            return count;
        }
    }
}
