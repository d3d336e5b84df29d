/*
 * Stores location fixes in a LiteOrm database named "track" and also keeps a recent history in
 * memory for quick reads. insertLocationRecord checks each fix. A valid, successful fix is pushed
 * onto a newest-first SimpleLocation list and, when it carries no event id, also onto an
 * oldest-first AMapLocation list. An invalid or failed fix has its error message cleared. The row
 * is written only while the transfer watcher reports a non-blank user id; otherwise the service
 * notification is updated to show that no user is bound. Both lists are capped by the shared
 * static MAX_HISTORY_SIZE.
 */
package com.milavan.wireless.locus.location.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LocationStore {
	private static final String TAG = LocationStore.class.getSimpleName();
	private static volatile LocationStore mStorage;

	private LiteOrm liteOrm;
	private static final String DB_NAME = "track";
	private static final int DB_VERSION = 5;

	/**
	 * Uses double-checked locking on the volatile field; the Context from the first call is the
	 * one kept.
	 */
	public static LocationStore getInstance(Context ctx) {
		if (mStorage == null) {
			synchronized (LocationStore.class) {
				if (mStorage == null) {
					mStorage = new LocationStore(ctx);
				}
			}
		}
		return mStorage;
	}

	private LocationStore(Context ctx) {
		init(ctx);
		context = ctx;
	}
	
	private Context context;

	private void init(Context ctx) {
		LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
		DataBaseConfig config = new DataBaseConfig(ctx, DB_NAME);
		config.dbVersion = DB_VERSION;
		this.liteOrm = LiteOrm.newSingleInstance(config);
	}

	public synchronized void insertLocationRecord(AMapLocation aMapLocation, SimpleLocation simpleLocation, LocationRecord record) {
		// isLocationOK runs first, so a null record or null coordinates are rejected before the
		// success flag is read.
		if (!isLocationOK(record) || !record.isSuc()) {
			// 如果定位返回失败/或者定位返回经纬度异常 需要清理定位错误信息
			record.setEr(null);
			LogUtil.e(TAG, "轨迹 db insert error :  location error");
		}else {
			addMemoLocation(aMapLocation,simpleLocation, record);
		}
		// Without a user id the record is still checked and added to the history, but it is not
		// persisted.
		if (StringUtils.isBlank(getUserId()) == false) {
			long id = liteOrm.insert(record);
			LogUtil.d(TAG, "轨迹 db insert id: " + id + "  ,user:"+ (StringUtils.isBlank(getUserId()) ? "no userid" : getUserId()) +"  ,record:"+ record);
		}
		if (StringUtils.isBlank(getUserId())) {
			LogUtil.e(TAG, "轨迹 db insert error :  no user id");
			if (context != null) {
				NotifyStatusMessage message = new NotifyStatusMessage();
				message.setReportInit(true);
				message.setReportStatus(false);
				message.setReportTime(System.currentTimeMillis());
				message.setReportError("未绑定用户");
				LiveTrackingService.updateNotificationMessage(context, message);
			}
		}
	}
	
	/**
	 * Returns the count from liteOrm.insert, or 0 when the list is null or no user id is set. An
	 * empty list is passed straight to the ORM.
	 */
	public synchronized int insertBatchRecords(List<LocationRecord> list) {
		if (list == null) {
			return 0;
		}
		for (LocationRecord locationRecord : list) {
			if (!isLocationOK(locationRecord) || !locationRecord.isSuc()) {
				// 如果定位返回失败/或者定位返回经纬度异常 需要清理定位错误信息
				locationRecord.setEr(null);
			}
		}
		if (StringUtils.isBlank(getUserId()) == false) {
			return liteOrm.insert(list);
		}
		return 0;
	}

	/**
	 * Holds the newest fix at index 0 and is trimmed from the tail.
	 */
	List<SimpleLocation> _history = new ArrayList<>();
	/**
	 * Holds the oldest fix at the head and is trimmed with removeFirst. It contains only fixes
	 * without an event id.
	 */
	LinkedList<AMapLocation> _amapLocationHistory = new LinkedList<>();

	/**
	 * Synchronized like addMemoLocation, so the copy never sees a partial update.
	 */
	public synchronized List<SimpleLocation> getHistory(){
		return new ArrayList<>(_history);// 返回拷贝
	}

	/**
	 * When called from insertLocationRecord the lock is already held, and Java monitors are
	 * reentrant. Any exception is logged and swallowed, so the database insert that follows still
	 * runs.
	 */
	private synchronized void addMemoLocation(AMapLocation aMapLocation, SimpleLocation simpleLocation,LocationRecord record){
		try {
			lastLocation = simpleLocation;
			_history.add(0,lastLocation);
			trimHistory();
			// 只有非事件(eis 为空)的定位才记入纯定位历史
			if(TextUtils.isEmpty(record.getEis())) {
				amapLastLocation = aMapLocation;
				_amapLocationHistory.add(amapLastLocation);
				trimHistoryExcludeEvent();
			}
		} catch (Exception e){
			Log.e("LocationStore", Log.getStackTraceString(e));
		}
	}

	private void trimHistoryExcludeEvent() {
		// Example: with the cap at 120 and 121 entries, the loop drops the one oldest element from
		// the head.
		if(_amapLocationHistory.size() <= MAX_HISTORY_SIZE) return;
		while (_amapLocationHistory.size() > MAX_HISTORY_SIZE) {
			_amapLocationHistory.removeFirst();
		}
	}

	private void trimHistory() {
		List<SimpleLocation> trim = _history;
		if(trim.size() <= MAX_HISTORY_SIZE) return;

		// Walks back from the last index so that removals never shift positions still to be
		// visited. With 121 entries and a cap of 120, it removes index 120, the oldest fix.
		for (int i = trim.size() - 1;i >= MAX_HISTORY_SIZE;i--) {
			trim.remove(i);
		}
	}

	private static int MAX_HISTORY_SIZE = 120;
	/**
	 * Static, so it changes the cap for every instance. Lists that are already longer shrink only
	 * on their next add.
	 */
	public static void setMaxHistorySize(int count){
		MAX_HISTORY_SIZE = count;
	}

	public synchronized void deleteLocationRecord(List<LocationRecord> list) {
		int result = liteOrm.delete(list);
		LogUtil.d(TAG, "轨迹 db delete count : " + result + "  ,list size:" + list.size());
	}
	
	public synchronized List<LocationRecord> loadAll() {
		return liteOrm.query(LocationRecord.class);
	}
	
	public synchronized List<LocationRecord> loadAll(int start, int limit) {
		return liteOrm.query(new QueryBuilder(LocationRecord.class).appendOrderDescBy("_id").limit(start, limit));
	}
	
	public synchronized List<LocationRecord> loadAllByAsc(int start, int limit) {
		return liteOrm.query(new QueryBuilder(LocationRecord.class).appendOrderAscBy("_id").limit(start, limit));
	}
	
	public synchronized long getCount() {
		return liteOrm.queryCount(LocationRecord.class);
	}
	
	public void close() {
		liteOrm.close();
	}

	/**
	 * Example: lat 91 or lon -181 fails. Lat 90 with lon 180 passes, because the bounds are
	 * inclusive.
	 */
	public static boolean isLocationOK(LocationRecord locationRecord) {
		if (locationRecord == null) {
			return false;
		}
		if (locationRecord.getLon() == null || locationRecord.getLat() == null) {
			return false;
		}
		if (Math.abs(locationRecord.getLat()) > 90 || Math.abs(locationRecord.getLon()) > 180) {
			return false;
		}
		return true;
	}

	public SimpleLocation getLastLocation() {
		return lastLocation;
	}
	private SimpleLocation lastLocation;

	public AMapLocation getLastPureLocation() {
		return amapLastLocation;
	}
	private AMapLocation amapLastLocation;

	/**
	 * 获取指定时间内的纯定位信息 (未做任何的转换)
	 * @param maxMinutes 单位/分钟
	 * @return
	 */
	public ArrayList<AMapLocation> getLastPureLocationsInMinutes(int maxMinutes){
		// Passes Integer.MAX_VALUE as the accuracy bound, so age is the filter that matters.
		return getFilterLastPureLocations(maxMinutes, Integer.MAX_VALUE);
	}

	/**
	 * 获取最近该范围内的定位点
	 * @param maxMinutes /单位分钟
	 * @param maxAccuracy / 单位米
	 * @return
	 */
	public synchronized ArrayList<AMapLocation> getFilterLastPureLocations(int maxMinutes, int maxAccuracy){
		// A negative window yields null rather than an empty list, so callers must check for it.
		if (maxMinutes < 0){
			return null;
		}

		long currentTime = System.currentTimeMillis();
		ArrayList<AMapLocation> locationList=new ArrayList<>();
		for (AMapLocation item : _amapLocationHistory) {
			// Example: maxMinutes 5 gives a window of 300000 ms. A fix older than that, or with
			// accuracy above maxAccuracy metres, is skipped. The L suffix makes the final
			// multiplication a long. Kept items stay in the list's oldest-first order.
			if(currentTime - item.getTime() > maxMinutes * 60 * 1000L || item.getAccuracy() > maxAccuracy ){
				continue;
			}
			locationList.add(item);
		}
		return locationList;
	}

	public String getUserId() {
		// Returns null when no watcher is registered; the insert methods treat that the same as a
		// blank id.
		ITransferWatcher watcher = TransferObserver.getInstance().getWatcher();
		if (watcher == null) {
			return null;
		}
		return watcher.getUserId();
	}

	public long getMaxStoreAmount() {
		// Reads the value from the init parameters of the application on each call.
		return LocusConfig.getInitParams(ApplicationUtil.getApplication()).getMaxCacheLocationAmount();
	}
}
