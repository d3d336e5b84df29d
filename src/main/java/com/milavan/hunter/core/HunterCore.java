/*
 * Gathers EventRecord path nodes per label and turns each finished path into one summary record
 * sent to the stats wrapper. addRecord and commit hand work to a single-thread executor. A start
 * node opens or resets a label's list, later nodes append to it, and an end node calls onHitEnd.
 * onHitEnd removes the list, fills in timings through PreComputed, merges the nodes and commits
 * the result. storeRecordMap and restoreRecordMap keep unfinished paths in a file cache between
 * runs, and mPreMap holds the common parameters that PreComputed adds to every report.
 */
package com.milavan.hunter.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.hunter.base.LogLevel;
import com.milavan.hunter.base.StatsBehavior;
import com.milavan.hunter.base.StatsStandard;
import com.milavan.hunter.base.StatsWrapper;
import com.milavan.hunter.base.TimeCorrelate;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.FileCacheUtil;
import com.milavan.hunter.util.HuntUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * core
 */
public class HunterCore {

    /**
     * The most distinct labels allowed at once; when one more is added, every open path is
     * flushed.
     */
    private int recordsCapacity = 100;
    /**
     * Changed by addRecord and onHitEnd tasks on the executor thread, while init and
     * storeRecordMap read it on the caller's thread.
     */
    private Map<String, List<EventRecord>> mRecordMap = new HashMap<>();

    private StatsWrapper mStatsWrapper = new StatsWrapper(new StatsStandard());

    /**
     * One worker thread, so tasks run in the order they are submitted and map updates never
     * overlap each other.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Map<String, Object> mPreMap = new HashMap<>();

    private HunterCore() {
    }

    public static HunterCore getInstance() {
        return SingleInstance.sInstance;
    }

    public void init(Context context) {
        // The in-memory map is replaced only when the cache held at least one entry.
        Map<String, List<EventRecord>> temp = restoreRecordMap(context);
        if (CollectionUtils.isNotEmpty(temp)) {
            mRecordMap = temp;
        }
    }

    /**
     * 直接触发一次最终action上报
     */
    public void commit(EventRecord record) {
        commit(record, null, null);
    }

    /**
     * 直接触发一次最终action上报
     */
    public void commit(EventRecord record, TimeCorrelate timeCorrelate, LogLevel level) {
        if (HuntUtil.isInvalidRecord(record)) {
            return;
        }
        record.setLevel(timeCorrelate, level);

        // The stats work runs on the executor, so commit returns before the record is processed.
        mExecutor.submit(() -> {
            if (mStatsWrapper != null) {
                mStatsWrapper.doStats(record);
            }
        });
    }


    /**
     * 添加一个行为路径记录节点
     */
    public void addRecord(EventRecord record) {
        addRecord(record, null, null);
    }

    /**
     * 添加一个行为路径记录节点
     */
    public void addRecord(EventRecord record, TimeCorrelate timeCorrelate, LogLevel level) {
        if (HuntUtil.isInvalidRecordNode(record)) {
            return;
        }
        mExecutor.submit(() -> {

            String label = record.label;

            // For a known label, a start node clears the old nodes so the path starts again from
            // itself.
            if (mRecordMap.containsKey(label)) {
                List<EventRecord> nodes = mRecordMap.get(label);

                if (record.isStartNode) {
                    nodes.clear();
                }
                nodes.add(record);
            } else {
                // A non-start node for an unknown label is dropped, so every stored path begins
                // with a start node.
                if (!record.isStartNode) {
                    return;
                }
                List<EventRecord> nodes = new ArrayList<>();
                nodes.add(record);
                mRecordMap.put(label, nodes);
            }

            if (record.isEndNode) {
                onHitEnd(label, timeCorrelate, level);
            }

            // 超出容量时对map中所有记录进行最终统计
            if (mRecordMap.size() > recordsCapacity) {
                // Iterates over a copy of the keys because onHitEnd removes entries. With capacity
                // 100, adding a 101st label flushes all 101 lists, including unfinished ones.
                for (String key : new ArrayList<>(mRecordMap.keySet())) {
                    onHitEnd(key, timeCorrelate, level);
                }
            }
        });

    }


    public void setStatsBehavior(StatsBehavior statsDegrade) {
        if (statsDegrade != null && mStatsWrapper != null) {
            mStatsWrapper.setStatsBehavior(statsDegrade);
        }
    }

    private void onHitEnd(String label, TimeCorrelate timeCorrelate, LogLevel level) {
        List<EventRecord> recordList;
        synchronized (HunterCore.class) {
            recordList = mRecordMap.remove(label);
        }

        if (CollectionUtils.isEmpty(recordList)) {
            return;
        }
        //预计算
        PreComputed.computeTimeCost(recordList);

        // 合并上报
        Map<String, Object> params = new HashMap<>();
        StringBuffer nodeData = new StringBuffer();
        for (EventRecord record : recordList) {
            // Nodes are merged in order, so when two nodes share a property key the later node's
            // value is kept.
            params.putAll(record.properties);
            // Labels a, b and c build "a;b;c;", and the step below removes the trailing separator.
            nodeData.append(record.nodeLabel);
            nodeData.append(";");
        }
        if (nodeData.length() > 0) {
            nodeData = nodeData.deleteCharAt(nodeData.length() - 1);
        }
        params.put("nodeList", nodeData.toString());

        // computeTimeCost has just set this to the path's total time, e.g. "800".
        String centerValue = recordList.get(recordList.size() - 1).centerValue;
        EventRecord endRecord = new EventRecord(label, null, centerValue, params);
        endRecord.setLevel(timeCorrelate, level);
        commit(endRecord);
    }

    /**
     * 本地化存储map
     */
    public void storeRecordMap(Context context) {
        if (CollectionUtils.isEmpty(mRecordMap)) {
            return;
        }
        try {
            // The map is saved as a single JSON string under a fixed cache name.
            FileCacheUtil.saveCache(context, JSONObject.toJSONString(mRecordMap), cacheName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, List<EventRecord>> restoreRecordMap(Context context) {
        Map<String, List<EventRecord>> restoreMap = null;
        try {
            String cache = FileCacheUtil.getCache(context, cacheName());
            if (!TextUtils.isEmpty(cache)) {
                restoreMap = JSONObject.parseObject(cache, new TypeReference<Map<String, List<EventRecord>>>() {
                });
                // The cache is deleted after a non-empty read, so each save is restored at most
                // once.
                FileCacheUtil.deleteCache(context, cacheName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return restoreMap;
    }

    public void setRecordsCapacity(int capacity) {
        // Zero and negative values are ignored, and the current capacity is kept.
        if (capacity > 0) {
            recordsCapacity = capacity;
        }
    }

    /**
     * Writes fixed keys, so a second call overwrites the earlier values; addExtraPreInfo can also
     * overwrite them.
     */
    public void createPreInfo(String version, String appKey) {
        mPreMap.put("appKey", appKey);
        mPreMap.put("appVersion", version);
        mPreMap.put("brand", Build.BRAND);
        mPreMap.put("deviceModel", Build.MODEL);
        mPreMap.put("OSVersion", Build.VERSION.RELEASE);
        mPreMap.put("osName", "android");
    }

    public void addExtraPreInfo(Map<String, Object> extraPreInfo) {
        if (CollectionUtils.isNotEmpty(extraPreInfo)) {
            mPreMap.putAll(extraPreInfo);
        }
    }

    /**
     * 内部打点的公共参数
     */
    public Map<String, Object> getPreMap() {
        // Returns the live map and not a copy, so changes made by callers affect every later
        // report.
        return mPreMap;
    }

    /**
     * Lets other code run work on the same ordered worker thread as record handling.
     */
    public void execute(Runnable data) {
        if (mExecutor != null) {
            mExecutor.submit(data);
        }
    }

    private static String cacheName() {
        return "hunter_sdk_cache";
    }

    /**
     * Holder class: the JVM creates the instance when getInstance first loads this class, and
     * class loading makes that creation thread-safe.
     */
    private static class SingleInstance {
        private static final HunterCore sInstance = new HunterCore();
    }

}
