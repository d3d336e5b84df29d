/*
 * Batches order read statuses and uploads them to the server every five minutes while any are
 * pending. add stores a status under its order index and starts a Handler loop if none is running.
 * Each tick either stops the loop when nothing is pending or sends a snapshot of the stored
 * statuses and reschedules. A successful response removes only the snapshotted statuses, so ones
 * added while the request was in flight stay for the next tick. A failed response keeps
 * everything, so it is retried later.
 */
package com.milavan.sdk.util;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.module.OrderReadStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryReadStatusManager {
    private static DeliveryReadStatusManager instance;
    private DeliveryReadStatusManager(){};

    public static DeliveryReadStatusManager getInstance() {
        if (instance == null) {
            instance = new DeliveryReadStatusManager();
        }
        return instance;
    }

    public static final String TAG = "DeliveryReadStatusManager";
    /**
     * 1000 * 60 * 5 = 300000 ms, used both as the first delay after add and as the interval
     * between uploads.
     */
    public static final long DEFAULT_DELAY_TIME = 1000 * 60 * 5;

    private boolean isStart = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, and
     * uploadRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Rescheduling only happens after an upload, so the loop ends by itself on the first tick that
     * finds no pending statuses.
     */
    private Runnable uploadRunnable = new Runnable(){
        public void run() {
            if (mList.size() == 0 || mList == null) {
                stop();
            } else {
                uploadReadStatus();
                handler.postDelayed(this, DEFAULT_DELAY_TIME);
            }
        }
    };

    /**
     * Holds one status per order index; a later add with the same index replaces the earlier
     * value.
     */
    private HashMap<Integer, OrderReadStatus> mList = new HashMap<>();

    public void add(OrderReadStatus orderReadStatus, int orderIndex) {
        // containsValue uses OrderReadStatus equality, so a status equal to one already stored
        // under any index is not added again.
        if (!mList.containsValue(orderReadStatus)) {
            mList.put(orderIndex, orderReadStatus);
        }
        if (!isStart()) {
            start(DEFAULT_DELAY_TIME);
        }
    }

    /**
     * Each call posts one more delayed run; add calls it only when isStart() is false.
     */
    public void start(long delayTime) {
        isStart = true;
        handler.postDelayed(uploadRunnable, delayTime);
    }

    /**
     * Only empties the pending statuses; the loop keeps running until its next tick finds the map
     * empty and calls stop.
     */
    public void remove() {
        mList.clear();
    }

    public void stop() {
        isStart = false;
        handler.removeCallbacks(uploadRunnable);
    }

    public boolean isStart() {
        return isStart;
    }

    private void uploadReadStatus() {
        // The snapshot is taken before the request is sent, so the success callback removes
        // exactly what went out.
        final Set<OrderReadStatus> sentSet = getReadStatusSet();
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_updatereadstatus_response",
                getUpdateOrderReadStatusParam(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        Log.e(TAG, response.toString());
                        // Clears only the entries that were sent with this request.
                        mList.values().removeAll(sentSet);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg error) {
                        Log.e(TAG, error.toString());
                    }
                });
        // Caching is turned off so every upload reaches the server instead of being answered from
        // Volley's cache.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getUpdateOrderReadStatusParam() {
        // TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.updatereadstatus");
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        params.put("user_id", userId);
        Set<OrderReadStatus> orderReadStatusSet = getReadStatusSet();
        String param_listStr = null;
        if (!CommonUtils.isEmpty(orderReadStatusSet)) {
            param_listStr = JSON.toJSONString(orderReadStatusSet);
        }
        // When there are no statuses, param_list is put with a null value.
        params.put("param_list", param_listStr);
        return params;
    }

    /**
     * Merges the map's values into a HashSet, so equal statuses under different indexes are sent
     * once and null values are skipped. It returns null, not an empty set, when the map is empty.
     */
    private Set<OrderReadStatus> getReadStatusSet() {
        Set<OrderReadStatus> totalSet = new HashSet<OrderReadStatus>();
        if (mList.size() == 0 || mList == null) {
            return null;
        } else {
            for (OrderReadStatus orderReadStatus : mList.values()) {
                if (orderReadStatus != null) {
                    totalSet.add(orderReadStatus);
                }
            }
        }
        return totalSet;
    }

    private String outOfBoundsMsg(int index) {
        return "Index: " + index + ", Size: " + mList.size();
    }

}
