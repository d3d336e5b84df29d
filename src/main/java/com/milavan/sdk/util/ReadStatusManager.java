/*
 * Collects order read statuses grouped by order index and uploads them every minute while any are
 * pending. add puts a status into its index's set and starts a Handler loop if none is running.
 * Each tick stops the loop when the map is empty, or else sends all stored statuses merged into
 * one set and reschedules. On success only the sent statuses are taken out of each set and emptied
 * sets are dropped, so statuses added during the request survive. On failure nothing is removed
 * and the same statuses are sent again on the next tick.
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
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class ReadStatusManager {
    private static ReadStatusManager instance;
    private ReadStatusManager(){};

    public static ReadStatusManager getInstance() {
        if (instance == null) {
            instance = new ReadStatusManager();
        }
        return instance;
    }

    public static final String TAG = "ReadStatusManager";
    /**
     * 1000 * 60 = 60000 ms, used as the first delay after add and as the upload interval.
     */
    public static final long DEFAULT_DELAY_TIME = 1000 * 60;

    private boolean isStart = false;
    /**
     * The no-argument Handler uses the Looper of the thread that first calls getInstance, so ticks
     * run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Rescheduling only follows an upload, so the first tick that finds the map empty ends the
     * loop.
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

    private HashMap<Integer, HashSet<OrderReadStatus>> mList = new HashMap<Integer, HashSet<OrderReadStatus>>();

    public void add(OrderReadStatus orderReadStatus, int orderIndex) {
        // Statuses with the same order index share one set, and the set's equality check drops
        // duplicates within an index.
        HashSet<OrderReadStatus> set = mList.get(orderIndex);
        if (set == null) {
            set = new HashSet<OrderReadStatus>();
            if (!mList.containsValue(orderReadStatus)) {
                mList.put(orderIndex, set);
            }
        }
        set.add(orderReadStatus);

        if (!isStart()) {
            start(DEFAULT_DELAY_TIME);
        }
    }

    /**
     * Each call posts another delayed run; add calls it only when isStart() is false.
     */
    public void start(long delayTime) {
        isStart = true;
        handler.postDelayed(uploadRunnable, delayTime);
    }

    /**
     * Clears pending statuses without stopping; the next tick sees the empty map and stops the
     * loop.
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

    private void uploadReadStatus(){
        // The snapshot is taken before sending. For index 1 {a,b} and index 2 {b} it is {a,b}; if
        // c is added to index 2 in flight, success leaves only index 2 with {c}.
        final Set<OrderReadStatus> sentSet = getReadStatusSet();
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_updatereadstatus_response",
                getUpdateOrderReadStatusParam(),
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        Log.e(TAG, response.toString());
                        // Clears only the statuses that were sent with this request.
                        Iterator<HashSet<OrderReadStatus>> it = mList.values().iterator();
                        while (it.hasNext()) {
                            HashSet<OrderReadStatus> set = it.next();
                            if (sentSet != null) {
                                set.removeAll(sentSet);
                            }
                            // Dropping emptied sets lets the next tick find an empty map and stop
                            // the loop.
                            if (set.isEmpty()) {
                                it.remove();
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg error) {
                        Log.e(TAG, error.toString());
                    }
                });
        // Disables Volley caching so each upload is really sent.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getUpdateOrderReadStatusParam(){
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("method", "milavan.yima.dispatch.updatereadstatus");
        String userId = CourierSDK.instance().accountService().userInfo().getUserId();
        params.put("user_id", userId);
        Set<OrderReadStatus> orderReadStatusSet = getReadStatusSet();
        // Unlike the five-minute manager, param_list is left out entirely when there are no
        // statuses.
        if (!CommonUtils.isEmpty(orderReadStatusSet)) {
            String param_listStr = JSON.toJSONString(orderReadStatusSet);
            params.put("param_list", param_listStr);
        }
        return params;
    }

    /**
     * Unions all non-empty per-index sets into one HashSet, so a status stored under two indexes
     * is sent once. It returns null rather than an empty set when the map has no entries.
     */
    private Set<OrderReadStatus> getReadStatusSet() {
        Set<OrderReadStatus> totalSet = new HashSet<OrderReadStatus>();
        if (mList.size() == 0 || mList == null) {
            return null;
        } else {
            for (Set<OrderReadStatus> orderReadStatusSet : mList.values()) {
                if (!CommonUtils.isEmpty(orderReadStatusSet)) {
                    totalSet.addAll(orderReadStatusSet);
                }
            }
        }
        return totalSet;
    }

    private String outOfBoundsMsg(int index) {
        return "Index: " + index + ", Size: " + mList.size();
    }

}
