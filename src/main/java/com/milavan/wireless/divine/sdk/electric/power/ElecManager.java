/*
 * Samples battery charge once per minute and reports usage and battery-state events through
 * Utils.doHit. startCheck sets everything up once: it opens the preferences store, reads capacity
 * by reflection, starts LifecycleManager, seeds the charging status, registers a battery broadcast
 * receiver and schedules timerTask on CNTimer. Broadcasts pass through tryUpdateStatus, which
 * debounces repeats and feeds changeStatus and changeHealth; those report events and keep
 * per-period counts in preferences via add2Recod. Each timer tick appends the level to _records,
 * and handlePowerApm reports one summary per UPLOAD_COUNT samples, combined with foreground and
 * background minutes from LifecycleManager.
 */
package com.milavan.wireless.divine.sdk.electric.power;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.wireless.divine.sdk.electric.Utils;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/**
 * 电量采集和上报
 */
public final class ElecManager {

	public static final String TYPE_STATUS = "status";
	public static final String TYPE_HEALTH = "health";
	public final static String TAG = "ElecManager";
	private static ElecManager _instance = new ElecManager();
	// 每间隔一段时间记录，间隔越短，统计的越准
	private static final long PERID = 60 * 1000;
	/**
	 * A repeated type and value pair inside this window is skipped by tryUpdateStatus.
	 */
	private static final long FILTER_TIME = 5 * 60 * 1000;// 5分钟过滤电量状态变化
	private static boolean DISABLE_ON_CHARGING = true;// 充电期间禁止上报数据
	/**
	 * Number of one-minute samples per usage report, and also the expected total of foreground
	 * plus background minutes for that batch.
	 */
	private static int UPLOAD_COUNT = 20;// 上传
	private static boolean DEBUG = false;
	/**
	 * With UPLOAD_COUNT 20, a batch whose tracked minutes fall outside 18 to 22 is dropped.
	 */
	private static int OFFSET_ALLOW = 2;// 误差允许的范围
	private static boolean IGNORE_ZERO = false;// 忽略耗电为0的情况
	/**
	 * Set only at the end of startCheck, so any later call returns at once.
	 */
	private boolean isInit = false;

	/**
	 * These are static fields, so new values apply from the next timer tick or broadcast that
	 * reads them.
	 */
	public void setConfig(boolean debug, int upoadCount, boolean ignoreZero, boolean disableOnCharging) {

		UPLOAD_COUNT = upoadCount;
		DISABLE_ON_CHARGING = disableOnCharging;
		DEBUG = debug;
		IGNORE_ZERO = ignoreZero;
	}

	private ElecManager() {
	}

	public static ElecManager getInstance() {
		return _instance;
	}

	long recordStartTime = 0;// 开始记录的时间

	/**
	 * Stays -1 when reflection fails; handlePowerApm then reports has_capacity 0.
	 */
	double poweCapacity = -1;// 电池容量
	Context context = null;
	SharedPreferences cache = null;
	/**
	 * Levels sampled since the last report; replaced by a new list once it holds UPLOAD_COUNT
	 * entries.
	 */
	List<Integer> _records = new ArrayList<Integer>();
	/**
	 * Parameters from startCheck added to every reported event, overriding keys of the same name.
	 */
	Map<String, String> _bizParam = null;
	StringBuffer buffer = new StringBuffer();
	/**
	 * Maps a key such as status_2 to the last time that pair was processed.
	 */
	Map<String, Long> statusFilter = new HashMap<String, Long>();
	/**
	 * Last accepted status and health, starting at BATTERY_STATUS_UNKNOWN and BATTERY_HEALTH_GOOD,
	 * so a good battery at startup raises no health event.
	 */
	int status = 1;
	int health = 2;

	/**
	 * Synchronized together with the isInit check so that concurrent calls run the setup once.
	 */
	public synchronized void startCheck(Application application, Map<String, String> bizParam) {

		// 仅支持anroid5.0以上
		if (isInit || Build.VERSION.SDK_INT < 21) {
			return;
		}
		// context must be set first, because initCache, getChargingStatus and register all use it.
		this.context = application.getApplicationContext();
		_bizParam = bizParam;
		initCache(context);
		// LowPowerManager is initialised before the receiver is registered, since the receiver
		// calls into it on the first sticky broadcast.
		LowPowerManager.getInstance().init(application, bizParam);
		poweCapacity = getBatteryCapacity(context);
		LifecycleManager.getInstance().init(this.context);
		// Seeds status from the sticky battery intent so the charging check in timerTask holds
		// before any broadcast is processed.
		tryUpdateStatus(TYPE_STATUS, getChargingStatus());
		register(context);
		// The first sample is taken one period after startup, then one every period.
		CNTimer.schedule(PERID, timerTask);
		isInit = true;
		CNLog.v(TAG, "-------startCheck-------");
	}

	private void initCache(Context context) {
		cache = context.getSharedPreferences("bgx_electricity", Context.MODE_PRIVATE);
	}

	/**
	 * Counts events per period in the preferences entry history, a JSON object whose time is
	 * Utils.getCurrentZero(now). When the stored time is older than the current value, the stored
	 * counts are reported as electricity_analysis_day with capacity added and counting restarts in
	 * a new object. Example: stored {time:T0, start_charging:3} with a current value T1 greater
	 * than T0 is reported, then {time:T1, start_charging:1} is stored.
	 */
	private void add2Recod(String key) {
		JSONObject des = null;
		String history = cache.getString("history", null);
		long now = System.currentTimeMillis();
		long curZero = Utils.getCurrentZero(now);

		if (!TextUtils.isEmpty(history)) {
			JSONObject obj = JSON.parseObject(history);
			if (obj.containsKey("time") && curZero > obj.getLong("time")) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (Map.Entry<String, Object> entry : obj.entrySet()) {
					map.put(entry.getKey(), "" + entry.getValue());
				}
				map.put("capacity", "" + poweCapacity);
				doHit("electricity_analysis_day", map);
			} else {
				des = obj;
			}
		}
		if (des == null) {
			des = new JSONObject();
			des.put("time", curZero);
		}
		int count = 0;
		if (des.containsKey(key)) {
			count = des.getInteger(key);
		}
		count++;
		des.put(key, count);
		// commit writes synchronously, so the next call reads the updated count.
		cache.edit().putString("history", JSON.toJSONString(des)).commit();
		CNLog.v(TAG, "add record success");
	}

	private void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		context.registerReceiver(mIntentReceiver, filter);
	}

	/**
	 * ACTION_BATTERY_CHANGED is sticky, so this fires once right after registration and then on
	 * each battery change.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra becomes 0, which matches no case in changeStatus or changeHealth and
			// only leads to an error log.
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			tryUpdateStatus(TYPE_STATUS, status);
			tryUpdateStatus(TYPE_HEALTH, health);
			
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);  
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			
			// Guards against missing extras and division by zero; level 45 with scale 50 gives 90
			// by integer division.
			if(level >= 0 && scale >0){
				int percent = level * 100/scale;
				// Charging is read from the debounced status field, where 2 is
				// BATTERY_STATUS_CHARGING.
				LowPowerManager.getInstance().onBatteryChanged(percent,
						ElecManager.this.status ==  2,
						LifecycleManager.getInstance().isForeground());
			}
			
		}
	};

	/**
	 * A null map is replaced by a new one before the startCheck parameters are merged in; any
	 * failure is logged and the event is not sent.
	 */
	private void doHit(String event, Map<String, Object> bizParam) {
		try {
			if (bizParam == null) {
				bizParam = new HashMap<String, Object>();
			}
			if (_bizParam != null) {
				bizParam.putAll(_bizParam);
			}
			Utils.doHit(event, bizParam);
		} catch (Exception e) {
			CNLog.v(TAG, "commit ut fail!!!:" + event);
		}
	}

	/**
	 * Debounces per exact type and value: a pair seen within FILTER_TIME is skipped, and a handler
	 * runs only when the value differs from the stored field. Example: status_2 at minute 0 is
	 * processed, at minute 3 skipped, at minute 6 processed with no event because status is
	 * already 2. For 2, then 5, then 2 within five minutes, the return to 2 is skipped and status
	 * stays 5 until a later status_2 falls outside the window.
	 */
	private void tryUpdateStatus(String type, int value) {

		long curtime = System.currentTimeMillis();

		String key = type + "_" + value;
		Long lastBusinessTime = statusFilter.get(key);
		if (lastBusinessTime == null || (curtime - lastBusinessTime > FILTER_TIME)) {

			if (TYPE_STATUS.equals(type) && status != value) {
				changeStatus(value);
			}
			if (TYPE_HEALTH.equals(type) && health != value) {
				changeHealth(value);
			}
			statusFilter.put(key, curtime);
		}
	}

	/**
	 * 属性变化
	 * 
	 * @param status
	 */
	void changeStatus(int status) {

		// Only start_charging is also counted in the history; other known states are reported
		// only, and an unmatched value is stored in the field but only logged.
		this.status = status;
		String event = null;
		boolean b = true;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			event = "start_unknown";
			b = false;
			break;
		case BatteryManager.BATTERY_STATUS_CHARGING:
			event = "start_charging";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			event = "dis_charging";
			b = false;
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			event = "not_charging";
			b = false;
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			event = "full_charging";
			b = false;
			break;
		}
		if (event != null) {
			doHit(event, null);
			if (b) {
				add2Recod(event);
			}
			CNLog.v(TAG, "battery status:" + event);
		} else {
			CNLog.v(TAG, "battery status error:" + this.status);
		}
	}

	/**
	 * 属性变化
	 * 
	 * @param health
	 */
	void changeHealth(int health) {

		// Cold sets no event and so is only logged; dead and overheat are reported and counted in
		// the history, the other known states are reported only.
		this.health = health;
		String event = null;
		boolean b = true;
		switch (health) {

		case BatteryManager.BATTERY_HEALTH_COLD:// 冷
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:// 坏
			event = "battery_dead";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:// 好
			event = "battery_good";
			b = false;
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:// 热
			event = "battery_hot";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:// 过压
			b = false;
			event = "battery_over_voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:// 未知
			b = false;
			event = "battery_unknow";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:// 未知错误
			b = false;
			event = "battery_unspecified_failure";
			break;
		}
		if (event != null) {
			doHit(event, null);
			if (b) {
				add2Recod(event);
			}
			CNLog.v(TAG, "battery health:" + event);
		} else {
			CNLog.v(TAG, "battery health error:" + this.health);
		}
	}

	/**
	 * 电池容量
	 * 
	 * @param context
	 * @return
	 */
	public double getBatteryCapacity(Context context) {

		Object mPowerProfile;
		// Reads capacity from the hidden PowerProfile class by reflection; any Throwable, such as
		// a missing class or method, leaves -1.
		double batteryCapacity = -1;
		try {
			final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
			mPowerProfile = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(context);
			batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getBatteryCapacity")
					.invoke(mPowerProfile);
		} catch (Throwable e) {
			CNLog.e(e);
		}
		return batteryCapacity;
	}

	/**
	 * 记录需要上传的电量
	 * 
	 * @param value
	 */
	private void handlePowerApm(int value) {

		// recordStartTime marks the first sample of each batch and is the start of the window
		// passed to getForegroundTime.
		if (_records.size() == 0) {
			recordStartTime = System.currentTimeMillis();
		}
		_records.add(value);
		CNLog.v(TAG, "rocord power once/minute  value:" + value);
		// The full batch is swapped out before any checks, so every return below discards it and
		// the next tick begins a new batch.
		if (_records.size() >= UPLOAD_COUNT) {
			List<Integer> up = _records;
			_records = new ArrayList<Integer>();
			Map<String, String> map = LifecycleManager.getInstance().getForegroundTime(recordStartTime);
			if (map != null && map.containsKey("foreground") && map.containsKey("background")) {

				long time = Long.parseLong(map.get("foreground")) + Long.parseLong(map.get("background"));
				// A batch is kept only when the tracked minutes match its length within
				// OFFSET_ALLOW.
				if (time > UPLOAD_COUNT + OFFSET_ALLOW || time < UPLOAD_COUNT - OFFSET_ALLOW) {
					// 切奇怪
					return;
				}
			}
			Map<String, Object> ut = new HashMap<String, Object>();
			ut.put("check_time", "" + UPLOAD_COUNT);
			ut.putAll(map);
			ut.put("start", "" + up.get(0));
			ut.put("end", "" + up.get(UPLOAD_COUNT - 1));
			ut.put("capacity", "" + poweCapacity);

			// Drop in percent from first to last sample, e.g. 80 to 76 gives 4; a rise is
			// discarded.
			long use = up.get(0) - up.get(UPLOAD_COUNT - 1);
			if (use < 0) {
				return;
				// 能量变正值,有问题的数据，丢弃
			}
			if (use == 0 && IGNORE_ZERO) {
				// 忽略耗电为0
				return;
			}
			ut.put("power_use", "" + use);
			if (poweCapacity > 0) {
				ut.put("has_capacity", "1");
				// Capacity scaled by the percent used: capacity 3000 and use 4 give 120.0.
				ut.put("power_use_capacity", "" + (1d * poweCapacity) * (use / 100d));
			} else {
				ut.put("has_capacity", "0");
				ut.put("power_use_capacity", "" + (1 * poweCapacity));
			}
			doHit("power_use_analysis_result", ut);
			CNLog.v(TAG, "upload power records success");

		}
	}

	private int getPower() {
		// Current charge percent; getIntProperty needs API 21, which startCheck requires.
		BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	/**
	 * 获取电池充电状态 2=充电中, BatteryManager.BATTERY_STATUS_CHARGING
	 * 
	 * @return
	 */
	public int getChargingStatus() {

		int status = -1;
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// With a null receiver the call returns the current sticky battery intent without
		// registering anything; status is -1 when the extra is absent.
		Intent intent = context.registerReceiver(null, intentFilter);
		status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status;
	}

	/**
	 * Runs on the CNTimer thread every PERID ms. While charging with DISABLE_ON_CHARGING set no
	 * sample is taken, so the batch in progress keeps its earlier samples.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			if (context != null) {
				if (DISABLE_ON_CHARGING && status == BatteryManager.BATTERY_STATUS_CHARGING) {
					CNLog.v(TAG, "it is  charing");
					// 充电期间不做统计和上传
					return;
				}

				int value = getPower();

				// 耗电量
				handlePowerApm(value);

				// 设备平均
				handlePowerAvg(value);
			}

		}
	};

	private void handlePowerAvg(int value) {
	}
}
