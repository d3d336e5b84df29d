/*
 * Front door over two in-memory caches: a time-ordered history of fixes (LocationCache) and a
 * reverse-geocode store keyed by place and level (ReGeoCache). Callers add fixes and
 * reverse-geocode results here. The read methods first pick the fixes younger than a time limit,
 * newest first, then look up a cached address for them and pack both into an LBSModel. Both caches
 * start loading their persisted copy in the background when first built, so reads made right after
 * that can miss data still being loaded.
 */
package com.alipay.mobilelbs.biz.cache;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LocationUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理类：管理定位历史缓存、逆地址缓存
 * 1、定位历史缓存（可以根据时间获取）：管理缓存有效性，判断缓存是否过期和失效并删除失效缓存，缓存到内存，定期保存缓存
 * 2、逆地址缓存（先判断传入的LBSLocation与历史定位缓存数据是否匹配、逆地址缓存是否命中，如果命中返回定位结果和逆地址结果）：缓存逆地址结果，不失效，缓存到内存，定期保存缓存，使用LRU算法并实现多级缓存
 */
public class CacheManager {

    /** 定位历史缓存 */
    private LocationCache locationCache;

    /** 逆地址缓存 */
    private ReGeoCache regeocodeCache;

    /**
     * 构造函数
     *
     */
    private CacheManager() {
        // Building the caches starts their background load from SharedPreferences, so this runs
        // once, on the first getInstance call.
        locationCache = new LocationCache();
        regeocodeCache = new ReGeoCache();
    }

    /**
     * 单例模式
     *
     */
    private static CacheManager instance = null;

    /**
     * 获取CacheManager实例
     *
     */
    public static CacheManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check under the
        // class lock keeps two racing first calls from building two sets of caches.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从缓存中获取定位+逆地址信息（当有多个匹配的缓存定位时，取最新的缓存定位）
     *
     * @param timelimit 缓存定位允许的时间间隔
     * @param radius    逆地址级别
     * @return 缓存定位+逆地址信息
     */
    public LBSModel getLBSLocationAndReGeocodeFromCacheWithLatest(long timelimit, int radius) {
        // A level of 0 means the default level 4; a negative level skips the address lookup but
        // still returns the newest fix.
        if(radius == 0) radius = 4;
        if (timelimit <= 0) {
            return new LBSModel();
        }
        LBSModel lbsModel = new LBSModel();
        List<LBSLocation> locs = locationCache.getLocationsWithin(timelimit);
        if (locs.isEmpty()) {
            return lbsModel;
        }
        // The list is newest first, so index 0 is the latest fix within the limit, and only that
        // fix is offered to the address cache.
        LBSLocation loc = locs.get(0);
        if(radius > 0 && radius <= 8) {
            List<LBSLocation> list = new ArrayList<LBSLocation>();
            list.add(loc);
            LBSModel model = regeocodeCache.getFromLocations(list , radius);
            if(model != null){
                lbsModel = model;
            }
        }
        // With no cached address, or a level outside 1..8, the model still carries the newest fix,
        // just without an address.
        if(lbsModel.getmLBSLocation() == null){
        	lbsModel.setmLBSLocation(loc);
        }
        // True as soon as one fix in the window has an empty business type or one without the
        // "active_location_" prefix; false only when every fix carries that prefix.
        boolean hasOtherBizType = false;
        for(LBSLocation loct : locs) {
        	if(TextUtils.isEmpty(loct.getBizType()) 
        			|| !loct.getBizType().startsWith("active_location_")) {
        		hasOtherBizType = true;
        		break;
        	}
        }
        lbsModel.setLocCacheHasOtherBizType(hasOtherBizType);
        return lbsModel;
    }
    
    public LBSModel getLBSLocationAndReGeocodeFromCache(long timelimit, int radius) {
        if(radius == 0) radius = 4;
        if (timelimit <= 0) {
            return new LBSModel();
        }
        LBSModel lbsModel = new LBSModel();
        List<LBSLocation> locs = locationCache.getLocationsWithin(timelimit);
        if (locs.isEmpty()) {
            return lbsModel;
        }
        LBSLocation loc = locs.get(0);
        if(radius > 0 && radius <= 8) {
            // Every fix in the window is tried, newest first, and the first with a cached address
            // wins, so the returned fix can be older than locs.get(0).
            LBSModel model = regeocodeCache.getFromLocations(locs , radius);
            if(model != null){
                lbsModel = model;
            }
        }
        if(lbsModel.getmLBSLocation() == null){
        	lbsModel.setmLBSLocation(loc);
        }
        boolean hasOtherBizType = false;
        for(LBSLocation loct : locs) {
        	if(TextUtils.isEmpty(loct.getBizType()) 
        			|| !loct.getBizType().startsWith("active_location_")) {
        		hasOtherBizType = true;
        		break;
        	}
        }
        lbsModel.setLocCacheHasOtherBizType(hasOtherBizType);
        return lbsModel;

    }

    /**
     * 从缓存中取出一个最新定位
     *
     * @return 定位信息
     */
    public LBSLocation getLastLBSLocationFromCache() {
        // No age check: the last stored fix is returned however old, or null when the history is
        // empty.
        return locationCache.getLatestLocation();
    }

    /**
     * 从缓存中取出一个最新且没过期的定位
     *
     * @param timelimit 允许的时间间隔
     * @return 定位信息
     */
    public LBSLocation getLBSLocationFromCache(long timelimit) {
        if (timelimit <= 0) {
            return null;
        }
        List<LBSLocation> locs = locationCache.getLocationsWithin(timelimit);
        if (locs.isEmpty()) {
            return null;
        }
        return locs.get(0);
    }

    /**
     * 从缓存中取出多个且没过期的定位
     *
     * @param timelimit 允许的时间间隔
     * @return 定位信息列表
     */
    public List<LBSLocation> getLBSLocationListFromCache(long timelimit) {
        if (timelimit <= 0) {
            // Null for a non-positive limit but an empty list when nothing is young enough, so
            // callers must handle both.
            return null;
        }
        return locationCache.getLocationsWithin(timelimit);
    }

    /**
     * 添加一个定位到定位缓存历史
     *
     * @param loc 定位
     */
    public void addLBSLocationToCache(LBSLocation loc) {
        if (loc == null) {
            return;
        }
        // A fix at exactly 0,0 is treated as no fix and never stored.
        if (loc.getLatitude() == 0.0 && loc.getLongitude() == 0.0) {
            return;
        }
        locationCache.addLocation(loc);
    }

    /**
     * 从缓存中获取逆地址信息
     *
     * @param lat    纬度
     * @param lon    经度
     * @param radius 逆地址级别
     * @return 逆地址点
     */
    public ReGeocodeResult getReGeocodeFromCache(double lat, double lon, int radius) {
        if(radius == 0) radius = 4;
        // Example: level 4 passes; ReGeoCache raises any level below 6 to 6 for the lookup, while
        // the result is then adjusted with the requested level 4.
        if(radius > 8 || radius <= 0) {
            return null;
        }
        ReGeocodeResult result = regeocodeCache.getReGeocode(lat, lon, radius);
        LocationUtils2.adjustReGeocodeResultByLevel(result, radius);
        return result;
    }

    /**
     * 添加逆地址点到逆地址缓存中
     *
     * @param lat    纬度
     * @param lon    经度
     * @param result 逆地址点
     */
    public void addReGeocodeToCache(double lat, double lon, ReGeocodeResult result, int radius) {
    	
    	// Logged before any check, so rejected calls appear in the log too.
    	LoggerFactory.getTraceLogger().info("CacheManager", "addReGeocodeToCache,level="+radius);
        if (result == null) {
            return;
        }
        if(radius == 0) radius = 4;
        if (lat == 0.0 && lon == 0.0) {
            return;
        }
        if(radius > 8 || radius <= 0) {
            return;
        }
        regeocodeCache.putReGeocode(lat, lon, result, radius);
    }

    /**
     * 触发缓存写入到SP
     *
     */
    public void saveCacheToSharedPreference() {
        // Each cache writes only if it changed since its last queued save, and the write runs
        // later on the handler thread.
        LoggerFactory.getTraceLogger().info("CacheManager", "saveCacheToSharedPreference");
        locationCache.scheduleSave();
        regeocodeCache.scheduleSave();
    }
}
