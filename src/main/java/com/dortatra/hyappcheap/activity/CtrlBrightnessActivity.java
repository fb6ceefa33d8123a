/*
 * Runs a light-dimming screen for one device passed in the intent as a parcelable DeviceDb, with a
 * two-page ViewPager (DimLightFragment, SeWenFragment) under a MagicIndicator tab strip. onCreate
 * reads the extras, fills the title and the two percent labels, builds the fragment list and tab
 * images, wires the on/off button, and only then calls initMagicIndicator, which needs both lists
 * already filled. The switch button and sendValue follow the same path: build a command with
 * CtrlDevModel, publish it through ControllerManager if both command and topic are non-empty, then
 * write the new value into deviceDb and save it through DeviceDao. The fragments report changes
 * back through the MyListener and SewenListener callbacks.
 */
package com.dortatra.hyappcheap.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.common.ControllerManager;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.adapter.MyFragmentPagerAdapter;
import com.dortatra.hyappcheap.base.BaseActivity;
import com.dortatra.hyappcheap.ctrlForApp2.CtrlDevModel;
import com.dortatra.hyappcheap.fragment.DimLightFragment;
import com.dortatra.hyappcheap.fragment.SeWenFragment;
import com.dortatra.hyappcheap.utils.StatusBarUtils;
import com.dortatra.hyappcheap.utils.ToastUtil;
import com.dortatra.smartutils.dao.DeviceDao;
import com.dortatra.smartutils.dao.DeviceDb;
import com.dortatra.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * Description:调光
 */
public class CtrlBrightnessActivity extends BaseActivity implements DimLightFragment.MyListener,SeWenFragment.SewenListener{
    
    private Context mContext;
    @ViewInject(R.id.tvbarTitle)
    private TextView toolbarTitle;
    @ViewInject(R.id.tvBrightness)
    private TextView tvBrightness;
    @ViewInject(R.id.btnSwitch)
    private Button btnSwitch;
    @ViewInject(R.id.tvSeWen)
    private TextView tvSeWen;
    @ViewInject(R.id.viewPagerDimLight)
    private ViewPager view_pager;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * Device snapshot from the intent. The switch handler and sendValue change it in place and
     * save it, so later label refreshes read the latest local state.
     */
    private DeviceDb deviceDb;
    /**
     * Tab icon resources indexed by page position; their order must match list_fragment (index 0
     * for DimLightFragment, 1 for SeWenFragment).
     */
    private ArrayList<Integer> tabImgs;
    private FragmentManager fragmentManager;
    private List<Fragment> list_fragment;
    private DeviceDao deviceDao = null;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctrl_brightness);
        mContext = this;
        x.view().inject(this);
        StatusBarUtils.setImmersiveStatusBar(CtrlBrightnessActivity.this, true);
        StatusBarUtils.setStatusBarColor(CtrlBrightnessActivity.this, getResources().getColor(R.color.background));
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        deviceDb = (DeviceDb) intent.getParcelableExtra("deviceDb");
        position = intent.getIntExtra("position", 0);
        deviceDao = new DeviceDao(getApplicationContext());
        // Title falls back to the default string when there is no device or its name is empty.
        if (deviceDb == null) {
            toolbarTitle.setText(R.string.dev_brightness);
        } else {
            if (!TextUtils.isEmpty(deviceDb.getName())) {
                toolbarTitle.setText(deviceDb.getName());
            } else {
                toolbarTitle.setText(R.string.dev_brightness);
            }
        }
        // A missing device shows 0%. The SeWen label starts from the same brightness percentage as
        // the brightness label, not from a value of its own.
        int brightness = deviceDb == null ? 0 : deviceDb.getBrightness();
        int brightnessPercent = CommonUtils.brightnessValueToPercent(brightness);
        tvBrightness.setText("亮度"+brightnessPercent+"%");
        tvSeWen.setText("色温"+brightnessPercent+"%");
        // List order fixes the page index. The switch handler casts by this index, and the
        // indicator's tab count of 2 relies on this size.
        list_fragment = new ArrayList<>();
        list_fragment.add(DimLightFragment.newInstance(deviceDb));
        list_fragment.add(SeWenFragment.newInstance(deviceDb));
        tabImgs = new ArrayList<>();
        tabImgs.add(R.drawable.choose_b);
        tabImgs.add(R.drawable.choose_c);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!com.dortatra.hyappcheap.utils.CommonUtils.isNetworkConnected(getApplicationContext())) {
                    ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
                    return;
                }
                // Any non-zero sw is normalized to 1 so that s^1 toggles cleanly. For example, sw
                // 3 gives s 1 and a new state of 0, while sw 0 gives s 0 and a new state of 1.
                int sw = deviceDb.getSw();
                int s = 0;
                if(sw != 0){
                    s = 1;
                }
                CtrlDevModel model = new CtrlDevModel(deviceDb, mContext);
                String msgPubTopic = model.getStrMsgTopic();
                // (s^1)!=0 is true when the light is being turned on.
                String brightCmdStr = model.setSwitcher("com.dortatra.control.light", (s^1)!=0);
                // The command is published only when both strings are non-empty, but the local
                // state below is toggled and saved either way.
                if (!TextUtils.isEmpty(brightCmdStr) && !TextUtils.isEmpty(msgPubTopic)) {
                    ControllerManager.getInstance().excuteCtrl(msgPubTopic, brightCmdStr);
                }
                deviceDb.setSw((s^1));
                deviceDao.update(deviceDb);
                // When the light is on, the labels are restored from the stored brightness and the
                // button shows the nor drawable; when it is off, both labels show 0% and the
                // button shows the pre drawable.
                if(deviceDb.getSw()!=0){
                    btnSwitch.setBackground(getDrawable(R.drawable.dig_light_nor));
                    int brightness = deviceDb.getBrightness();
                    int brightnessPercent = CommonUtils.brightnessValueToPercent(brightness);
                    tvBrightness.setText("亮度"+brightnessPercent+"%");
                    tvSeWen.setText("色温"+brightnessPercent+"%");
                }else{
                    btnSwitch.setBackground(getDrawable(R.drawable.dig_light_pre));
                    tvBrightness.setText("亮度"+0+"%");
                    tvSeWen.setText("色温"+0+"%");
                }
                // Only the page currently shown gets the new switch state; the other fragment is
                // not told here.
                int p = view_pager.getCurrentItem();
                if(p == 0){
                    DimLightFragment fragment = (DimLightFragment) list_fragment.get(p);
                    fragment.setSwitcher(deviceDb.getSw()!=0?true:false);
                }else{
                    SeWenFragment fragment = (SeWenFragment) list_fragment.get(p);
                    fragment.setSwitcher(deviceDb.getSw()!=0?true:false);
                }

            }
        });
        initMagicIndicator();

    }

    /**
     * Builds a two-tab navigator whose titles are inflated image layouts, then attaches the pager
     * adapter and binds indicator and pager together. adjustMode splits the width evenly between
     * the tabs.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_dimlight);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //控制tab平分问题
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 2; it must stay equal to the sizes of tabImgs and list_fragment, or
                // tabImgs.get(index) goes out of range.
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View customLayout = LayoutInflater.from(context).inflate(R.layout.pager_title_layout, null);
                final ImageView title_img = (ImageView) customLayout.findViewById(R.id.title_img);
                final ImageView backGround_img = (ImageView) customLayout.findViewById(R.id.backGround_img);

                title_img.setImageResource(tabImgs.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // The selected tab shows the highlight background and a deselected one
                        // clears it, so exactly the current tab is highlighted.
                        backGround_img.setImageResource(R.drawable.choose);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        backGround_img.setImageDrawable(null);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }


                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager; ViewPagerHelper.bind below handles the
                        // opposite direction, from swipes to the indicator.
                        view_pager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 8));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setYOffset(UIUtil.dip2px(context, 6));
                //指示器颜色
                indicator.setColors(Color.parseColor("#FF597FFB"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        mAdapter = new MyFragmentPagerAdapter(fragmentManager, list_fragment);
        view_pager.setAdapter(mAdapter);
        // Starts on the DimLightFragment page, which matches tab index 0 in tabImgs.
        view_pager.setCurrentItem(0);
        ViewPagerHelper.bind(magicIndicator, view_pager);

    }
    @Event(R.id.btnBack)
    private void onBackClick(View v)
    {
        onBackPressed();
    }

    /**
     * Callback from DimLightFragment with a 0–100 percentage. It converts the value to the 0–255
     * brightness scale, publishes it and saves it. For example, 50 gives 50*255/100 = 127.5, which
     * rounds to 128; 100 gives 255. When there is no network, nothing is shown, sent or saved.
     */
    @Override
    public void sendValue(int value) {
        if (!com.dortatra.hyappcheap.utils.CommonUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.showCusToast("网络不可用,请检查网络!", getApplicationContext());
            return;
        }
        tvBrightness.setText("亮度"+value+"%");
        int brightness = Math.round(value * 255f / 100f);//百分比转为亮度值
        CtrlDevModel model = new CtrlDevModel(deviceDb, mContext);
        String msgPubTopic = model.getStrMsgTopic();
        String brightCmdStr = model.setBright("com.dortatra.control.light", brightness);
        if (!TextUtils.isEmpty(brightCmdStr) && !TextUtils.isEmpty(msgPubTopic)) {
            ControllerManager.getInstance().excuteCtrl(msgPubTopic, brightCmdStr);
        }
        deviceDb.setBrightness(brightness);
        deviceDao.update(deviceDb);
    }

    /**
     * Only updates the SeWen label. No command is sent and nothing is saved here.
     */
    @Override
    public void sendSwWenValue(int brightnessPercent) {
        tvSeWen.setText("色温"+brightnessPercent+"%");
    }
}
