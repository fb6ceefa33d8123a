/*
 * Shows the drawables of the scene_icons array resource in a single-choice grid. A tap returns
 * that cell's position to the caller as the "icon" extra with RESULT_OK, and the screen closes.
 * start launches it for a result and passes the scene as a parcelable extra.
 */
package com.dortatra.hyappcheap.scene;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.dortatra.entity.CustomScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScenePickIconActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "ScenePickIconActivity";
    public static final String ORDER_KEY = "order_key";
    CustomScene scene;

    @ViewInject(R.id.mGridView)
    GridView mGridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_icon_scene);
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        Intent intent = getIntent();
        scene=intent.getParcelableExtra("scene_key");
        initView();
    }

    private void initView() {
        List<HashMap<String, Integer>> imagelist = new ArrayList<>();
        // The resource ids are copied into a plain array first because the TypedArray must be
        // recycled after use. An entry that is not a resource reads as 0.
        TypedArray ta = getResources().obtainTypedArray(R.array.scene_icons);
        int arrayLength = ta.length();
        int[] resId = new int[arrayLength];
        for(int i = 0;i<arrayLength;i++){
            resId[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        for (int i = 0;i<arrayLength;i++){
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            // SimpleAdapter binds the Integer stored under "image" to the R.id.icon ImageView as a
            // drawable resource id.
            map.put("image",resId[i]);
            imagelist.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this,imagelist, R.layout.item_icon, new String[]{"image"}, new int[]{R.id.icon});
        mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The grid position is returned, not the resource id, so the caller must index the
                // same scene_icons array; for example, tapping the third cell returns 2.
                intent.putExtra("icon", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public static void start(Activity activity, CustomScene scene, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ScenePickIconActivity.class);
        intent.putExtra("scene_key", scene);
        activity.startActivityForResult(intent, requestCode);
    }
}
