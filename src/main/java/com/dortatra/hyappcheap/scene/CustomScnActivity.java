/*
 * Screen for a custom scene, built from the activity_new_custom_scn layout with fields filled by
 * xUtils view injection. onCreate sets the layout, injects the annotated views and styles the
 * status bar, and the toolbar back button goes through onBackPressed. Callers open it through
 * start, which passes a Scene under SCENE_KEY and expects a result under request code 1.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.smartutils.entity.Scene;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomScnActivity extends Activity{
    private static final String TAG = "CustomScnActivity";

    /**
     * 场景数据 key
     */
    public static final String SCENE_KEY = "scene_key";

    /**
     * 场景状态key
     */
    public static final String SCENE_DEVICE_KEY = "custom_scene_device_key";

    /**
     * 场景状态是新建的key
     */
    public static final String SCENE_DEVICE_IS_NEW_KEY = "scene_device_is_new_key";

    @ViewInject(R.id.itemChoseImg)
    private LinearLayout itemChoseImg;


    @ViewInject(R.id.itemScnName)
    private LinearLayout itemScnName;


    @ViewInject(R.id.itemAddOrRemoveDev)
    private LinearLayout itemAddOrRemoveDev;

    @ViewInject(R.id.tvClear)
    private TextView tvClear;

    @ViewInject(R.id.imgScn)
    private ImageView imgScn;

    @ViewInject(R.id.editScnName)
    private TextView editScnName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_custom_scn);
        // Injection has to follow setContentView: the @ViewInject fields and the @Event handler
        // are resolved against the layout that is already set.
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.background));

    }


    /**
     * xUtils registers this click handler during the inject call in onCreate, so it never fires
     * before onCreate runs.
     */
    @Event(R.id.backBtnToolBar)
    private void onBackClick(View v){
        onBackPressed();
    }

    private void initData(){
        String scnName = editScnName.getText().toString();

    }

    /**
     * The result comes back to the caller's onActivityResult with request code 1.
     */
    public static void start(Activity activity,Scene scene){
        Intent start = new Intent();
        start.setClass(activity, CustomScnActivity.class);
        start.putExtra(SCENE_KEY,scene);
        activity.startActivityForResult(start,  1);
    }
}
