/*
 * Supplies a layout, binds an order to it, caches views from the holder, handles clicks, and shows
 * or hides a pop-up view.
 */
package com.milavan.component.base;

import android.view.View;

import com.milavan.component.adapter.SmartViewHolder;
import com.dwd.rider.model.CangPeiOrderItem;

public interface IDeliveringViewProxy {

    int getLayoutId();
    void bindToData(CangPeiOrderItem data);
    //处理点击
    void handleClick(View view, CangPeiOrderItem data, int position);
    //缓存view
    void cacheView(SmartViewHolder holder);
    //弹出型的presenter处理显示隐藏
    void showViewType(boolean show);
}
