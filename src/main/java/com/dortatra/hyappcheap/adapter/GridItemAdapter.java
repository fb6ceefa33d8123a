/*
 * Shows scenes grouped by box: each outer row holds a title and a nested GridView whose
 * ChildAdapter lists that group's scenes with a checkbox. Tapping a scene flips the selection flag
 * on its GridInfo and writes or deletes a record in one of two selection tables, chosen by whether
 * the box id contains "custom". A newly selected scene gets an order one above the highest order
 * found in both tables, so both kinds share one ordering.
 */
package com.dortatra.hyappcheap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.accloud.utils.PreferencesUtils;
import com.dortatra.dao.SeleCustomSceneDao;
import com.dortatra.dao.SeleSceneDao;
import com.dortatra.entity.SeleBoxScene;
import com.dortatra.entity.SeleCustomScene;
import com.dortatra.hyappcheap.R;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.utils.Constants;
import com.dortatra.hyappcheap.utils.GridInfo;
import com.dortatra.hyappcheap.utils.ListViewScnData;
import com.dortatra.smartutils.entity.Scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridItemAdapter extends BaseAdapter {
    private static final String TAG = "GridItemAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private SysApplication mApplication = null;
    /**
     * One entry per outer row: a title text and that row's list of scene GridInfo objects.
     */
    private List<ListViewScnData> allData = new ArrayList<>();
    private GridView view_grid;
    private View convert_View;

    GridInfo mGridInfo;

    private List<Scene> scnList;

    GridView grid_view;


    public GridItemAdapter(Context context, List<ListViewScnData> list) {
        mContext = context;
        this.allData = list;
        mApplication = (SysApplication) context.getApplicationContext();
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (allData == null) {
            return 0;
        }
        return allData.size();
    }

    @Override
    public ListViewScnData getItem(int position) {
        if (allData == null) {
            return null;
        }
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        private TextView tvBoxName;
        private GridView scene_grid_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Rows are recycled through the tag; a recycled row may have shown another box, so the
        // title and child adapter are set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_boxname_scene_view, null);
            holder.tvBoxName = convertView.findViewById(R.id.tvBoxName);
            holder.scene_grid_view = convertView.findViewById(R.id.scene_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int i = position;

        ListViewScnData mListViewScnData = getItem(i);

        final List<GridInfo> scnGridInfos = mListViewScnData.scnGridInfos;
        final String mText = mListViewScnData.mText;

        holder.tvBoxName.setText(mText);
        ChildAdapter childAdapter;
        // A new ChildAdapter on each bind makes the nested grid show this row's scenes; selection
        // state lives in the GridInfo objects, so nothing is lost when the adapter is replaced.
        childAdapter = new ChildAdapter(mContext, R.layout.item_scene_view, scnGridInfos);

        holder.scene_grid_view.setAdapter(childAdapter);
        return convertView;
    }


    /*每个盒子下情景模式子GridView的adapter*/
    class ChildAdapter extends ArrayAdapter<GridInfo> {
        private Context context;
        private List<GridInfo> childs;
        private int layoutResourceId;

        private ChildAdapter(Context context, int layoutId, List<GridInfo> Childs) {
            super(context, layoutId, Childs);
            this.childs = Childs;
            this.layoutResourceId = layoutId;
            this.context = context;
        }

        class MyViewHolder {
            private TextView tvBoxName;
            private ImageView imgScene;
            private CheckBox imgSelect;
            private TextView sceneName;
            private TextView scenePlace;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            // Child views are looked up once per inflated item and reused through the tag.
            if (convertView == null) {

                convertView = mInflater.inflate(layoutResourceId, parent, false);

                holder = new MyViewHolder();

                holder.tvBoxName = convertView.findViewById(R.id.tvBoxName);
                holder.imgScene = convertView.findViewById(R.id.imgScene);
                holder.imgSelect = convertView.findViewById(R.id.imgCheckBox);
                holder.sceneName = convertView.findViewById(R.id.sceneName);
                holder.scenePlace = convertView.findViewById(R.id.scenePlace);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final GridInfo gridInfo = childs.get(position);

            // A name containing "回家" is checked before "离家", and both override the scene's own
            // icon index, e.g. such a name gets icon 5 whatever getSceneIcon returns.
            if (gridInfo.getSceneName().contains("回家")) {
                holder.imgScene.setImageResource(Constants.getSceneIcon(5));
            } else if (gridInfo.getSceneName().contains("离家")) {
                holder.imgScene.setImageResource(Constants.getSceneIcon(6));
            } else {
                int sceneIcon = gridInfo.getSceneIcon();
                holder.imgScene.setImageResource(Constants.getSceneIcon(sceneIcon));
            }

            holder.sceneName.setText(gridInfo.getSceneName());
            holder.scenePlace.setText(gridInfo.getScenePlace());
            // The checkbox mirrors the model flag, so a recycled view shows the state of the
            // GridInfo it now holds.
            holder.imgSelect.setChecked(gridInfo.getisSelected());

            final MyViewHolder holder1 = holder;
            // Set anew on every bind, so the listener works on the GridInfo and holder of the
            // position this view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String boxId = gridInfo.getBelongboxId();
                    String sceneId = gridInfo.getSceneId();

                    // The flag flips in the model and on screen before any database work, and
                    // flips even when boxId is empty and nothing is stored.
                    boolean isSelected = !gridInfo.getisSelected();
                    gridInfo.setSeleted(isSelected);
                    holder1.imgSelect.setChecked(isSelected);
                    int appO = 0;
                    // Orders come from both the custom and the box selection tables. E.g. stored
                    // orders 3 and 7 give 8; no records give 1; a maximum of -1 would give 0,
                    // which is raised to 1.
                    if (isSelected) {
                        int maxOrder = 0;
                        //选中时，取已选情景中最大的排序号加1作为新的排序号
                        SeleCustomSceneDao ccsd = SeleCustomSceneDao.getInstance();
                        SeleSceneDao ssd = SeleSceneDao.getInstance();
                        List<Integer> orderList = new ArrayList<>();
                        List<SeleCustomScene> csList = ccsd.getSceneInfoList();
                        if (csList != null && csList.size() != 0) {
                            for (SeleCustomScene s : csList) {
                                orderList.add(s.getAppOrderId());
                            }
                        }
                        List<SeleBoxScene> psList = ssd.getSceneInfoList();
                        if (psList != null && psList.size() != 0) {
                            for (SeleBoxScene s : psList) {
                                orderList.add(s.getAppOrderId());
                            }
                        }

                        if (orderList.size() != 0) {
                            maxOrder = Collections.max(orderList) + 1;
                            if (maxOrder == 0) {
                                maxOrder = 1;
                            }
                        } else {
                            maxOrder = 1;
                        }
                        appO = maxOrder;
                    }
                    // Read from preferences and stored only with custom scenes.
                    int userId = PreferencesUtils.getInt(mContext, "userId");

                    // A box id containing "custom" goes to the custom scene table, any other
                    // non-empty id to the box scene table, and an empty id stores nothing.
                    if (!TextUtils.isEmpty(boxId) && boxId.contains("custom")) {
                        //表明是自定义情景模式
                        SeleCustomScene seleCustomScene = new SeleCustomScene(sceneId,
                                boxId,
                                userId,
                                gridInfo.getSceneName(),
                                gridInfo.getSceneIcon());
                        SeleCustomSceneDao ccsd = SeleCustomSceneDao.getInstance();
                        // Deselecting deletes by box id and scene id, so appO stays 0 and is not
                        // used on that path.
                        if (isSelected) {
                            seleCustomScene.setAppOrderId(appO);
                            ccsd.add(seleCustomScene);
                        } else {
                            //选中状态变为非选中状态时，删除对应的boxId和sceneId的记录
                            ccsd.deleteByBoxIdAndScnId(boxId, sceneId);
                        }
                    } else if (!TextUtils.isEmpty(boxId)) {//表明是普通情景模式
                        SeleBoxScene seleBoxScene = new SeleBoxScene(sceneId,
                                boxId,
                                gridInfo.getSceneName(),
                                gridInfo.getSceneIcon(),
                                appO);
                        SeleSceneDao pcsd = SeleSceneDao.getInstance();
                        // Selecting adds a record carrying the order computed above.
                        if (isSelected) {
                            seleBoxScene.setAppOrderId(appO);
                            pcsd.add(seleBoxScene);
                        } else {
                            //选中状态变为非选中状态时，删除对应的boxId和sceneId的记录
                            pcsd.deleteByBoxIdAndScnId(boxId, sceneId);
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
