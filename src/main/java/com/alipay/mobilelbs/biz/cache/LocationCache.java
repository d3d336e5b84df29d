/*
 * Keeps recent fixes in a list in arrival order, oldest first, and persists it as a Base64-encoded
 * serialized list in SharedPreferences. addLocation prunes expired entries, then either appends
 * the new fix or folds it into the last entry when it is at the same place; reads copy entries out
 * as LBSLocation objects, newest first. Loading and saving run as tasks on the LogAgentUtil
 * handler, and the list is touched only inside synchronized methods, so a load that finishes after
 * fixes were added is merged with them. The dirty flag and lastSaveTime limit how often a save is
 * queued.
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
import com.alipay.mobilelbs.biz.core.log.LogAgentUtil;
import com.alipay.mobilelbs.biz.model.LocationModel;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.alipay.mobilelbs.biz.util.LocationUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * POI定位历史缓存：缓存失效方法、取缓存逻辑、触发加载缓存逻辑、触发保存缓存逻辑
 * 
 * POI定位历史缓存创建、合并、并触发定期保存，POI定位历史缓存管理缓存失效和删除
 */
public final class LocationCache {

    /** 脏数据标记，private使用，原子操作操作，task间同步使用 */
    private AtomicBoolean dirty = new AtomicBoolean(false);

    /** 缓存有效时间，private使用 */
    private long expireMillis;

    /** 上次保存时间，控制保存缓存间隔，private使用 */
    private long lastSaveTime = 0L;

    /**
     * POI定位历史列表
     */
    private List<LocationModel> locations = new ArrayList<LocationModel>();

    /**
     * 构造函数
     */
    public LocationCache() {
        // The expiry is read from config here and again before each prune, so a changed config
        // applies on the next add; the load runs later on the handler thread, not inside this
        // constructor.
        expireMillis = CacheConfig.getLocationCacheExpireTime();
        scheduleLoad();
    }

    /**
     * 添加一个POI定位到定位历史缓存（插入、删除失效缓存、去重、定期save等逻辑）
     *
     * @param loc POI定位
     */
    public synchronized final void addLocation(LBSLocation loc) {
        if (null == loc) {
            return;
        }
        // Pruning first keeps the last entry, which the new fix is compared with, from being an
        // expired one.
        removeExpired();// 从内存中的locations缓存中删除失效的定位
        insertLocation(loc);
    }

    /**
     * 从内存中的locations缓存中删除失效的定位
     */
    private void removeExpired() {
        expireMillis = CacheConfig.getLocationCacheExpireTime();// 缓存过期时间
        long nowTime = System.currentTimeMillis();// 当前时间
        Iterator<LocationModel> iterator = locations.iterator();
        while (iterator.hasNext()) {
            LocationModel entry = iterator.next();
            if (null == entry) {// 删除空对象
                iterator.remove();
                continue;
            }
            // The absolute difference also drops entries stamped in the future by more than the
            // expiry. Example: with a 60000 ms expiry, an entry 70000 ms old is removed and one
            // 50000 ms old is kept.
            if (Math.abs(nowTime - entry.mLocationTime) > expireMillis) {// 缓存内部的定位的时间，和当前时间的差值，大于缓存过期时间
                iterator.remove();// 删除缓存内过期的定位
            }
        }
    }

    /**
     * 将新的定位插入到内存中的缓存中（缓存列表为空，直接插入；缓存列表不为空，和最新一次定位去重，然后插入最新的定位到缓存列表中）
     *
     * @param loc POI定位
     */
    private void insertLocation(LBSLocation loc) {
        LocationModel newlocation = new LocationModel(loc);// 将定位转化成缓存模型
        if (locations.isEmpty()) {// 缓存历史结构为空，直接把当前定位加入历史缓存
        	LoggerFactory.getTraceLogger().info("LocationCacheManager", "addLBSLocation, cachelist empty");
            locations.add(newlocation);
            dirty.set(true);
            // A save is queued only when more than LocationUtils2.cacheSaveInterval has passed
            // since the last snapshot; otherwise the data stays dirty and goes out with a later
            // save.
            if (System.currentTimeMillis() - lastSaveTime > LocationUtils2.cacheSaveInterval) {// 需要定时去保存历史定位缓存到磁盘，所以会判断本次保存时间是否满足最小周期时间
                scheduleSave();
            }
            return;
        }
        // 缓存历史结构不为空，将当前定位和缓存历史的最后一个定位比较，如相近，则做删除去重逻辑
        LocationModel lastentry = locations.get(locations.size() - 1);// 取历史列表中最近的一个POI定位(最后一个条目)
        // 只新的locationTime 大于 最后一个locationTime才有可能加入到历史列表中，相等时说明是同一个定位都可以直接忽略了，小于时定位不更新，以之前的定位为准
        if (newlocation.mLocationTime > lastentry.mLocationTime) {
        	LoggerFactory.getTraceLogger().info("LocationCacheManager", "addLBSLocation, locationtime is newer than last cache");
        	// Null business types become empty strings so the prefix test below can run on both
        	// entries.
        	if(newlocation.mBizType == null) {
        		newlocation.mBizType = "";
        	}
        	if(lastentry.mBizType == null) {
    			lastentry.mBizType = "";
    		}
            // Active-location fixes and other fixes are never folded together: when only one of
            // the two has the "active_location_" prefix the new fix is appended even at the same
            // place.
            if(newlocation.mBizType.startsWith("active_location_") != lastentry.mBizType.startsWith("active_location_")) {
            	locations.add(newlocation);
            } else if(LocationUtils2.isSameLocation(lastentry.mLatitude, newlocation.mLatitude, lastentry.mLongitude, newlocation.mLongitude)) {
                // Same group and same place: the last entry takes the new times and business type
                // instead of a new row being added, so a device standing still keeps one entry
                // whose age keeps being renewed.
                lastentry.mLocationTime = newlocation.mLocationTime;// 只需要更新和最新的一个定位过期时间就可以
                lastentry.mLocalTime = newlocation.mLocalTime;// 只需要更新和最新的一个定位过期时间就可以
                lastentry.mBizType = newlocation.mBizType;// 只需要更新和最新的一个定位过期时间就可以
            } else {
                locations.add(newlocation);
            }
            dirty.set(true);
            if (System.currentTimeMillis() - lastSaveTime > LocationUtils2.cacheSaveInterval) {// 需要定时去保存历史定位缓存到磁盘，所以会判断本次保存时间是否满足最小周期时间
                scheduleSave();
            }
        }
    }

    /**
     * 获取最近timelimit内的所有有效定位
     *
     * @param timelimit 符合要求的时间区间
     * @return 有效的定位列表
     */
    public synchronized final List<LBSLocation> getLocationsWithin(long timelimit) {
        List<LBSLocation> ret = new ArrayList<LBSLocation>();
        if (locations.isEmpty()) {
            return ret;
        }
        long nowTime = System.currentTimeMillis();
        for (LocationModel entry : locations) {
            if (entry == null) {
                continue;
            }
            if (Math.abs(nowTime - entry.mLocationTime) <= timelimit) {
                // Inserting at the front reverses the list: entries A at 100 and B at 200 come
                // back as B, A. Entries outside the limit are only skipped, not removed, and the
                // test uses the same absolute difference as pruning.
                ret.add(0, entry.initLBSLocationFromLocationModel()); // 最新时间的在最上面
            }
        }
        return ret;
    }

    /**
     * 获取最新的一个POI定位
     *
     * @return 最新的一个POI定位
     */
    public synchronized final LBSLocation getLatestLocation() {
        if (locations.isEmpty()) {
            return null;
        }
        // The age of this entry is not checked, so a fix older than the expiry can still be
        // returned until the next add prunes it.
        LocationModel entry = locations.get(locations.size() - 1);
        if (entry != null) {
            return entry.initLBSLocationFromLocationModel();
        }
        return null;
    }

    /**
     * 触发POI定位历史缓存从SharedPreferences加载到内存中
     */
    private void scheduleLoad() {
        // A switch value of 1 turns persistence off, so the history then lives only in memory.
        if (CacheConfig.getLocationSpCacheSwitch() == 1) {
            return;
        }
        Handler handler = LogAgentUtil.getHandler();
        // Without a handler nothing is loaded and the cache starts empty.
        if (null != handler) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    List<LocationModel> locationsLoaded = readFromPreferences();
                    if (locationsLoaded != null && !locationsLoaded.isEmpty()) {
                        mergeLoaded(locationsLoaded);// 同步操作,将加载的locaions结构的缓存列表和新添加的内存中的locaions数据合并
                    }
                }

            });
        }
    }

    /**
     * 从Sharedpreferences中加载数据到内存中
     * @return POI定位历史缓存列表
     */
    @SuppressWarnings("unchecked")
    private static List<LocationModel> readFromPreferences() {
        try {
            final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            String locationcacheValue = context.getSharedPreferences("location_cache_sp_filename",
                    Context.MODE_PRIVATE).getString("location_cache_sp_keyname", "");
            if (TextUtils.isEmpty(locationcacheValue)) {
                return null;
            }
            
            // The stored value is a Base64 string of a Java-serialized list. Any failure in
            // decoding or reading, including a stored object that is not a list, is caught and
            // logged, and the load is skipped.
            byte[] locationbyte = Base64.decode(locationcacheValue);// 将Sharedpreferences中的String类型转化成byte[]类型

            ByteArrayInputStream bis = new ByteArrayInputStream(locationbyte);// 将byte[]数组的字节读入内存byte数组中
            ObjectInputStream ois = new ObjectInputStream(bis);// 利用对象流读取内存数据流中的对象流
            List<LocationModel> locationCacheList = (List<LocationModel>) ois.readObject();// 将对象流转化成LocationModel
            ois.close();
            bis.close();
            return locationCacheList;

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LocationCacheManager", "getLocationCacheFromSP, msg=" + t);
        }
        return null;
    }

    /**
     * 同步操作,将加载的locaions结构的缓存列表和新添加的内存中的locaions数据合并
     * @param locationsLoaded 从sharedpreferences中加载出来
     */
    private synchronized void mergeLoaded(List<LocationModel> locationsLoaded) {// private使用
    	
        // Nothing was added before the load finished, so the loaded list is adopted as is.
        if (locations.isEmpty()) {// 新添加的地址缓存列表为空,不用对比,直接将locationsLoaded赋值给内存中的locations进行使用
            locations = locationsLoaded;
            return;
        }
        // 内存locations不为空, 将最新一个locationsLoaded和内存locations地址列表比较
        LocationModel toAdd = locationsLoaded.get(locationsLoaded.size() - 1);
        for (LocationModel model : locations) {// 遍历内存locations地址缓存
            if (model.mLocationTime > toAdd.mLocationTime) { // model是新添加到locations缓存地址
                if (LocationUtils2.isSameLocation(model.mLatitude, toAdd.mLatitude, model.mLongitude, toAdd.mLongitude)) {
                    toAdd.mLocationTime = model.mLocationTime;
                    toAdd.mLocalTime = model.mLocalTime;
                } else {
                    locationsLoaded.add(model);
                }
            }
        }
        // Clearing empties the old list object before the loaded list takes its place.
        locations.clear();
        locations = locationsLoaded;
    }

    /**
     * 触发POI定位历史缓存写入SharedPreferences（先基于定期更新机制，设置脏标记）
     */
    public final void scheduleSave() {
        if (CacheConfig.getLocationSpCacheSwitch() == 1) {
            return;
        }
        // The flag is reset before the task is queued, so a later change sets it again and gets
        // its own save; with no handler the flag is still cleared and these changes wait for the
        // next change to be written.
        if (dirty.get()) {
            dirty.set(false);// 重置缓存更新标记
            final Handler handler = LogAgentUtil.getHandler();
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The snapshot is taken when the task runs, not when it was queued, so
                        // changes made in between are included.
                        writeToPreferences(snapshot());
                    }
                });
            }
        }
    }

    /**
     * 从内存locations缓存拷贝出一个新的locations list结构的缓存
     * @return 新的locations list结构的缓存
     */
    private synchronized List<LocationModel> snapshot() {
        // The save interval checked in insertLocation is measured from this snapshot time.
        lastSaveTime = System.currentTimeMillis();// 记录最后一次保存的时间
        List<LocationModel> ret = new ArrayList<LocationModel>();// 从内存locations缓存拷贝出来一个新的locations list结构的缓存
        for (LocationModel entry : locations) {
            // Entries are cloned so the writer serializes copies while insertLocation may still
            // change the live entries in place.
            ret.add(entry.clone());
        }
        return ret;
    }

    /**
     * POI定位历史缓存写入到SharedPreferences中
     * @param locationcache POI定位历史缓存
     */
    private static void writeToPreferences(List<LocationModel> locationcache) {
        try {
        	final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            SharedPreferences.Editor ed = context.getSharedPreferences("location_cache_sp_filename",
                    Context.MODE_PRIVATE).edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(locationcache);
            String base64LocationCache = Base64.encode(bos.toByteArray());
            oos.close();
            bos.close();
            ed.putString("location_cache_sp_keyname", base64LocationCache);// 将定位历史缓存写入到SP中
            // commit writes synchronously, on the handler thread that runs this task.
            ed.commit();
        } catch (Throwable t) {
        	LoggerFactory.getTraceLogger().error("LocationCacheManager", "saveLocationCacheToSP error, msg=" + t);
        }
    }
}
