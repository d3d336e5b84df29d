/*
 * Stores reverse-geocode results in an LRUCache whose key is a place string built by CacheConfig
 * from latitude, longitude and level, and whose value maps the level, as a string, to a stored
 * ReGeocodeModel. Levels below 6 are raised to 6 on both put and get, so all of them share one
 * entry. The capacity comes from config and is re-read on every get, which can grow, shrink or
 * empty the cache. Like the location history, a Base64-encoded serialized copy is loaded and saved
 * through SharedPreferences on the LogAgentUtil handler. Synchronized methods keep the load merge,
 * reads, puts and snapshots from interleaving.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.log.LogAgentUtil;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.alipay.mobilelbs.biz.util.LRUCache;
import com.alipay.mobilelbs.biz.util.LocationUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 逆地址缓存处理
 *
 */
public final class ReGeoCache {

    /** 脏数据标记。private使用。原子操作，task间同步使用。 */
    private AtomicBoolean dirty = new AtomicBoolean(false);

    /** 逆地址缓存:
     *      外层map：逆地址缓存结构表，key是逆地址缓存的位置，值是关联的逆地址结果Map。
     *      内层map：key是逆地址级别，ReGeocodeModel是原始逆地址结果。
     *  （采用LRUCache算法进行缓存逆地址点信息） */
    private LRUCache<String, Map<String, ReGeocodeModel>> cache = new LRUCache<String, Map<String, ReGeocodeModel>>(
            CacheConfig.getReGeocodeCacheSize());

    /** 构造方法 */
    public ReGeoCache() {
        // The load runs later on the handler thread; results put before it finishes are merged
        // into the loaded data.
        scheduleLoad();
    }


    /**
     * 根据配置调整缓存大小
     */
    private void resizeCache() {
        int cacheSize = CacheConfig.getReGeocodeCacheSize();
        // Only a changed configured size rebuilds the cache, so most gets skip the copy.
        if (cacheSize == cache.getmCacheSize()) {// 原先缓存大小没变
            return;
        }
        LRUCache<String, Map<String, ReGeocodeModel>> newCache =
                new LRUCache<String, Map<String, ReGeocodeModel>>(cacheSize < 0 ? 0 : cacheSize);
        // A size of 0 or below leaves a zero-capacity cache, on which putReGeocode stores nothing
        // and getReGeocode returns null until the config grows again.
        if (cacheSize <= 0) {// 设置缓存大小 小于等于0
            cache.clear();
            cache = newCache;
            return;
        }

        // Growing keeps every entry.
        if (cache.getmCacheSize() < cacheSize) { // 原先缓存大小已经比现在设置小了，copy原先所有的数据
            newCache.putAll(cache);

        } else {// 现在更小，跳过多出的条目后再copy
            Set<Map.Entry<String, Map<String, ReGeocodeModel>>> entry = cache.entrySet();// 缓存的所有条目
            Iterator<Map.Entry<String, Map<String, ReGeocodeModel>>> iterator = entry.iterator();

            // Shrinking skips the first entries the entry set yields until the rest fit. Example:
            // 5 entries and a new size of 3 skip the first 2 and copy the last 3.
            int curSize = cache.size();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, ReGeocodeModel>> regeo = iterator.next();
                if (curSize > cacheSize) {// 如果当前大小还是大于设置大小，则直接忽略
                    curSize--;
                    continue;
                }
                if (regeo != null) {
                    newCache.put(regeo.getKey(), regeo.getValue());
                }
            }
        }
        cache.clear();// 释放原先的旧cache
        cache = newCache;
    }

    /**
     * 添加逆地址到逆地址缓存中（并触发保存缓存到SP）
     *
     * @param lat 纬度
     * @param lon 经度
     * @param result 逆地址点
     * @param radius 逆地址级别
     */
    public synchronized final void putReGeocode(double lat, double lon, ReGeocodeResult result, int radius) {
        if (result == null) {// 放入的逆地址点为空，所以不放入逆地址缓存中
        	LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "addReGeocodeResultToCache, result == null");
            return;
        }
        
        // Capacity is re-read from config only in getReGeocode, so a size change is not seen here
        // until the next get.
        if(cache.getmCacheSize() == 0)
           return;// 最大容量为零  不做缓存
        
        // Clamping before the key is built is what lets a level-4 put and a level-6 get meet on
        // the same entry.
        if(radius < 6) {
            radius = 6;
        }
        String center = (CacheConfig.getReGeocodeCacheKey(lat, lon, radius));
        String radiusStr = String.valueOf(radius);// 级别
        
        // A street-level result without a street number, or a POI-level result without POIs, is
        // not stored, so a later get at that level misses instead of returning an incomplete
        // address.
        if(radius == 7 && result.getStreetNumber() == null) {
            //街道层数据不存在，直接忽略
            return;
        } else if(radius == 8 && result.getPois() == null) {
            //POI层数据不存在，直接忽略
            return;
        }
        ReGeocodeModel model = new ReGeocodeModel(result);
        // 将原始逆地址缓存到缓存中
        Map<String, ReGeocodeModel> regeoMap = cache.get(center);// 只是查询当前的一个逆地址对象

        // A second result for the same place and level replaces the first.
        if (regeoMap == null) {
            regeoMap = new HashMap<String, ReGeocodeModel>();
            regeoMap.put(radiusStr, model);
            cache.put(center, regeoMap);// 当前逆地址点放入逆地址缓存中
        } else {
            regeoMap.put(radiusStr, model);// 当前逆地址点放入当前逆地址map中
        }
        // Every stored result marks the cache dirty and queues a save; unlike the location history
        // there is no interval throttle.
        dirty.set(true);
        scheduleSave();
    }

    /**
     * 从逆地址缓存中获取逆地址信息
     * @param lat 纬度
     * @param lon 经度
     * @param radius 逆地址级别，小于6时按6处理
     * @return 逆地址点
     */
    public synchronized final ReGeocodeResult getReGeocode(double lat, double lon, int radius) {
    	if(radius < 6) {
            radius = 6;
        }
        // Resizing under this lock before the lookup makes a config change take effect on the next
        // get.
        resizeCache();
        if (cache.getmCacheSize() == 0) {
            return null;
        }
        if (cache.isEmpty()) {
            return null;
        }
        String center = CacheConfig.getReGeocodeCacheKey(lat, lon, radius);
        Map<String, ReGeocodeModel> regeoResultMap = cache.get(center);
        if (regeoResultMap == null) {
            return null;
        }
        String radiusStr = String.valueOf(radius);
        ReGeocodeModel model = regeoResultMap.get(radiusStr);
        if (model == null) {
            return null;
        }
        return model.initReGeoResultFromReGeocodeModel();
    }
    
    public synchronized final LBSModel getFromLocations(List<LBSLocation> locations, int radius) {
    	// Locations are tried in list order and the first hit returns, so with a newest-first list
    	// the newest fix with a cached address wins; null means none had one.
    	for(int i = 0; i < locations.size(); i++) {
    		LBSLocation loc = locations.get(i);
    		if(loc != null) {
    			// getReGeocode is synchronized too; the lock is already held, so the nested call
    			// just re-enters it.
    			ReGeocodeResult result = this.getReGeocode(loc.getLatitude(), loc.getLongitude(), radius);
    			if(result != null) {
    				// The caller's own location object is changed: it gets the requested level,
    				// not the clamped one, and address fields from the result, and that same
    				// object goes into the returned model.
    				loc.setReGeocodeLevel(radius);
    				LocationUtils2.adjustReGeocodeResultByLevel(result, radius);
    				LocationUtils2.fillLocationWithReGeocode(loc, result);
    				LBSModel lbsModel = new LBSModel();
    				lbsModel.setmLBSLocation(loc);
    				lbsModel.setmReGeocodeResult(result);
    				return lbsModel;
    			}
    		}
    	}
    	return null;
    
    }

    /**
     * 触发逆地址缓存加载到内存中
     */
    private void scheduleLoad() {
        // A switch value of 1 turns address persistence off, so the cache then lives only in
        // memory.
        if (CacheConfig.getReGeocodeSpCacheSwitch() == 1) {
            return;
        }
        Handler handler = LogAgentUtil.getHandler();
        if (null != handler) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    LRUCache<String, Map<String, ReGeocodeModel>> rgs = readFromPreferences();// 从sharedpreferences中加载逆地址缓存
                    if (rgs == null) {
                        // Nothing stored, or the read failed: the live cache stays as it is.
                        return;
                    }
                    mergeLoaded(rgs);// 将读取的逆地址缓存和此时新添加的逆地址缓存进行合并
                }
            });
        }
    }

    /**
     * 同步操作，将从sharedpreferences中缓存的逆地址数据rgs和新添加的逆地址缓存cache进行融合
     *
     * @param rgs 从sharedpreferences中缓存的逆地址数据rgs
     */
    private synchronized void mergeLoaded(LRUCache<String, Map<String, ReGeocodeModel>> rgs) {

        // Merges memory into the loaded cache. Places only in memory are copied whole; for places
        // in both, only levels missing from the loaded map are added, so on a clash the stored
        // value wins over the in-memory one.
        Iterator<Map.Entry<String, Map<String, ReGeocodeModel>>> localIterator = cache.entrySet().iterator();// 缓存的逆地址缓存

        while (true) {
            if (!localIterator.hasNext()) {
                break;
            }
            Map.Entry<String, Map<String, ReGeocodeModel>> localEntry = localIterator.next();// 逆地址原始数据
            if (localEntry == null) {
                continue;
            }

            if (rgs.containsKey(localEntry.getKey())) {//rgs中也有localEntry中的逆地址数据，要合并
                Map<String, ReGeocodeModel> acMap = rgs.get(localEntry.getKey());// sp中当前逆地址点的逆地址缓存
                Map<String, ReGeocodeModel> valueMap = localEntry.getValue();// 当前逆地址点的新添加的逆地址数据
                if (valueMap != null) {
                    //从来没有缓存过的内存数据或者sp里面数据为空，则新建一个
                    if (acMap == null) {
                        acMap = new HashMap<String, ReGeocodeModel>();
                        // A place stored with a null level map gets a fresh map to take the
                        // in-memory levels.
                        rgs.put(localEntry.getKey(), acMap);// 将当前逆地址点的新的逆地址缓存添加到当前逆地址点的缓存中
                    }
                    Set<Map.Entry<String, ReGeocodeModel>> localEntrySet = localEntry.getValue().entrySet();//新的逆地址数据
                    Iterator<Map.Entry<String, ReGeocodeModel>> local = localEntrySet.iterator();
                    //只补充sp中还没有的级别
                    while (local.hasNext()) {
                        Map.Entry<String, ReGeocodeModel> localRegeo = local.next();
                        if (localRegeo == null) {
                            continue;
                        }
                        if (acMap.containsKey(localRegeo.getKey())) {
                            continue;
                        }
                        acMap.put(localRegeo.getKey(), localRegeo.getValue());
                    }
                }
            }
            else { //rgs列表中没有localEntry中的逆地址数据，直接添加
            	rgs.put(localEntry.getKey(), localEntry.getValue());
            }
        }
        cache.clear();
        // The loaded object replaces the live cache; its capacity is compared with config on the
        // next getReGeocode and rebuilt if they differ.
        cache = rgs;
    }

    /**
     * 触发逆地址缓存写入到SharedPreferences中
     */
    public final void scheduleSave() {
        if (CacheConfig.getReGeocodeSpCacheSwitch() == 1) {
            return;
        }
        // As in the location history, the flag is reset before queuing and the snapshot is taken
        // when the task runs; with no handler the change is not saved until the next put.
        if (dirty.get()) {
            dirty.set(false);
            final Handler handler = LogAgentUtil.getHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        writeToPreferences(snapshot());// 逆地址缓存写入到SharedPreferences
                    }
                });
            }
        }
    }

    /**
     * 从逆地址缓存结构复制出一个新的逆地址缓存结构
     *
     * @return 新的逆地址缓存结构
     */
    private synchronized LRUCache<String, Map<String, ReGeocodeModel>> snapshot() {
        // The copy keeps the live capacity and clones each model, so the write serializes copies
        // rather than the models the cache still holds.
        LRUCache<String, Map<String, ReGeocodeModel>> ret = new LRUCache<String, Map<String, ReGeocodeModel>>(
                cache.getmCacheSize());
        Set<Map.Entry<String, Map<String, ReGeocodeModel>>> entry = cache.entrySet();
        Iterator<Map.Entry<String, Map<String, ReGeocodeModel>>> iterator = entry.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Map<String, ReGeocodeModel>> regeo = iterator.next();

            if (regeo == null) {
                continue;
            }
            Map<String, ReGeocodeModel> value = regeo.getValue();
            Map<String, ReGeocodeModel> retMap = new HashMap<String, ReGeocodeModel>();

            Set<Map.Entry<String, ReGeocodeModel>> regeoResultSet = value.entrySet();
            Iterator<Map.Entry<String, ReGeocodeModel>> regeoResult = regeoResultSet.iterator();

            while (regeoResult.hasNext()) {
                Map.Entry<String, ReGeocodeModel> regeoRes = regeoResult.next();

                if (regeoRes == null) {
                    continue;
                }
                ReGeocodeModel rm = regeoRes.getValue();// 原始的逆地址缓存
                rm = rm.clone();

                retMap.put(regeoRes.getKey(), rm);

            }
            ret.put(regeo.getKey(), retMap);
        }
        return ret;
    }

    /**
     * 逆地址缓存写入到SharedPreferences中
     *
     * @param cache 逆地址缓存
     */
    private static void writeToPreferences(LRUCache<String, Map<String, ReGeocodeModel>> cache) {
        try {
        	Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            SharedPreferences shp = context.getSharedPreferences(
                    "regeocode_sp_filename", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = shp.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();  
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The whole LRUCache with its level maps is Java-serialized and stored as one Base64
            // string under a fixed key, replacing the previous copy.
            oos.writeObject(cache);
            String locationCache = Base64.encode(bos.toByteArray());
            
            oos.close();
            bos.close();

            edit.putString("regeocode_sp_keyname",
            		locationCache);// 将逆地址缓存写入到SP中
            edit.commit();

        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "saveCacheToSP error, msg=" + t);
        }
    }

    /**
     * 从sharedpreferences中加载逆地址缓存
     *
     * @return 逆地址缓存
     */
    @SuppressWarnings("unchecked")
    private static LRUCache<String, Map<String, ReGeocodeModel>> readFromPreferences() {
        try {
        	final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            String locationcacheValue = context.getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE)
                    .getString("regeocode_sp_keyname", "");
            if (TextUtils.isEmpty(locationcacheValue)) {
                return null;
            }
            
            byte[] locationbyte = Base64.decode(locationcacheValue);// 将Sharedpreferences中的String类型转化成byte[]类型

            ByteArrayInputStream bis = new ByteArrayInputStream(locationbyte);// 将byte[]数组的字节读入内存byte数组中
            ObjectInputStream ois = new ObjectInputStream(bis);// 利用对象流读取内存数据流中的对象流
            // A stored value that fails to decode, deserialize or cast is logged and treated as no
            // saved cache.
            LRUCache<String, Map<String, ReGeocodeModel>> regeocodeCache = (LRUCache<String, Map<String, ReGeocodeModel>>)ois.readObject();// 将对象流转化成逆地址信息
            ois.close();
            bis.close();
            return regeocodeCache;
        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "getCacheFromSP, msg=" + t);
        }
        return null;
    }
}
