/*
 * Singleton over a LiteOrm database named "track" that stores LocationRecord rows and exposes them
 * for loading and deletion. Inserting also keeps the most recent successful SimpleLocation in
 * memory. When Locus.localTestOpen is set, it writes a LocationLocalRecord copy that
 * getLocalLocationList can query by time range. Both tables are trimmed back to 50,000 rows on a
 * background thread once they exceed 100,000: the local-test table when the singleton is built,
 * and the main table whenever tryDeleteLocationIfTooMuch runs.
 */
package com.milavan.wireless.locus;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.model.LocationLocalRecord;
import com.milavan.wireless.locus.model.LocationRecord;
import com.milavan.wireless.locus.model.SimpleLocation;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹db管理器
 *
 */
public class LocationManager {

    private final static String TAG = "LocationManager";
    private static final String DB_NAME = "track";
    private LiteOrm liteOrm;
    /**
     * Held only in memory, so it is null after process start until a successful fix is inserted.
     */
    private SimpleLocation latestSuccessLocation;

    private static volatile LocationManager mStorage;
    /**
     * Double-checked creation: only the context from the very first call is used, and later
     * contexts are ignored.
     */
    public static LocationManager getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationManager.class) {
                if (mStorage == null) {
                    mStorage = new LocationManager(context);
                }
            }
        }
        return mStorage;
    }

    private LocationManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME);
        liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        queryCountIfLocalTestOpen();
    }

    /**
     * 最后一次成功的定位信息
     */
    public SimpleLocation getLatestLocation(){
        return latestSuccessLocation;
    }

    public void insertLocationRecord(SimpleLocation simpleLocation, LocationRecord record) {
        // The in-memory latest fix and the local-test copy are updated even without a user id, in
        // which case the copy's userId is null.
        if(simpleLocation.isSuccess()){//记录最后成功的定位信息
            latestSuccessLocation = simpleLocation;
            insertIfLocalTestOpen(simpleLocation);
        }
        // The upload record itself is stored only once CDSSContext.userId is set; otherwise it is
        // dropped and only logged.
        if(CDSSContext.userId != null){
            long id = liteOrm.insert(record);
            LogUtil.d(TAG, "轨迹 db insert id: " + id + "  ,user:" + CDSSContext.userId +"  ,record:" + record);
        }else{
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
        }
    }

    public void deleteLocationRecord(List<LocationRecord> locationRecordList) {
        int count = liteOrm.delete(locationRecordList);
        LogUtil.d(TAG, "轨迹 db delete count : " + count + "  ,list size:" + locationRecordList.size());
    }

    public List<LocationRecord> loadAll() {
        return liteOrm.query(LocationRecord.class);
    }

    public void close() {
        liteOrm.close();
    }

    /**
     * Both coordinates must be non-null and within the valid ranges, inclusive at the edges. For
     * example, lat -90 with lon 180 passes, lat 90.5 fails, and a null record returns false.
     */
    public static boolean isLocationOK(LocationRecord locationRecord) {
        boolean isOK = false;
        if(locationRecord != null){
            if(locationRecord.getLon() != null && locationRecord.getLat() != null){
                if(Math.abs(locationRecord.getLat()) <= 90 && Math.abs(locationRecord.getLon()) <= 180){
                    isOK = true;
                }
            }
        }
        return isOK;
    }

    /**
     * 超过10W个点的时候，清理到5W个点
     */
    void tryDeleteLocationIfTooMuch() {
        // With 120,000 rows, deleteCount is 70,000, so the deletion removes rows 0 to 70,000
        // ordered by the time column and leaves about 50,000.
        final long count = liteOrm.queryCount(LocationRecord.class);
        final long deleteCount = count - 50000;
        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + count +  " 清理阈值：100000");

        if(count > 100000) {//10W 条记录开始清理， 清理到5W

            // Deletion runs on a new thread so the caller is not blocked. The range is fixed from
            // the count taken before the thread starts.
            new Thread() {
                @Override
                public void run() {
                    int delCount = liteOrm.delete(LocationRecord.class, 0, deleteCount, "time");
                    LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + delCount);
                }
            }.start();
        }
    }

    /**
      *@desc : 如果本地测试开关打开, 超过10W个本地测试点时清理到5W
      */
    private void queryCountIfLocalTestOpen(){
        // Runs once from the constructor, and only when local testing is on.
        if(Locus.localTestOpen){
            final long count = liteOrm.queryCount(LocationLocalRecord.class);
            final long deleteCount = count - 50000;
            LogUtil.i(TAG, "本地GPS点数 共有 ------------------> : " + count +  " 清理阈值：100000");

            if(count > 100000) {//10W 条记录开始清理， 清理到5W
                new Thread() {
                    @Override
                    public void run() {
                        int delCount = liteOrm.delete(LocationLocalRecord.class, 0, deleteCount, "time");
                        LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + delCount);
                    }
                }.start();
            }
        }
    }

    /**
      *@desc : 如果本地测试开关打开, 记录一个数的定位信息
      */
    private void insertIfLocalTestOpen(SimpleLocation simpleLocation){
        if(Locus.localTestOpen){
            LocationLocalRecord localRecord = new LocationLocalRecord();
            localRecord.userId = CDSSContext.userId;
            localRecord.time = simpleLocation.getTime();
            localRecord.latitude = simpleLocation.getLatitude();
            localRecord.longitude = simpleLocation.getLongitude();
            localRecord.altitude = simpleLocation.getAltitude();
            localRecord.accuracy = simpleLocation.getAccuracy();
            localRecord.address = simpleLocation.getAddress();
            liteOrm.insert(localRecord);
            LogUtil.d(TAG, "insert location for local test: " + localRecord);
        }
    }

    /**
     * Both time bounds are exclusive. Results are limited to the current CDSSContext.userId and
     * sorted by ascending time.
     */
    public ArrayList<LocationLocalRecord> getLocalLocationList(long startTime, long endTime){
        ArrayList<LocationLocalRecord> localList = liteOrm.query(new QueryBuilder(LocationLocalRecord.class)
                .whereEquals("user_id", CDSSContext.userId).whereAppendAnd()
                .whereLessThan("time", endTime).whereAppendAnd()
                .whereGreaterThan("time", startTime)
                .appendOrderAscBy("time"));
        return localList;
    }
}
