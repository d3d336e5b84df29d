/*
 * Fills a grid of job item views from a card data object. setData stores the data and calls
 * populateCardView, which turns each card item into a HomeJobItemView.HomeJobItemData. When the
 * grid already holds as many children as there are items, the existing children are updated in
 * place by index; otherwise the grid is cleared and rebuilt with one new item view per entry. The
 * grid reference is looked up once in initView, which the constructor runs before any data can be
 * set.
 */
package com.milavan.cs.home.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.cs.R;
import com.milavan.cs.home.homepage.view.model.HomeJobsCardData;
import com.milavan.sdk.common.util.DisplayUtils;

import java.util.List;

/**
 * 首页作业卡片的网格视图容器
 */

public class HomeJobsCardView extends FrameLayout {
    private final int PADDING_DP = 16;
    private GridLayout grids;
    private HomeJobsCardData cardData;

    public HomeJobsCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this FrameLayout, so
        // findViewById can then locate the grid by id.
        LayoutInflater.from(context).inflate(R.layout.home_jobs_card, this);
        int padding = DisplayUtils.dp2px(context, PADDING_DP);
        grids = (GridLayout) findViewById(R.id.grids);
    }

    public void setData(HomeJobsCardData data) {
        cardData = data;
        populateCardView();
    }

    private void populateCardView() {
        if (this.cardData == null) {
            return;
        }

        List<HomeJobsCardData.CardItem> cardItemList = this.cardData.getCardItems();
        // A null or empty list returns before touching the grid, so the items shown before stay on
        // screen.
        if (cardItemList == null || cardItemList.size() <= 0) {
            return;
        }

        // With 4 children and 4 items, child i is rebound to item i; with 5 items the counts
        // differ and the grid is rebuilt. Children that are not HomeJobItemView are skipped.
        if (grids.getChildCount() == cardItemList.size()) {
            for (int i = 0; i < grids.getChildCount(); ++i) {
                View view = grids.getChildAt(i);
                if (view instanceof HomeJobItemView) {
                    HomeJobItemView.HomeJobItemData itemData = new HomeJobItemView.HomeJobItemData(
                        cardItemList.get(i).getItemJumpTargetUrl(), cardItemList.get(i).getItemIcon(),
                        cardItemList.get(i).getItemName(), cardItemList.get(i).getItemTag(),
                        cardItemList.get(i).getItemTagTxt(), cardItemList.get(i).getComponentCode());
                    ((HomeJobItemView)view).setData(itemData);
                }
            }
        }else{
            grids.removeAllViews();
            for(HomeJobsCardData.CardItem cardItem: cardItemList){
                HomeJobItemView.HomeJobItemData itemData = new HomeJobItemView.HomeJobItemData(
                    cardItem.getItemJumpTargetUrl(), cardItem.getItemIcon(),
                    cardItem.getItemName(), cardItem.getItemTag(),
                    cardItem.getItemTagTxt(), cardItem.getComponentCode());
                HomeJobItemView itemView = new HomeJobItemView(this.getContext());
                itemView.setData(itemData);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();

                // UNDEFINED lets GridLayout auto-place each cell, span 1 covers one cell, and
                // weight 1f shares spare space evenly, with each item centered in its cell.
                GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.CENTER, 1f);
                GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1,  GridLayout.CENTER, 1f);
                layoutParams.columnSpec = columnSpec;
                layoutParams.rowSpec = rowSpec;
                grids.addView(itemView, layoutParams);
            }
        }
    }
}
