/*
 * Loads dispatch orders through the VolleyLoader base. getRequestMethod and getRequestParams
 * describe the call, which sends the latest known longitude and latitude, and
 * parseJSONObject2ResultList turns the response into one ResultList. Parsing reads a pending
 * section and a completed section and keeps each in its own public list and size field. Only the
 * sections allowed by isNeedShowToDelivery and isNeedShowComplete are merged into the returned
 * page, so subclasses decide what is shown. Label counts and the last result are also kept in
 * public fields for callers to read after a load.
 */
package com.milavan.sdk.deliverydatasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderListDataSource extends VolleyLoader {
    /**
     * Counts from the last parse. A section missing from the response leaves its previous value in
     * place.
     */
    public int mOrdersToDispatchSize;
    public int mServiceOrderSize;
    public int mCompletedOrdersSize;

    /**
     * Refilled whenever the matching section contains doc_daily_dispatch_item; otherwise it keeps
     * the orders from the previous load.
     */
    public List<DeliveryOrder> toDeliveryOrderList = new ArrayList<>();
    public List<DeliveryOrder> completeOrderList = new ArrayList<>();

    /**
     * Updated only when the key is present in the response, so an absent key keeps the old count.
     */
    public int undoLabelNum = 0;
    public int completeLabelNum = 0;

    public ResultList<DeliveryOrder> mEntireOrders;

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.alist.get";
    }

    @Override
    public TreeMap<String, String> getRequestParams(long currentCursor) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        SimpleLocation simpleLocation = CourierSDK.instance().getLatestLocation();
        if (simpleLocation !=null) {
        	params.put("longitude", Double.toString(simpleLocation.getLongitude()));
            params.put("latitude", Double.toString(simpleLocation.getLatitude()));
        } else {
        	// Without a known location, both coordinates are sent as the string "0".
        	params.put("longitude", "0");
            params.put("latitude", "0");
        }
        
        return params;
    }

    @Override
    public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
        // Starts as an empty ResultList, so a null response or one with neither section still
        // returns an empty page marked as the end.
        ResultList<DeliveryOrder> deliveryOrderResultList = new ResultList<DeliveryOrder>();
        //合并结果集到一起
        List<DeliveryOrder> dataListTemp = new ArrayList<>();

        if (jsonObject != null && jsonObject.has("doc_dispatch_item_list")) {
            try {
                // The section is first parsed whole to obtain the ResultList object; its list data
                // is replaced at the end by the merged orders.
                deliveryOrderResultList = JSON.parseObject(
                        jsonObject.getJSONObject("doc_dispatch_item_list")
                                .toString(),
                        new TypeReference<ResultList<DeliveryOrder>>() {
                        });
                if (jsonObject.has("doc_dispatch_item_list") && jsonObject.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                    List<DeliveryOrder> _deliveryOrderResultList = JSON.parseArray(
                            jsonObject.getJSONObject("doc_dispatch_item_list")
                                    .getJSONArray("doc_daily_dispatch_item").toString(),
                            DeliveryOrder.class);
                    // Example: a pending section with 3 orders sets the size to 3 and refills
                    // toDeliveryOrderList with them. With isNeedShowToDelivery true, those 3
                    // orders also go into the merged page.
                    mOrdersToDispatchSize = _deliveryOrderResultList.size();
                    toDeliveryOrderList.clear();
                    toDeliveryOrderList.addAll(_deliveryOrderResultList);
                    if (isNeedShowToDelivery()) {
                        dataListTemp.addAll(_deliveryOrderResultList);
                    }
                }


            } catch (Exception e) {
                // A malformed section is logged and skipped, and whatever was assigned before the
                // failure stays.
                e.printStackTrace();
            }

        }

        if (jsonObject != null && jsonObject.has("doc_dispatch_item_complete_list")) {
            try {

                // When both sections exist, this parse replaces the object taken from the pending
                // section, so the fields of the returned object other than the list come from the
                // completed section.
                deliveryOrderResultList = JSON.parseObject(
                        jsonObject.getJSONObject("doc_dispatch_item_complete_list")
                                .toString(),
                        new TypeReference<ResultList<DeliveryOrder>>() {
                        });
                if (jsonObject.has("doc_dispatch_item_complete_list") && jsonObject.getJSONObject("doc_dispatch_item_complete_list").has("doc_daily_dispatch_item")) {
                    List<DeliveryOrder> _complete_deliveryOrderResultList = JSON.parseArray(
                            jsonObject.getJSONObject("doc_dispatch_item_complete_list")
                                    .getJSONArray("doc_daily_dispatch_item").toString(),
                            DeliveryOrder.class);
                    mCompletedOrdersSize = _complete_deliveryOrderResultList.size();
                    completeOrderList.clear();
                    completeOrderList.addAll(_complete_deliveryOrderResultList);
                    if (isNeedShowComplete()) {
                        // Completed orders are appended after pending ones, so the merged page
                        // keeps that order.
                        dataListTemp.addAll(_complete_deliveryOrderResultList);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Set to a fixed value here, not read from the response.
        mServiceOrderSize = 1024;

        if (jsonObject != null && jsonObject.has("undo_label_num")) {
            undoLabelNum = jsonObject.optInt("undo_label_num");
        }

        if (jsonObject != null && jsonObject.has("complete_label_num")) {
            completeLabelNum = jsonObject.optInt("complete_label_num");
        }

        // Example: 3 pending and 5 completed orders with both flags true give 8 entries, pending
        // first.
        deliveryOrderResultList.setListData(dataListTemp.toArray(new DeliveryOrder[0]));
        // Always marked as the final page; nothing here requests further pages.
        deliveryOrderResultList.setIsEnd(true);
        mEntireOrders = deliveryOrderResultList;

        return deliveryOrderResultList;
    }

    /**
     * 是否需要显示待派件列表
     * <p>
     * true: 显示 <br>
     * false: 不显示
     */
    protected boolean isNeedShowToDelivery() {
        // Default: both sections are shown, so the merged page contains every order.
        return true;
    }

    /**
     * 是否需要显示已完成列表
     * <p>
     * true: 显示 <br>
     * false: 不显示
     */
    protected boolean isNeedShowComplete() {
        return true;
    }

}
