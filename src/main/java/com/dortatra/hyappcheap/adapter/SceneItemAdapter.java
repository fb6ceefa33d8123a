/*
 * Feeds a list of Scene objects into a drag-sortable list view, showing each scene's icon, its
 * name and the name of the box it belongs to, looked up through BoxInfoDao. The drag base class
 * calls exchange each time a row passes over another slot; exchange moves the scene inside the
 * list and hides the row at the drop slot. dragEnd clears that hiding and hands the reordered
 * list, plus the new index of the tracked scene, to the registered changeListener. The list passed
 * to the constructor is stored by reference, so reorders and removals change the caller's list
 * too.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatra.dao.BoxInfoDao;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.base.BaseDragAdapter;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.smartutils.entity.BoxInfo;
import com.dortatra.smartutils.entity.Scene;

import java.util.List;

public class SceneItemAdapter extends BaseDragAdapter {

    private static final String TAG = SceneItemAdapter.class.getSimpleName();
    private int selectIndex = -1;
    private Context mContext;
    private List<Scene> dataList = null;

    /**
     * Scene tracked across reorders. It is set to the first element at construction and found
     * again by scene id in dragEnd.
     */
    private Scene selectItem;

    private LayoutInflater mInflater;

    BoxInfoDao boxInfoDao = BoxInfoDao.getInstance();

    /**
     * 拖动变量
     */
    private int hidePosition = AbsListView.INVALID_POSITION;
    /**
     * Row index that getView collapses with GONE during a drag; dragEnd resets it to
     * INVALID_POSITION.
     */
    private int dropPosition = AbsListView.INVALID_POSITION;// 放下item的位置
    private int mHidePosition = AbsListView.INVALID_POSITION;// 隐藏item的position

    public void setListener(changeListener listener) {
        this.listener = listener;
    }

    private changeListener listener;

    public interface changeListener {
        void setCurrentPosition();  //1.设置当前点击当位置

        /**
         * Receives the reordered list and the position the tracked scene now holds.
         */
        void exchangeOtherAdapter(List<Scene> dataList, int selectindex);
    }

    public SceneItemAdapter(Context mContext, List<Scene> initList) {
        super();
        this.mContext = mContext;
        this.dataList = initList;
        // A null or empty list leaves selectItem null, and dragEnd then reports index 0.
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

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // A new row is inflated on every call and convertView is ignored, so a row collapsed for
        // the drop slot never passes that state on to another position.
        View mView = mInflater.inflate(R.layout.scene_view_item, arg2, false);
        ImageView imgScene = (ImageView) mView.findViewById(R.id.imgScene);
        TextView tvSceneName = (TextView) mView.findViewById(R.id.sceneName);
        TextView scenePlace = (TextView) mView.findViewById(R.id.scenePlace);
        Scene item = dataList.get(position);
        String boxId = item.getBoxId();
        // A null result means no matching box, so a fixed label replaces the box name; a box with
        // an empty name gets a different fixed label.
        BoxInfo boxInfo = boxInfoDao.getBoxInfoByBoxId(boxId);
        String sceneBelong = null;//所属智能终端名称
        if (boxInfo != null) {
            sceneBelong = boxInfo.getName();
            if (TextUtils.isEmpty(sceneBelong) || sceneBelong.length() == 0) {
                sceneBelong = "\u65b0\u7684\u667a\u80fd\u7ec8\u7aef";
            }
        } else {
            sceneBelong = "\u81ea\u5b9a\u4e49\u60c5\u666f";
        }

        String sceneName = item.getSceneName();
        // Name matching overrides the stored icon code: names containing the first escaped phrase
        // get 5, and those containing the second get 6. The code is written onto the Scene itself,
        // so it stays with the list, before Constants.getSceneIcon maps it to a drawable.
        if (sceneName.contains("\u56de\u5bb6")) {
            item.setIcon(5);
        } else if (sceneName.contains("\u79bb\u5bb6")) {
            item.setIcon(6);
        }
        //设置图标
        int sceneIcon = Constants.getSceneIcon(item.getIcon());
        imgScene.setImageResource(sceneIcon);

        tvSceneName.setText(item.getSceneName());
        //所属智能终端名字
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
    }

    public List<Scene> getSceneListBack() {
        return dataList;
    }

    @Override
    public void removePosition(int removePostion) {
        // Out-of-range indexes are ignored rather than throwing.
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
        // If selectItem is null or no id matches, index stays 0.
        for (int i = 0; i < dataList.size(); i++) {
            if (selectItem == null) {
            } else {
                if (selectItem.getSceneId().equals(dataList.get(i).getSceneId())) {
                    index = i;
                    break;
                }
            }
        }
        // Cleared before the redraw below, so the collapsed row shows again.
        dropPosition = AbsListView.INVALID_POSITION;

        if (null != listener) {
            listener.exchangeOtherAdapter(dataList, index);
        }


        mHidePosition = AbsListView.INVALID_POSITION;
        notifyDataSetChanged();


    }


    @Override
    public void hidePosition(int postion) {
        // Stores the row to hide and asks the list to redraw; showAll resets it to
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
