/*
 * Shows shortcut tools in a four-column grid with 12 dp horizontal padding. initView builds the
 * GridLayout in code and adds it as this view's child. setData stores a HomeToolsRowData, and
 * populateViewContent maps each ToolItemData to a HomeToolItemView.HomeToolItemViewData. If the
 * grid already has as many children as items, each child is rebound by index; otherwise the grid
 * is cleared and refilled with new item views.
 */
package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.cs.home.homepage.view.model.HomeToolsRowData;
import com.milavan.sdk.common.util.DisplayUtils;

import java.util.List;

/**
 * 首页快捷工具列表行视图
 */

public class HomeToolsRowView extends FrameLayout {
    private final int PADDING_DP = 12;
    private final int COLUMN_NUM = 4;
    private GridLayout grids;
    private HomeToolsRowData data;

    public HomeToolsRowView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context){
        int padding = DisplayUtils.dp2px(context, PADDING_DP);
        // Padding is applied on the left and right only; top and bottom stay 0.
        this.setPadding(padding, 0, padding, 0);
        this.grids = new GridLayout(context);
        this.grids.setColumnCount(COLUMN_NUM);
        this.grids.setRowCount(1);
        this.addView(this.grids);
    }

    public void setData(HomeToolsRowData data){
        this.data = data;
        populateViewContent();
    }

    public void populateViewContent(){

     if(this.data == null){
            return;
        }

        List<HomeToolsRowData.ToolItemData> itemData = this.data.getData();
        // Null data or an empty list returns before touching the grid, so the tools shown before
        // remain.
        if(itemData == null || itemData.size() <= 0){
            return;
        }

        // With 4 existing children and 4 items, child i gets item i; with 3 items the counts
        // differ and every view is recreated. Children of other types are skipped.
        if(this.grids.getChildCount() == itemData.size()){
            for(int i = 0; i < this.grids.getChildCount(); ++i){
                View childView =this.grids.getChildAt(i);
                if(childView instanceof HomeToolItemView){
                    HomeToolItemView.HomeToolItemViewData viewData = new HomeToolItemView.HomeToolItemViewData(
                        itemData.get(i).getTargetLink(), itemData.get(i).getIconUrl(),
                        itemData.get(i).getToolName(), itemData.get(i).getComponentCode());
                    ((HomeToolItemView)childView).setData(viewData);
                }
            }
        } else {
            this.grids.removeAllViews();
            for(HomeToolsRowData.ToolItemData toolItem : itemData) {
                HomeToolItemView.HomeToolItemViewData viewData = new HomeToolItemView.HomeToolItemViewData(
                    toolItem.getTargetLink(), toolItem.getIconUrl(),
                    toolItem.getToolName(), toolItem.getComponentCode());

                HomeToolItemView toolItemView = new HomeToolItemView(this.getContext());
                toolItemView.setData(viewData);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

                // UNDEFINED positions let GridLayout place cells in order, and weight 1f spreads
                // spare width and height evenly, with each tool centered in its cell.
                GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.CENTER, 1f);
                GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.CENTER, 1f);
                layoutParams.columnSpec = columnSpec;
                layoutParams.rowSpec = rowSpec;
                this.grids.addView(toolItemView, layoutParams);
            }
        }
    }
}
