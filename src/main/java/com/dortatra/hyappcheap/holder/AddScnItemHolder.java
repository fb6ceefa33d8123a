/*
 * Holds the views of one scene card in a RecyclerView list. The constructor looks up each child
 * view once, so binding code can reuse these fields without searching the item view again.
 */
package com.dortatra.hyappcheap.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortatra.hyappcheap.R;

public class AddScnItemHolder  extends RecyclerView.ViewHolder {
    //首页item 文件
    //场景名称
    public TextView tvSceneName;
    //场景介绍
    public TextView tvDevStatus;
    //场景背景图片
    public ImageView imgCurtain;
    //场景中的设备图片
    public GridView sceneGridView;
    //配置按钮
    public ImageView btnConfig;
    //显示全部场景按钮
    public RelativeLayout showAllScene;

    /**
     * Each cast assumes the item layout has that id with that widget type. A different type throws
     * ClassCastException, and a missing id leaves the field null.
     */
    public AddScnItemHolder(View itemView) {
        super(itemView);
        this.tvSceneName = (TextView) itemView.findViewById(R.id.tvSceneName);
        this.tvDevStatus = (TextView) itemView.findViewById(R.id.tvDevStatus);
        this.imgCurtain = (ImageView) itemView.findViewById(R.id.imgCurtain);
        this.sceneGridView = (GridView) itemView.findViewById(R.id.sceneGridView);
        this.btnConfig = (ImageView) itemView.findViewById(R.id.btnConfig);
        this.showAllScene = (RelativeLayout) itemView.findViewById(R.id.showAllScene);
    }
}
