/*
 * Lazily created singleton over a LiteOrm database named track, holding LocationRecord rows and
 * the last good location. insertLocationRecord updates lastLocation only for a successful,
 * in-range fix. It then inserts the record when LocusConfig's watcher reports a user id, and
 * otherwise posts a notification status instead. Two cleanups keep the table bounded.
 * deleteOldLocationRecord trims a caller's list from the front and deletes the trimmed rows.
 * tryDeleteLocationIfTooMuch deletes the earliest rows by time on a background thread once the
 * count passes the configured maximum.
 */
package com.milavan.wireless.locus.location;

import android.content.Context;

import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.base.RunableWithArgs;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 数据库连接对象
 */
public class LocationStore {
    private static final String TAG = "LocationStore";

    private static final int DB_VERSION = 1; //数据库版本
    private static final String DB_NAME = "track"; //数据库名

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile LocationStore mStorage = null;
    private LiteOrm liteOrm; //数据库引用
    private SimpleLocation lastLocation; //最后一次位置点
    private Context context; //系统上下文

    /**
     * 获取数据库连接单例
     *
     * @param context 系统上下文
     * @return 单例
     */
    public static LocationStore getInstance(Context context) {
        if (mStorage == null) {
            synchronized (LocationStore.class) {
                if (mStorage == null) {
                    // The context of the first call is kept; later calls reuse this instance and
                    // ignore their argument.
                    mStorage = new LocationStore(context);
                }
            }
        }
        return mStorage;
    }

    private LocationStore(Context context) {
        //初始化  lite orm
        init(context);
        this.context = context;
    }

    /**
     * 初始化  lite orm
     *
     * @param context 系统上下文
     */
    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
        DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
        config.dbVersion = DB_VERSION; // set database version
        liteOrm = LiteOrm.newSingleInstance(config);
    }

    public SimpleLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * 存入一个点
     *
     * @param l              原始定位点
     * @param locationRecord 封装后的定位点
     */
    public void insertLocationRecord(SimpleLocation l, LocationRecord locationRecord) {
        // Example: lat 91 fails isLocationOK, so lastLocation is not updated and errorReason is
        // cleared. The record still goes on to the user check and can be inserted.
        if (isLocationOK(locationRecord) && locationRecord.isSuc()) {
            this.lastLocation = l;
        } else {
            locationRecord.setEr(null);
            LogUtil.e(TAG, "轨迹 db insert error :  location error");
        }
        //判断用户是否登陆过
        if (getUserId() != null) {
            //插入数据库 并返回自增id
            long id = liteOrm.insert(locationRecord);
            LogUtil.d(TAG, "轨迹 db insert id: " + id + "  ,user:" + getUserId() + "  ,record:" + locationRecord);
        } else {
            // Without a user id the record is dropped, and the notification shows a failed report
            // stamped with the current time.
            LogUtil.e(TAG, "轨迹 db insert error :  no user id");
            //状态栏显示没有用户信息
            if (context != null) {
                NotifyStatusMessage status = new NotifyStatusMessage();
                status.setReportInit(true);
                status.setReportStatus(false);
                status.setReportTime(System.currentTimeMillis());
                status.setReportError("未绑定用户");
                LiveTrackingService.updateNotificationMessage(context, status);
            }
        }
    }

    /**
     * 删除记录
     *
     * @param locationRecords 删除点
     */
    public void deleteLocationRecord(List<LocationRecord> locationRecords) {
        // LiteOrm returns the number of rows it deleted, which is logged next to the list size for
        // comparison.
        int count = liteOrm.delete(locationRecords);
        LogUtil.d(TAG, "轨迹 db delete count : " + count + "  ,list size:" + locationRecords.size());
    }


    /**
     * 删除老数据
     *
     * @param lastUploadLocations 上传后的要删掉的数据
     * @param remainLocationsNum  保留数量
     */
    public List<LocationRecord> deleteOldLocationRecord(List<LocationRecord> lastUploadLocations, final long remainLocationsNum) {
        List<LocationRecord> subList = new LinkedList<LocationRecord>();
        // Null or empty input is returned as is and nothing is deleted.
        if (lastUploadLocations == null || lastUploadLocations.size() == 0) {
            return lastUploadLocations;
        }
        // When the list already fits within remainLocationsNum nothing is removed, which also
        // keeps the int cast below from overflowing.
        if (remainLocationsNum >= lastUploadLocations.size()) {
            return lastUploadLocations;
        }
        // Example: 10 records with remainLocationsNum 4 gives deleteNumber 6. The loop removes the
        // first 6 and deletes them from the database, and the same list object is returned holding
        // the last 4.
        int deleteNumber = lastUploadLocations.size() - (int) remainLocationsNum; //根据保留条数 算出要删除的条数
        int i = 0;
        // The size check stays true until deleteNumber records are removed, so deleteNumber alone
        // bounds the loop.
        while (i < deleteNumber && lastUploadLocations.size() >= remainLocationsNum) {
            //先进先出
            LocationRecord record = lastUploadLocations.remove(0);
            subList.add(record);
            i++;
        }
        deleteLocationRecord(subList);
        return lastUploadLocations;
    }


    /**
     * 读取全部数据库记录
     *
     * @return GPS记录
     */
    public List<LocationRecord> loadAll() {
        return liteOrm.query(LocationRecord.class);
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        liteOrm.close();
    }


    /**
     * 判断定位是否有效
     *
     * @param record 位置点
     * @return 是否有效位置点
     */
    public static boolean isLocationOK(LocationRecord record) {
        // Example: lat -90 and lon 180 pass; lat 90.5 or a NaN coordinate fails, since a
        // comparison with NaN is false.
        if (record != null
                && record.getLon() != null
                && record.getLat() != null
                //纬度 经度判断范围
                && Math.abs(record.getLat()) <= 90
                && Math.abs(record.getLon()) <= 180) {
            return true;
        }

        return false;
    }


    /**
     * 根据数量清理本地位置 GPS点 所有
     */
    public void tryDeleteLocationIfTooMuch() {
        long count = liteOrm.queryCount(LocationRecord.class); //获取数据条数
        long maxStoreAmount = getMaxStoreAmount(); //获取清理的阀值
        // Example: 1200 rows with a maximum of 1000 gives deleteAmount 700, leaving 500, half the
        // maximum. At or below the maximum nothing is deleted.
        long deleteAmount = count - (maxStoreAmount / 2); //删除条数 计算
        LogUtil.i(TAG, "位置GPS点数 共有 ------------------> : " + count + " 清理阈值：" + maxStoreAmount);
        if (count > maxStoreAmount) {
            deleteLocationRecordByAmount(deleteAmount);
        }
    }

    /**
     * 按时间顺序清理最早的GPS点
     *
     * @param remainAmount 传入删除数
     */
    private void deleteLocationRecordByAmount(long remainAmount) {
        // The value passed in is the number of rows to delete. The work runs on a new thread, so
        // this method returns before the rows are gone.
        Thread thread = new Thread(new RunableWithArgs(remainAmount) {
            @Override
            public void run() {
                Long deleteAmount = (Long) getArg(); //转换类型
                // Deletes rows ordered by the time column from position 0 up to deleteAmount, so
                // the earliest fixes go first.
                int count = liteOrm.delete(LocationRecord.class, 0, deleteAmount, LocationRecord.COL_TIME);
                LogUtil.e(TAG, "本地轨迹GPS点数 成功清理 ------------------> : " + count);

            }
        });
        thread.start();
    }


    /**
     * 获取userId
     */
    public String getUserId() {
        // No registered watcher means no user id, and insertLocationRecord then skips the insert.
        ITransferWatcher watcher = LocusConfig.getWatcher();
        if (watcher == null) {
            return null;
        }

        return watcher.getUserId();
    }

    public long getMaxStoreAmount() {
        // Read from the LocusConfig init params on every call, so the threshold follows the
        // current configuration.
        return LocusConfig.getInitParams(ApplicationUtil.getApplication()).getMaxCacheLocationAmount();
    }

}
