/*
 * Keeps a concurrent map from task order id to AliveOrder, each holding a queue of pending
 * operations. Callers record or remove operations per id, then executeOperationQueue runs each
 * order's queue and drops orders whose finish result reports needRemove. saveOrdersToDisk and
 * restoreOrdersFromDisk move the map through the Preloader as a timestamped JSON string under a
 * per-rider key, each call on a new single-thread executor. Restore skips snapshots older than
 * thirty minutes and clears the stored copy once read. setExecuteDisable gates execution, and
 * clearAll empties the map.
 */
package com.milavan.component.aliveorder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.model.AliveOrder;
import com.milavan.component.aliveorder.util.AliveOrderSerializer;
import com.milavan.component.offline.Preloader;
import com.milavan.component.util.Toolkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AliveOrderPool {
    //key: taskOrderId
    private final Map<String, AliveOrder> orders = new ConcurrentHashMap<>();
    /**
     * Storage backend; when null, save and restore return without doing anything.
     */
    private Preloader loader;
    /**
     * When set, executeOperationQueue returns at once.
     */
    private boolean isExecuteDisable;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; restore discards snapshots older than this.
     */
    private static final long CACHE_EXPIRATION_MILLIS = 30L * 60L * 1000L;

    public AliveOrderPool(Preloader loader) {
        this.loader = loader;
    }

    /**
     * The AliveOrder is created on the first operation for an id; AliveOrder.addOperation then
     * decides replacement and position.
     */
    public void recordOperationData(String taskOrderId, IOrderOperation operation) {
        if (!orders.containsKey(taskOrderId)) {
            orders.put(taskOrderId, new AliveOrder(taskOrderId));
        }
        orders.get(taskOrderId).addOperation(operation);
    }

    /**
     * Unknown ids are ignored; when removing one code empties the queue, the whole order is
     * dropped.
     */
    public void removeOperationData(String taskOrderId, String operCode) {
        AliveOrder order = orders.get(taskOrderId);
        if (order != null) {
            //清除所有操作队列
            if (TextUtils.isEmpty(operCode)) {
                orders.remove(taskOrderId);
            } else {
                order.removeOperation(operCode);
                if (order.getOperationQueue().isEmpty()) {
                    orders.remove(taskOrderId);
                }
            }
        }
    }

    /**
     * AliveOrder.execute only starts an order that canExecute, so orders already run or still
     * running are passed over.
     */
    public synchronized void executeOperationQueue(IOperationCallback callback) {
        if (isExecuteDisable) {
            return;
        }
        // Ids whose finish result says needRemove, removed after the loop rather than inside it.
        Set<String> keysToRemove = new HashSet<>();
        for (Map.Entry<String, AliveOrder> entry : orders.entrySet()) {
            entry.getValue().execute(new IOperationCallback() {
                @Override
                public void onStart(String taskItemId) {
                    if (callback != null) {
                        callback.onStart(taskItemId);
                    }
                }

                @Override
                public void onFinish(JSONObject result) {
                    // needRemove is true when the order's queue emptied and it holds no bill data,
                    // as set in AliveOrder.onFinished.
                    if (null != result && result.getBoolean("needRemove")) {
                        keysToRemove.add(entry.getKey());
                    }
                    if (callback != null) {
                        callback.onFinish(result);
                    }
                }
            });
        }
        // Only ids reported by onFinish calls that have run by this point are removed here.
        for (String key : keysToRemove) {
            orders.remove(key);
        }
    }

    /**
     * Null for an unknown id; otherwise maps each operation identifier to its data.
     */
    public JSONObject getOperationData(String taskOrderId) {
        return orders.containsKey(taskOrderId) ? orders.get(taskOrderId).getOperationData() : null;
    }

    public JSONObject getBillData(String taskOrderId) {
        return orders.containsKey(taskOrderId) ? orders.get(taskOrderId).getBillData() : null;
    }

    public boolean isExecuting(String taskOrderId) {
        return orders.containsKey(taskOrderId) && orders.get(taskOrderId).isExecuting();
    }

    /**
     * False for unknown ids; otherwise the queue must be non-empty, not yet run and not running.
     */
    public boolean canExecute(String taskOrderId) {
        return orders.containsKey(taskOrderId) && orders.get(taskOrderId).canExecute();
    }

    //把queue序列化后保存到磁盘
    public void saveOrdersToDisk() {
        if (loader == null) {
            return;
        }
        // The snapshot is built on the worker thread, so it reflects the map when the task runs;
        // any failure is dropped silently.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Map<String, String> ordersJson = new HashMap<>();
                for (Map.Entry<String, AliveOrder> entry : orders.entrySet()) {
                    ordersJson.put(entry.getKey(), AliveOrderSerializer.toJsonString(entry.getValue()));
                }
                // The orders map is nested as a JSON string inside the "orders" field, so restore
                // parses twice.
                String orderNo = JSON.toJSONString(ordersJson);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timestamp", currentTimeMillis);
                jsonObject.put("orders", orderNo);
                // Overwrites any earlier snapshot for this rider.
                loader.putContent(createCacheKey(), 0, jsonObject.toJSONString());
            } catch (Exception ignore) {
            }

        });
    }

    //读取磁盘上的序列化字符串，反序列化后，赋值给queue
    public void restoreOrdersFromDisk() {
        if (loader == null) {
            return;
        }
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                // Orders already in memory are kept; restored orders only fill ids not yet present.
                String ordersFromJson = loader.getContent(createCacheKey(), 0);

                if (!TextUtils.isEmpty(ordersFromJson)) {
                    JSONObject jsonObject = JSON.parseObject(ordersFromJson);
                    // getLongValue gives 0 for a missing timestamp, so such a snapshot always
                    // counts as expired.
                    long timestamp = jsonObject.getLongValue("timestamp");
                    // Example: saved at t and read at t + 31 min gives 1,860,000 > 1,800,000, so
                    // the snapshot is cleared and nothing restored.
                    if (System.currentTimeMillis() - timestamp > CACHE_EXPIRATION_MILLIS) {
                        loader.clearContent(createCacheKey());
                        return;
                    }
                    TypeReference<Map<String, String>> typeReference = new TypeReference<Map<String, String>>() {
                    };
                    Map<String, String> ordersJson = JSON.parseObject(jsonObject.getString("orders"), typeReference);
                    for (Map.Entry<String, String> entry : ordersJson.entrySet()) {
                        String taskOrderId = entry.getKey();
                        AliveOrder operation = AliveOrderSerializer.fromJsonString(entry.getValue());
                        orders.putIfAbsent(taskOrderId, operation);
                    }
                    // Clearing after reading means a snapshot is applied at most once.
                    loader.clearContent(createCacheKey());
                }
            } catch (Exception ignore) {
            }

        });
    }

    private String createCacheKey() {
        // The rider id prefix keeps each rider's snapshot under its own key.
        return Toolkit.getRiderId() + "_alive_order";
    }

    public void setExecuteDisable(boolean executeDisable) {
        isExecuteDisable = executeDisable;
    }

    public void clearAll() {
        orders.clear();
    }
}
