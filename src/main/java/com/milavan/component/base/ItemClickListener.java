/*
 * Handles user actions from delivery list rows: opening order detail, paying, voice results,
 * calling, quick marking and operating an order with a status, plus tips and clicks on groups
 * identified by an Aoi.
 */
package com.milavan.component.base;

import android.view.View;

import com.dwd.rider.model.Aoi;
import com.dwd.rider.model.CangPeiOrderItem;

public interface ItemClickListener {
    void gotoDetail(CangPeiOrderItem item, View clickview, int position, Aoi aoi);

    void toPayView(CangPeiOrderItem item);

    /**
     * 语音播报点击事件
     *
     * @param item
     */
    void showVoiceResult(CangPeiOrderItem item);

    void callClick(CangPeiOrderItem item, View view);

    void quickMark(View view, CangPeiOrderItem item);

    void orderOperateClick(CangPeiOrderItem item, int status, View view, Aoi aoi);

    void showGroupTimeTipsClick(View view, Aoi aoi, int position);

    void groupClick(View view, Aoi aoi, int position);
}
