package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.DeliverySearchOrderResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Searches the server's dispatch orders for a text and hands the local matches plus the server's
 * matches (each order once) to the adapter.
 */
public class DeliverySearchOrderPresenter {
    private final Activity mContext;
    private final String mSearchContent;
    private final List<DeliveryOrder> mLocalOrders;
    private final IUpdateSearchHistoryAdapter mAdapter;

    public DeliverySearchOrderPresenter(Activity context, String searchContent, List<DeliveryOrder> localOrders,
                                        IUpdateSearchHistoryAdapter adapter) {
        mContext = context;
        mSearchContent = searchContent;
        mLocalOrders = localOrders;
        mAdapter = adapter;
    }

    public void start() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.order.search");
        params.put("search_content", mSearchContent);
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_dispatch_order_search_response", params, new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        List<DeliveryOrder> remote = null;
                        try {
                            DeliverySearchOrderResponse response = JSON.parseObject(jsonObject.toString(),
                                    DeliverySearchOrderResponse.class);
                            if (response != null && response.data != null) {
                                remote = response.data.deliveryOrders;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        publish(remote);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        publish(null);
                    }
                });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void publish(List<DeliveryOrder> remote) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        LinkedHashMap<String, DeliveryOrder> merged = new LinkedHashMap<String, DeliveryOrder>();
        List<DeliveryOrder> all = new ArrayList<DeliveryOrder>();
        if (mLocalOrders != null) {
            all.addAll(mLocalOrders);
        }
        if (remote != null) {
            all.addAll(remote);
        }
        for (DeliveryOrder order : all) {
            if (order != null) {
                String key = order.getOrderId() != null ? order.getOrderId() : order.getMailNo();
                if (!merged.containsKey(key)) {
                    merged.put(key, order);
                }
            }
        }
        ResultList<DeliveryOrder> result = new ResultList<DeliveryOrder>();
        result.setIsEnd(true);
        result.setListData(merged.isEmpty() ? null : merged.values().toArray(new DeliveryOrder[merged.size()]));
        mAdapter.updateSearchHistoryOrders(result);
    }
}
