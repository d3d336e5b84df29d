/*
 * Keeps fetched geo fences in memory in two maps keyed by bizcode: successful results in one and
 * results flagged too large in the other. Each map is capped by a configured size, with
 * least-recently-used eviction. When the singleton is created, it loads both maps from
 * SharedPreferences on the log handler, along with the district white and black lists and the
 * refresh gap. It writes snapshots back when the main process moves to the background. A point
 * lookup tests the point against the polygons and circles of version-matching fences, and as a
 * side effect starts a refresh request for each stale entry it scans.
 */
package com.alipay.mobilelbs.biz.core.fence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.lbs.fence.FenceInfoManager;
import com.alipay.mobile.common.lbs.fence.IFenceCache;
import com.alipay.mobile.common.lbs.fence.ShapeUtil;
import com.alipay.mobile.common.lbs.fence.model.GeoCircle;
import com.alipay.mobile.common.lbs.fence.model.GeoFenceObject;
import com.alipay.mobile.common.lbs.fence.model.GeoPoint;
import com.alipay.mobile.common.lbs.fence.model.GeoPolygon;
import com.alipay.mobile.common.lbs.fence.model.Geometry;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.log.LogAgentUtil;
import com.alipay.mobilelbs.biz.util.CacheConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Fence cache manager.
 * 
 */
public final class FenceCacheManager implements IFenceCache {

    private static final String GEO_FENCE_TAG = "GeoFenceCacheManager";
    
    /**
     * Upper bound on entries per map. It is read from CacheConfig when the singleton is built, and
     * put keeps each map at or below it by evicting before the insert.
     */
    private static int maxCacheSize = 0;
    
    /**
     * Age after which a cached fence triggers a refresh request during a point lookup. It is one
     * day unless syncUpdateGapTime finds a positive value in config.
     */
    private static long updateGapMillis = TimeUnit.DAYS.toMillis(1); 
    
    /**
     * Cache container: key:bizcode, value: GeoFenceObject
     */
    private Map<String, GeoFenceObject> fenceCache;
    
    /**
     * Oversize cache container.
     */
    private Map<String, GeoFenceObject> overSizeFenceCache;
    
    /**
     * District fence cache white list.
     */
    private List<String> districtWhiteList = new ArrayList<String>();
    
    /**
     * District fence cache black list.
     */
    private List<String> districtBlackList = new ArrayList<String>();
    
    /**
     * Constructor.
     */
    private FenceCacheManager() {
        // The size cap is static but set here, so it is read only when InstanceHolder first
        // creates the singleton.
        maxCacheSize = CacheConfig.getMaxFenceCacheSize();
        // Concurrent maps, because callers read and write them while the task posted below merges
        // stored entries into them.
        this.fenceCache = new ConcurrentHashMap<String, GeoFenceObject>();
        this.overSizeFenceCache = new ConcurrentHashMap<String, GeoFenceObject>();
        // Restoring runs asynchronously on the log handler. With no handler, nothing is restored,
        // the white and black lists stay empty and the refresh gap keeps its default.
        Handler logHandler = LogAgentUtil.getHandler();
        if (logHandler != null) {
            logHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, GeoFenceObject> tempCache = readFromSp("GeoFenceCache");
                        // Merging instead of replacing keeps any entries put before this task ran.
                        // The map is then trimmed back to maxCacheSize.
                        mergeCache(fenceCache, tempCache);
                        
                        tempCache = readFromSp("GeoFenceOverSizeCache");
                        mergeCache(overSizeFenceCache, tempCache);
                        
                        // The lists are filled only here, so until this task has run both list
                        // checks return false.
                        syncConfigIntoList("ig_districtFenceWhiteListConfig", districtWhiteList);
                        syncConfigIntoList("ig_districtFenceBlackListConfig", districtBlackList);
                        syncUpdateGapTime();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "init GeoFenceCacheManager fail", e);
                    }
                }
            });
        }
        // Persisting happens only when the main process goes to the background; nothing is saved
        // on moving to foreground or for other processes.
        FgBgMonitor.getInstance(LoggerFactory.getLogContext().getApplicationContext()).registerFgBgListener(new FgBgMonitor.FgBgListener() {
            @Override
            public void onMoveToForeground(FgBgMonitor.ProcessInfo info) {
            }

            @Override
            public void onMoveToBackground(FgBgMonitor.ProcessInfo info) {
                
                try {
                    if (info.getType().equals(FgBgMonitor.ProcessType.MAIN)) {
                        saveCacheAsync();
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "onMoveToBackground error", e);
                }
            }
        });
    }
    
    /**
     * Get instance
     */
    public static FenceCacheManager getInstance() {
        // With the holder idiom, the instance, and with it the restore task and the background
        // listener, is created on the first call and only once.
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * Private InstanceHolder
     *
     */
    private static final class InstanceHolder {
        private static final FenceCacheManager INSTANCE = new FenceCacheManager();
    }

    @Override
    public void put(GeoFenceObject data) {
        // Null objects and objects without a bizcode are ignored, since bizcode is the map key.
        if (data == null) {
            return;
        }
        
        try {
            if (TextUtils.isEmpty(data.getBizcode())) {
                return;
            }
            
            // Stamping the current reGeo version lets both get methods skip entries cached under
            // another version. The cached time starts the refresh-gap clock checked in
            // get(GeoPoint).
            data.setRegeoVersion(CacheConfig.getRegeoVersion());
            data.setCachedTime(System.currentTimeMillis());
            
            // Only SUCCESS and TOO_LARGE_RESULT are cached; any other result code is dropped
            // silently.
            int resultCode = data.getResultCode();
            if (FenceInfoManager.ResultCode.SUCCESS.getCode() == resultCode) {
                // Eviction runs while size >= maxCacheSize, which makes room for one more. With a
                // cap of 20 and 20 entries, the least recently used entry goes and the map is back
                // at 20 after the put.
                evictLeastRecentlyUsed(fenceCache, maxCacheSize);
                fenceCache.put(data.getBizcode(), data);
            } else if (FenceInfoManager.ResultCode.TOO_LARGE_RESULT.getCode() == resultCode) {
                evictLeastRecentlyUsed(overSizeFenceCache, maxCacheSize);
                overSizeFenceCache.put(data.getBizcode(), data);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "put GeoFenceObject error key = " + data.getBizcode(), e);
        }
    }

    @Override
    public GeoFenceObject get(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            
            String currentRegeoVersion = CacheConfig.getRegeoVersion();
            GeoFenceObject temp = fenceCache.get(key);
    
            if (temp != null) {
                // A version mismatch returns null but leaves the entry in place until a put with
                // the same bizcode overwrites it.
                if (!TextUtils.equals(currentRegeoVersion, temp.getRegeoVersion())) {
                    return null;
                }
                
                // Touching lastUsedTime keeps the entry away from evictLeastRecentlyUsed, which
                // removes the entry idle longest.
                temp.setLastUsedTime(System.currentTimeMillis());
            }
            LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "get fence info from cache -- key = " + key);
            // Only the success map is consulted, so oversize entries are never returned by key.
            // The key is looked up again, so an entry removed after the check above yields null.
            return fenceCache.get(key);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "get GeoFenceObject error, key = " + key, e);
            return null;
        }
    }
    
    @Override
    public void remove(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // Removes from the success map only; an oversize entry under the same key stays.
            fenceCache.remove(key);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "remove GeoFenceObject error, key = " + key, e);
        }
    }
    
    @Override
    public ReGeocodeResult get(GeoPoint point) {
        if (point == null) {
            return null;
        }
        
        try {
            // Scans a copy, so puts and evictions during the loop don't disturb it. A HashMap copy
            // has no defined order, so when fences overlap, which one answers is not fixed.
            Map<String, GeoFenceObject> cache = new HashMap<String, GeoFenceObject>(fenceCache);
            // Entries whose reGeo version differs from the current one are skipped
            String currentRegeoVersion = CacheConfig.getRegeoVersion();
            String checkPoint = "point[" + point.getLatitude() + "," + point.getLongitude() + "]";
            LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "get ReGeocode with " + checkPoint);
            ReGeocodeResult reGeocodeInfo = null;
            Set<Entry<String, GeoFenceObject>> cacheSet = cache.entrySet();
            boolean isHitted = false;
            for (Entry<String, GeoFenceObject> entry : cacheSet) {
                GeoFenceObject data = entry.getValue();
                if (data == null) {
                    continue;
                }
                 
                if (!TextUtils.equals(currentRegeoVersion, data.getRegeoVersion())) {
                    LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "districtId[" 
                                                        + data.getBizcode() + "]" + " -- reGeoVersion not match, current version = " 
                                                        + currentRegeoVersion + ", cache version = " + data.getRegeoVersion());
                    continue;
                }
                
                List<Geometry> geometries = data.getGeometrys();
                // Entries without geometry are skipped before the age check, so they never trigger
                // a refresh from here.
                if (geometries == null || geometries.isEmpty()) {
                    continue;
                }
                
                long cachedTime = data.getCachedTime();
                // 缓存时间超过更新间隔时间 则更新该缓存，避免缓存无限期的存在
                long cacheDuration = Math.abs(System.currentTimeMillis() - cachedTime);
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "fenceId " + data.getBizcode() + " cache expired check, "
                                        + "duration = " + cacheDuration + ", sUpdateGapsTime = " + updateGapMillis);
                // This check comes before the hit test, so every version-matching fence with
                // geometry gets its refresh request, even after another fence has already
                // answered.
                if (cacheDuration >= updateGapMillis) {
                    // Sends a refresh request for just this fence id and hands this cache to the
                    // request manager. The bizcode, geo type and request type are fixed codes.
                    FenceInfoManager fenceInfoManger = new FenceInfoManager();
                    fenceInfoManger.setBizcode("B001");
                    fenceInfoManger.setFenceCacheManager(this);
                    List<String> fenceIds = new ArrayList<String>();
                    fenceIds.add(data.getBizcode());
                    fenceInfoManger.setFenceIds(fenceIds);
                    fenceInfoManger.setGeoType("0");
                    fenceInfoManger.setRequestType("2");
                    fenceInfoManger.addFenceInfo();
                }
                // 如果已经命中过reGeoInfo， 则不做判断
                if (isHitted) {
                    continue;
                }
                
                // A fence matches if any of its geometries holds the point. The first containing
                // geometry ends this loop.
                for (Geometry geome : geometries) {
                
                    /*
                     * 判断该点是否处于GeoMetry内部
                     */
                    int type = geome.getType();
                    List<GeoPoint> geoPoints = geome.getPoints();
                    if (geoPoints == null || geoPoints.isEmpty()) {
                        continue;
                    }
                    
                    /*
                     * 暂时只支持Polygon和Circle形状
                     */
                    if (1 == type) {
                        // Type 1 builds a polygon from all the points. Type 0 is a circle that
                        // needs exactly one centre point plus the geometry's radius. Any other
                        // type or point count never matches.
                        GeoPolygon polygon = new GeoPolygon(geome.getPoints());
                        if (ShapeUtil.isInPolygon(point, polygon, 1)) {
                            isHitted = true;
                        }
                    } else if (0 == type) {
                        if (geoPoints.size() == 1) {
                            GeoCircle geoCircle = new GeoCircle(geoPoints.get(0), geome.getRadius());
                            
                            if (ShapeUtil.isInCircle(point, geoCircle)) {
                                isHitted = true;
                            }
                        }
                    }
                    if (isHitted) {
                        break;
                    } else {
                        LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, checkPoint + " not hit ReGeoInfo from district " + data.getBizcode());
                    }
                }
                if (isHitted) {
                    // lastUsedTime is set through the live map, so an entry removed since the
                    // snapshot is simply not touched.
                    GeoFenceObject hittedData = fenceCache.get(entry.getKey());
                    if (hittedData != null) {
                        hittedData.setLastUsedTime(System.currentTimeMillis());
                    }
                    LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "hit ReGeoInfo from cache with " + checkPoint);
                    // The result comes from the snapshot entry, so a hit still returns data if the
                    // entry was removed in the meantime.
                    reGeocodeInfo = data.getReGeoInfo();
                }
            }
            
            // Oversize entries are only checked for age, with no version check and no shape test.
            // They can trigger refreshes but never answer a lookup.
            cacheSet = new HashMap<>(overSizeFenceCache).entrySet();
            for (Entry<String, GeoFenceObject> entry : cacheSet) {
                GeoFenceObject data = entry.getValue();
                if (data == null) {
                    continue;
                }
                
                long cachedTime = data.getCachedTime();
                // 缓存时间超过更新间隔时间 则更新该缓存，避免缓存无限期的存在
                long cacheDuration = Math.abs(System.currentTimeMillis() - cachedTime);
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "fenceId " + data.getBizcode() + " oversize cache expired check, "
                                        + "duration = " + cacheDuration + ", sUpdateGapsTime = " + updateGapMillis);
                if (cacheDuration >= updateGapMillis) {
                    FenceInfoManager fenceInfoManger = new FenceInfoManager();
                    fenceInfoManger.setBizcode("B001");
                    fenceInfoManger.setFenceCacheManager(this);
                    List<String> fenceIds = new ArrayList<String>();
                    fenceIds.add(data.getBizcode());
                    fenceInfoManger.setFenceIds(fenceIds);
                    fenceInfoManger.setGeoType("0");
                    fenceInfoManger.setRequestType("2");
                    fenceInfoManger.addFenceInfo();
                }
            }
            
            // Null when no fence contained the point, and also when the lookup threw.
            return reGeocodeInfo;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "get reGeoInfo from cache error", e);
        }
        
        return null;
    }
    
    @Override
    public void saveToSp(final String spCacheKey, Map<String, GeoFenceObject> cache) {
        try {
            // A null or empty map writes nothing, so the value stored earlier stays and is
            // restored on the next start.
            if (cache != null && !cache.isEmpty()) {
                SharedPreferences geoFenceCache = LoggerFactory.getLogContext().getApplicationContext().
                        getSharedPreferences(spCacheKey, Context.MODE_PRIVATE);
                
                SharedPreferences.Editor editor = geoFenceCache.edit();
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bao);
                // The map is written with Java serialization, so the map and everything reachable
                // from it must be Serializable, or the write throws into the catch below.
                oos.writeObject(cache);
                String cacheString = Base64.encode(bao.toByteArray());
                oos.close();
                bao.close();
                editor.putString(spCacheKey, cacheString);
                // commit writes synchronously. Here it runs inside the handler task posted by
                // saveCacheAsync.
                editor.commit();
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "saveToSp, spName = " + spCacheKey + ", cache size = " + cache.size());
            } else {
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "saveToSp -- cache is empty");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "saveCacheToSP error", e);
        }
    }

    @Override
    public Map<String, GeoFenceObject> readFromSp(String spCacheKey) {
        try {
            SharedPreferences geoFenceCache = LoggerFactory.getLogContext().getApplicationContext().
                    getSharedPreferences(spCacheKey, Context.MODE_PRIVATE);
    
            // Each store is a preferences file named after its key, holding one Base64 string
            // under that same key. A missing value reads as empty and gives null.
            String cachedString = geoFenceCache.getString(spCacheKey, "");
            if(TextUtils.isEmpty(cachedString)){
                return null;
            }
            
            byte[] mobileBytes = Base64.decode(cachedString);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked")
            Map<String, GeoFenceObject> cache = (Map<String, GeoFenceObject>) ois.readObject();
            ois.close();
            bais.close();
            LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "read from sp, spName = " + spCacheKey + ", cache size = " + cache.size());
            return cache;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "getCacheFromSP error", e);
        }
        
        return null;
    }

    /**
     * Update cache async.
     */
    private void saveCacheAsync() {
        LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "onMoveToBackground -- updateSpAsync");
        Handler handler = LogAgentUtil.getHandler();
        if (handler != null) {
            // Saving is posted to the log handler, as the restore is; without a handler, nothing
            // is saved.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "updateSpAsync -- start to saveSp");
                        // Clone cache
                        Map<String, GeoFenceObject> cloneCache = new HashMap<String, GeoFenceObject>(fenceCache);
                        // The copies are serialized so that puts made during the write don't
                        // change the map being written. The two maps go to the separate stores the
                        // constructor reads back.
                        saveToSp("GeoFenceCache", cloneCache);
                        
                        // Clone over size cache
                        cloneCache = new HashMap<String, GeoFenceObject>(overSizeFenceCache);
                        saveToSp("GeoFenceOverSizeCache", cloneCache);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "updateSpAsync fail", e);
                    }
                }
            });
        }
    }

    /**
     * Merge cache from sp and current cache container.
     */
    private void mergeCache(Map<String, GeoFenceObject> fenceCache, Map<String, GeoFenceObject> tempCache) {
        try {
            if (tempCache == null || tempCache.isEmpty()) {
                return;
            }
            
            // Stored entries overwrite in-memory ones with the same bizcode. Trimming with a bound
            // of cap + 1 leaves at most maxCacheSize entries: with cap 20 and 25 merged entries,
            // eviction runs while size >= 21, leaving 20.
            fenceCache.putAll(tempCache);
            // Adjust cache size after merged.
            evictLeastRecentlyUsed(fenceCache, maxCacheSize+1);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "adjust cache error", e);
        }
    }
    
    /**
     * Remove the least recently used geo fence objects from the cache until its size is below cacheSize.
     */
    private synchronized void evictLeastRecentlyUsed(Map<String, GeoFenceObject> fenceCache, int cacheSize) {
        // Synchronized on the singleton, so evictions from put and mergeCache on either map run
        // one at a time.
        try {
            // Each pass removes the one entry idle longest. With entries last used 10 s and 50 s
            // ago, the 50 s one goes.
            while (fenceCache.size() >= cacheSize) {
                String removedKey = null;
                long lastUsedDuration = 0l;
                
                Set<Entry<String, GeoFenceObject>> entrys = fenceCache.entrySet();
                for (Entry<String, GeoFenceObject> entry : entrys) {
                    long used = System.currentTimeMillis() - entry.getValue().getLastUsedTime();
                    // A last-used time in the future counts as 0 idle. With >=, the entry scanned
                    // later wins a tie.
                    if (used < 0) {
                        used = 0;
                    }
                    if (used >= lastUsedDuration) {
                        lastUsedDuration = used;
                        removedKey = entry.getKey();
                    }
                }
                
                fenceCache.remove(removedKey);
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "remove last used cache key = " + removedKey + ", last used duration = " + lastUsedDuration);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "remove last used cache error", e);
        }
    }

    /**
     * Read string from config and convert to json array, then sync into list.
     */
    private static void syncConfigIntoList(String configKey, List<String> list) {
        try {
            // Config holds a JSON array of strings. Empty items are skipped, and the rest are
            // appended to the list without clearing what it already holds.
            String whiteListStr = CacheConfig.getConfigValueOrDefault(configKey, "");
            if (!TextUtils.isEmpty(whiteListStr)) {
                JSONArray array = new JSONArray(whiteListStr);
                for (int i = 0; i < array.length(); i++) {
                    String data = array.optString(i);
                    if (!TextUtils.isEmpty(data)) {
                        list.add(data);
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "syncConfigIntoList fail", e);
        }
    }

    /**
     * Read the cache update gap (in seconds) from config.
     */
    private static void syncUpdateGapTime() {
        // The value is in seconds, so "3600" sets the gap to 3,600,000 ms. An empty, non-numeric,
        // zero or negative value keeps the current gap.
        String gapStr = CacheConfig.getConfigValueOrDefault("ig_updateCacheFatigueConfig", "");
        if (TextUtils.isEmpty(gapStr)) {
            return;
        }
        
        try {
            long time = Long.parseLong(gapStr);
            if (time > 0) {
                updateGapMillis = TimeUnit.SECONDS.toMillis(time);
                LoggerFactory.getTraceLogger().info(GEO_FENCE_TAG, "sync update gaps time = " + time + "s");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(GEO_FENCE_TAG, "syncUpdateGapTime error", e);
        }
    }

    @Override
    public boolean isInDistrictFenceWhiteList(String bizCode) {
        // Both lists are filled by the constructor's posted task, and only with non-empty strings,
        // so a null or empty code never matches.
        return districtWhiteList.contains(bizCode);
    }

    @Override
    public boolean isInDistrictFenceBlackList(String key) {
        return districtBlackList.contains(key);
    }
}
