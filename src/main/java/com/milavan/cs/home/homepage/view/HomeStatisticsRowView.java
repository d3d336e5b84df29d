/*
 * Lays out statistic item views side by side in a horizontal, transparent LinearLayout. setData
 * stores a HomeStaticsViewData, and populateViewContent rebuilds all children from its rowData
 * list, one HomeStatisticItemView per entry.
 */
package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 统计行视图
 */

public class HomeStatisticsRowView extends LinearLayout {
    HomeStaticsViewData staticsData;

    public HomeStatisticsRowView(Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setData(HomeStaticsViewData data){
        this.staticsData = data;
        populateViewContent();
    }

    public void populateViewContent(){
        // Null data or an empty list returns early, keeping the items shown before.
        if(this.staticsData == null || this.staticsData.rowData == null || this.staticsData.rowData.size() <= 0){
            return;
        }

        this.removeAllViews();

        for(HomeStatisticItemView.HomeStatisticItemData item : this.staticsData.rowData){
            HomeStatisticItemView view = new HomeStatisticItemView(this.getContext());
            view.setData(item);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 with WRAP_CONTENT splits the row's leftover width equally, so with three
            // items each gets a third of the spare space.
            layoutParams.weight = 1;
            this.addView(view, layoutParams);
        }
    }

    /**
     * 提供给统计行视图使用的视图数据
     */
    public static class HomeStaticsViewData {
        protected List<HomeStatisticItemView.HomeStatisticItemData> rowData;
        public HomeStaticsViewData(List<HomeStatisticItemView.HomeStatisticItemData> data){
            this.rowData = data;
        }
    }

}
