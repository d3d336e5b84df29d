/*
 * Keeps path-monitoring results in memory and reports them through a custom logging event.
 * addStatData counts successes and failures per module, page, path and stat key, and also passes
 * failures to SplitManager. addDiagnoseData keeps the latest diagnose info for each of those keys
 * and writes failures to DiagnoseFileIO. flush saves the counts and SplitManager's map to a file
 * cache, and restore reads them back, sends or merges them, and deletes the cache entries. upload
 * sends the counts and then clears them, but off wifi it only sends on every 31st call.
 */
package com.milavan.wireless.divine.support.store;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.cache.next.NextCacheManager;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.data.DPathData;
import com.milavan.wireless.divine.support.split.SplitManager;
import com.milavan.wireless.divine.support.split.StatisticalBean;
import com.milavan.wireless.divine.util.NetWorkUtils;
import com.milavan.wireless.divine.util.UTLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DiagnoseStore {
    /**
     * Created eagerly, so every caller shares the same statInfo and diagnoseInfo maps.
     */
    private static final DiagnoseStore instance = new DiagnoseStore();
    /**
     * Shape is module to page to path to "Success" or "Fail" to stat key to a record map holding
     * count, createTime and lastTime.
     */
    private Map<String, Map> statInfo = new ConcurrentHashMap<>();
    /**
     * Shape is module to page to path to stat key to diagnose info, keeping only the latest value
     * per key.
     */
    private Map<String, Map> diagnoseInfo = new ConcurrentHashMap<>();
    private NextCacheManager fileCache = new NextCacheManager("DIAGNOSE_STORE");
    private static final String CACHE_KEY_FOR_STAT = "DiagnoseStat";
    private static final String CACHE_KEY_FOR_STAT2 = "Diagnose2Stat";

    private DiagnoseStore() {
    }

    public static DiagnoseStore instance() {
        return instance;
    }


    // 添加路径数据 用来统计成功率
    public void addStatData(DPathData data) {
        // Each level is created on first use, so the deeper lookups below never get null.
        Map<String, Map> pageInfo = statInfo.get(data.getModuleName());
        if (null == pageInfo) {
            pageInfo = new ConcurrentHashMap<>();
            statInfo.put(data.getModuleName(), pageInfo);
        }
        Map<String, Map> pathInfo = pageInfo.get(data.getPageName());
        if (null == pathInfo) {
            pathInfo = new ConcurrentHashMap<>();
            pageInfo.put(data.getPageName(), pathInfo);
        }
        Map<String, Map> statsInfo = pathInfo.get(data.getPathName());
        if (null == statsInfo) {
            statsInfo = new ConcurrentHashMap<>();
            pathInfo.put(data.getPathName(), statsInfo);
        }
        // Example: a failed data for path P with stat key K adds or updates
        // statInfo[module][page][P]["Fail"][K] and is also recorded by SplitManager; a success
        // only touches "Success".
        if(data.isSuccess()) {
            Map<String, Map> successMap = statsInfo.get("Success");
            if (null == successMap) {
                successMap = new ConcurrentHashMap<>();
                statsInfo.put("Success", successMap);
            }
            updateRecord(successMap, data);
        } else {
            Map<String, Map> failMap = statsInfo.get("Fail");
            if (null == failMap) {
                failMap = new ConcurrentHashMap<>();
                statsInfo.put("Fail", failMap);
            }
            updateRecord(failMap, data);

            // 添加失败信息到2.0统计信息
            SplitManager.getInstance().updateRecord(data);
        }
    }

    /**
     * The first sighting stores count 1 with createTime and lastTime both set to occurTime; a
     * third failure with the same key gives count 3, keeps createTime and moves lastTime.
     */
    private void updateRecord(Map<String, Map> infoMap, DPathData data) {
        Map info = infoMap.get(data.getStatKey());
        if (null == info) {
            info = new HashMap();
            info.put("count", 1);
            info.put("createTime", data.getOccurTime());
            info.put("lastTime", data.getOccurTime());
            infoMap.put(data.getStatKey(), info);
        } else {
            info.put("count", (Integer)info.get("count") + 1);
            info.put("lastTime", data.getOccurTime());
        }
    }


    // 添加
    public void addDiagnoseData(DPathData data) {
        // The clone is what gets indexed and stored in memory, while the error file receives the
        // original data.
        DPathData dpath = data.cloneNoDataGetterPathData();

        Map<String, Map> pageInfo = diagnoseInfo.get(dpath.getModuleName());
        if (null == pageInfo) {
            pageInfo = new ConcurrentHashMap<>();
            diagnoseInfo.put(dpath.getModuleName(), pageInfo);
        }
        Map<String, Map> pathInfo = pageInfo.get(dpath.getPageName());
        if (null == pathInfo) {
            pathInfo = new ConcurrentHashMap<>();
            pageInfo.put(dpath.getPageName(), pathInfo);
        }
        Map statsInfo = pathInfo.get(dpath.getPathName());
        if (null == statsInfo) {
            statsInfo = new ConcurrentHashMap<>();
            pathInfo.put(dpath.getPathName(), statsInfo);
        }

        // Overwrites any earlier entry for the same stat key, so memory holds only the most recent
        // info.
        statsInfo.put(dpath.getStatKey(), dpath.getDiagnoseInfo());
        if (!dpath.isSuccess()) {
            // 记录错误路径信息
            DiagnoseFileIO.flushErrorInfo(data);

            // 尝试从错误信息里面查找
            if(DiagnoseSDK.isDebug()) {
                // In debug builds, logs what the error file now holds for this module.
                Map<String, Map> info = getDiagnoseInfo(dpath.getModuleName());
                Log.e("DIAGNOSE_ERROR_INFO", JSON.toJSONString(info));
            }
        }
    }

    /**
     * Reads persisted errors through DiagnoseFileIO, not the in-memory map, and keys each entry as
     * "page&path". A later item with the same page and path overwrites an earlier one. Returns
     * null when the file lookup returns null.
     */
    public Map getDiagnoseInfo(String moduleName) {
        Map<String, Object> result = new HashMap<>();

        List<DPathData> data = DiagnoseFileIO.findErrorInfo(moduleName);
        if(null == data) {
            return null;
        }
        for (DPathData item : data) {
            result.put(item.getPageName() + "&" + item.getPathName(), item.getDiagnoseInfo());
        }
        return result;
    }

    /**
     * Wraps the module's live in-memory map under the single key "MemoryDiagnoseInfo", or returns
     * an empty map for an unknown module.
     */
    public Map getMemoryDiagnoseInfo(String moduleName) {
        Map<String, Map> result = new HashMap<>();
        Map info = diagnoseInfo.get(moduleName);
        if(null != info) {
            result.put("MemoryDiagnoseInfo", info);
        }
        return result;
    }


    /**
     * Saves the current statInfo and SplitManager's statistical map under two separate cache keys,
     * which restore reads back.
     */
    public void flush() {
        // 持久化统计信息
        if (null != fileCache) {
            fileCache.put(CACHE_KEY_FOR_STAT, statInfo);
            fileCache.put(CACHE_KEY_FOR_STAT2, SplitManager.getInstance().getStatisticalMap());
        }
    }

    // 恢复历史数据
    public void restore() {
        if (null == fileCache) {
            return;
        }
        // Old counts are uploaded, then the key is removed whether or not anything was found, so a
        // second restore sends nothing again.
        Map<String, Map> oriInfo = (Map)fileCache.get(CACHE_KEY_FOR_STAT);
        if (null != oriInfo && !oriInfo.isEmpty()) {
            upload(oriInfo);
        }
        fileCache.remove(CACHE_KEY_FOR_STAT);

        // The second map is handed to SplitManager to merge instead of being uploaded here.
        Map<String, StatisticalBean> oriInfo2 = (Map)fileCache.get(CACHE_KEY_FOR_STAT2);
        if (null != oriInfo2 && !oriInfo2.isEmpty()) {
            SplitManager.getInstance().update(oriInfo2);
        }
        fileCache.remove(CACHE_KEY_FOR_STAT2);

    }


    // 上传策略，只在wifi下一次性上传全部数据，非wifi下，累积若干次再上传
    private static int remainCount = 0;
    /**
     * remainCount is static and shared, and counts the skipped non-wifi calls since the last
     * upload.
     */
    private static int MAX_REMAIN_COUNT = 30;

    /**
     * Off wifi, calls 1 to 30 raise remainCount from 0 to 30 and return; the 31st call uploads and
     * resets it to 0. On wifi every call uploads. The SplitManager upload and the reset happen
     * even when statInfo is empty.
     */
    public void upload() {
        if (!"wifi".equals(NetWorkUtils.getNetType(DiagnoseSDK.getContext())) && remainCount < MAX_REMAIN_COUNT) {
            remainCount++;
            return;
        }
        upload(statInfo);

        // 添加2.0 统计的上传
        SplitManager.getInstance().upload();

        remainCount = 0;
    }

    /**
     * Sends the whole map as one JSON string and then clears it, so counting starts again. Passing
     * statInfo empties the live store; an empty map sends no event.
     */
    public void upload(Map<String, Map> statInfoMap) {
        if (statInfoMap.isEmpty()) {
            return;
        }

        logPathData(JSON.toJSONString(statInfoMap));

        // 重新统计
        statInfoMap.clear();
    }

    /**
     * The JSON goes under the "PathData" property of a custom event, and is also logged in debug
     * builds.
     */
    public static void logPathData(String pathData) {
        Properties properties = new Properties();
        properties.put("PathData", pathData);

        if(DiagnoseSDK.isDebug()) {
            Log.d("DIAGNOSE_STAT_INFO", pathData);
        }
        UTLog.customEvent("1688appHygeaPathMonitor", properties);
    }

    /**
     * Clears only memory state; entries already in the file cache stay until restore removes them.
     */
    public void clear() {
        statInfo.clear();
        diagnoseInfo.clear();
        SplitManager.getInstance().getStatisticalMap().clear();
    }
}
