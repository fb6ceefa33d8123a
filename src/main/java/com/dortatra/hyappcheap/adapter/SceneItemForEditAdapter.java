/*
 * Adapts a list of Scene objects for a drag-sortable edit list. Each row shows the scene's icon,
 * its name and the name of its box from BoxInfoDao. Each drag step runs through exchange, which
 * moves the scene in memory and collapses the row at the drop slot. exchange then rewrites every
 * SeleBoxScene record through SeleSceneDao in the new order, so the stored order follows the
 * screen. dragEnd clears the collapsed row and reports the reordered list and the tracked scene's
 * new index to the changeListener. The constructor's list is kept by reference and changed in
 * place.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.base.BaseDragAdapter;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;

import java.util.ArrayList;
import java.util.List;

public class SceneItemForEditAdapter extends BaseDragAdapter {

    private static final String TAG = SceneItemForEditAdapter.class.getSimpleName();
    private int selectIndex = -1;
    private Context mContext;
    private List<Scene> dataList = null;

    /**
     * Scene tracked across reorders: the first element at construction, found again by scene id in
     * dragEnd.
     */
    private Scene selectItem;

    private LayoutInflater mInflater;

    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();

    /**
     * 拖动变量
     */
    private int hidePosition = AbsListView.INVALID_POSITION;
    /**
     * Row index that getView collapses during a drag; reset to INVALID_POSITION in dragEnd.
     */
    private int dropPosition = AbsListView.INVALID_POSITION;// 放下item的位置
    private int mHidePosition = AbsListView.INVALID_POSITION;// 隐藏item的position

    public void setListener(changeListener listener) {
        this.listener = listener;
    }

    private changeListener listener;

    public interface changeListener {
        void setCurrentPosition();  //1.设置当前点击当位置

        void exchangeOtherAdapter(List<Scene> dataList, int selectindex);
    }

    public SceneItemForEditAdapter(Context mContext, List<Scene> initList) {
        super();
        this.mContext = mContext;
        this.dataList = initList;
        // The application context is cast to SysApplication, so the adapter needs that application
        // class to be running.
        mApplication = (SysApplication) mContext.getApplicationContext();
        if (null != initList && initList.size() != 0)
            selectItem = initList.get(0);
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataList == null ? null : dataList.get(arg0);
    }

    private Context context;
    private LayoutInflater inflater = null;
    private SysApplication mApplication = null;
    private Bitmap iconBitmap;

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // A fresh row is inflated on each call and convertView is not reused, so a collapsed
        // drop-slot row cannot leak its GONE state to other positions.
        View mView = mInflater.inflate(R.layout.scene_view_item, arg2, false);
        ImageView imgScene = (ImageView) mView.findViewById(R.id.imgScene);
        TextView tvSceneName = (TextView) mView.findViewById(R.id.sceneName);
        TextView scenePlace = (TextView) mView.findViewById(R.id.scenePlace);
        Scene sceneItem = dataList.get(position);
        if(sceneItem == null){
            System.out.println("ggmmp");
        }
        String boxId = sceneItem.getBoxId();
        BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(boxId);
        String sceneBelong=null;//所属智能终端名称
        // No box found gives one fixed label, and a box with an empty name gives another. Unlike
        // the view-only adapter, the stored icon code is used as is, with no name matching.
        if (boxInfo != null) {
            sceneBelong = boxInfo.getName();
            if (TextUtils.isEmpty(sceneBelong)||sceneBelong.length()==0){
                sceneBelong = "\u65b0\u7684\u667a\u80fd\u7ec8\u7aef";
            }
        } else {
            sceneBelong = "\u81ea\u5b9a\u4e49\u60c5\u666f";
        }

        //设置图标
        int sceneIcon = Constants.getSceneIcon(sceneItem.getIcon());
        imgScene.setImageResource(sceneIcon);

        tvSceneName.setText(sceneItem.getSceneName());
        scenePlace.setText(sceneBelong);
        if (dropPosition == position) {
            mView.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public void exchange(int dragPostion, int dropPostion) {
        dropPosition = dropPostion;
        Scene dragItem = (Scene) getItem(dragPostion);

        if (dragPostion < dropPostion) {
            dataList.add(dropPostion + 1, dragItem);
            dataList.remove(dragPostion);
        } else {
            dataList.add(dropPostion, dragItem);
            dataList.remove(dragPostion + 1);
        }
        mHidePosition = dropPostion;
        notifyDataSetChanged();

        //按新的顺序重新保存数据库中的情景
        SeleSceneDao dao = SeleSceneDao.getInstance();
        // The stored records are looked up by scene id and box id in the new list order. They are
        // collected before deleteAll, because the lookup reads the same table that deleteAll
        // clears.
        List<SeleBoxScene> list = new ArrayList<SeleBoxScene>();
        for (Scene scene : dataList) {
            list.add(dao.getSeleScnByScnIdAndBoxId(scene.getSceneId(), scene.getBoxId()));
        }
        // The table is cleared even when the list is empty, so an empty list leaves nothing
        // stored.
        dao.deleteAll();
        if (list.size()==0){
            return;
        }
        dao.addAll(list);
    }

    @Override
    public void removePosition(int removePostion) {
        // Indexes outside the list are ignored.
        if (removePostion < 0 || removePostion >= dataList.size()) {
            return;
        }
        dataList.remove(removePostion);
        notifyDataSetChanged();
    }

    @Override
    public void dragEnd() {

        //1.拖拽完成后，找到当前适配当下标
        int index = 0;
        // Stays at index 0 when selectItem is null or its id is not found.
        for (int i = 0; i < dataList.size(); i++) {
            if (selectItem == null) {
            } else {
                if (selectItem.getSceneId().equals(dataList.get(i).getSceneId())) {
                    index = i;
                    break;
                }
            }
        }
        // Reset before the redraw so the collapsed row becomes visible again.
        dropPosition = AbsListView.INVALID_POSITION;

        if (null != listener) {
            listener.exchangeOtherAdapter(dataList, index);
        }


        mHidePosition = AbsListView.INVALID_POSITION;
        notifyDataSetChanged();


    }

    @Override
    public void hidePosition(int postion) {
        // Records the position to hide and triggers a redraw; showAll clears it back to
        // INVALID_POSITION.
        mHidePosition = postion;
        notifyDataSetChanged();
    }

    @Override
    public void showAll() {
        mHidePosition = AbsListView.INVALID_POSITION;
        notifyDataSetChanged();
    }


}
