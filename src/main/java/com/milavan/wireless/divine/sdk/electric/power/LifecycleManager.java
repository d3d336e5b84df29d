/*
 * Tracks whether the app process is in the foreground by observing ProcessLifecycleOwner start and
 * stop events. Each change is appended to a timestamped event list, which trim prunes to about the
 * last hour, and registered callbacks are then notified. getForegroundTime walks that list
 * backwards to split the time since a given start into foreground and background minutes. init
 * attaches the observer and records the starting state; before it runs, the status defaults to
 * foreground and the list is empty.
 */
package com.milavan.wireless.divine.sdk.electric.power;

import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.divine.sdk.electric.power.bean.AppEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App生命周期管理
 */
public final class LifecycleManager implements LifecycleObserver {
	public final static String TAG = "LifecycleManager";
	/**
	 * 保存1小时内的记录
	 */
	public static final int PERIOD = 60 * 60 * 1000;
	
  public static final int STATUS_FOREGROUND = 1;
	
  public static final int STATUS_BACKGROUND = 0;
	static LifecycleManager _instance = new LifecycleManager();

	LifecycleManager() {
	}

	/**
	 * The initial state comes from the running-process list and is recorded as an event after the
	 * observer is attached.
	 */
	public void init(Context context) {

		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		changeStatus(isAppOnForeground(context)?STATUS_FOREGROUND :STATUS_BACKGROUND);
	}
	public static LifecycleManager getInstance(){
		return _instance;
	}
	/**
	 * Status change events in time order, oldest first; changed and read only under this object's
	 * lock.
	 */
	List<AppEvent> _recodes = new ArrayList<AppEvent>();
	int _currentStatus = STATUS_FOREGROUND;

	/**
	 * Callbacks are called after the new status has been recorded, on the thread delivering
	 * lifecycle events.
	 */
	List<IForegroundCallback> _appLFCB = new ArrayList<IForegroundCallback>();

	public void register(IForegroundCallback callback) {
		_appLFCB.add(callback);
	}

	public void unRegister(IForegroundCallback callback) {
		_appLFCB.remove(callback);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onForeground() {
	  changeStatus(STATUS_FOREGROUND);
		CNLog.i(TAG, "应用回到前台");
		for (IForegroundCallback fb : _appLFCB) {
			fb.onForeground();
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onBackground() {
	  changeStatus(STATUS_BACKGROUND);
		CNLog.i(TAG, "应用退到后台");
		for (IForegroundCallback fb : _appLFCB) {
			fb.onBackground();
		}
	}
	
	/**
	 * Synchronized like getForegroundTime, so the list is never modified while it is being walked.
	 */
	private synchronized void changeStatus(int status) {
		_currentStatus = status;
		CNLog.v(TAG, "change app status:" + status);
		AppEvent ae = new AppEvent();
		ae.setTime(System.currentTimeMillis());
		ae.setStatus(status);
		_recodes.add(ae);
		trim();
	}
	/**
	 * 清除过期事件
	 */
	private void trim() {
		// Keeps the newest event, all events within PERIOD of it, and the newest event at or
		// before that boundary, so the status at the window start stays known. Example: events at
		// minutes 0, 30, 50 and 100 give a boundary of 40; 50 stays, 30 stays as the boundary
		// event and 0 is removed.
		int size = _recodes.size();
		if (_recodes.size() <= 0) {
			return;
		}
		boolean found = false;
		AppEvent last = _recodes.get(size - 1);
		long start = last.getTime() - PERIOD;
		for (int ii = size - 2; ii >= 0; ii--) {
			if (found) {
				_recodes.remove(ii);
			} else if(_recodes.get(ii).getTime() <= start){
				found = true;
			}
		}
		CNLog.v(TAG, "trim:"+_recodes.size());
	}
	/**
	 * 获取前台，后台时间
	 * @param fromTime
	 * @return
	 */
	public Map<String,String> getForegroundTime(long fromTime) {
		// Walks events newest to oldest; each event's status covers the span from its time,
		// clamped to fromTime, up to the previous stamp, which starts at now, and the loop stops
		// once fromTime is reached. Example: fromTime at minute 10, a background event at minute
		// 0, a foreground event at minute 15 and now at minute 30 give 15 foreground and 5
		// background minutes. Time before the oldest event is not counted.
		synchronized (this) {
			long now = System.currentTimeMillis();
			long forTime = 0;
			long backTime = 0;

	
			long preStamp = now;
			long curStamp = now;
			for (int ii = _recodes.size() - 1; ii >= 0; ii--) {
		
			  AppEvent ae = _recodes.get(ii);
				curStamp = ae.getTime();
				if (fromTime >= curStamp) {
					// 最小区间：fromTime 到 收集的最早一次
					curStamp = fromTime;
				} else if (fromTime < curStamp) {
					// 最大区间：curStamp到preStamp
					curStamp = curStamp;
				}
				long duration = preStamp - curStamp;
				if (ae.getStatus()==STATUS_FOREGROUND) {
					forTime += duration;
				} else {
					backTime += duration;
				}
				preStamp = curStamp;
				if(fromTime>= curStamp){
					break;
				}
			}
			CNLog.v("foreground:" + forTime + "  background:" + backTime + "   total:"
					+ (forTime + backTime));
			Map<String,String> map = new HashMap<String, String>();
			// The label depends on which totals are above zero; with no events both are zero and
			// the label stays unknow.
			String type = "unknow";
			if(forTime==0&& backTime>0){
				type="background";
			}else if(forTime>0&& backTime==0){
				type="foreground";
			}else if(forTime>0&& backTime>0){
				type="both";
			}
			map.put("app_status", type);
			
			// With STATUS_FOREGROUND equal to 1 the keys are fixed; values are whole minutes,
			// truncated by the long division.
			map.put(STATUS_FOREGROUND==1?"foreground":"background", ""+Math.round(forTime*1d)/60000);
			map.put(STATUS_FOREGROUND==1?"background":"foreground", ""+Math.round(backTime*1d)/60000);
			return map;
		}
	}

	/**
	 * 检测Android某个应用当前状态是否处于前台 或 后台
	 *
	 * @param context
	 * @return 返回true or false
	 */
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// True only when a process with the package name has foreground importance; a null process
		// list counts as background.
		String packageName = context.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public boolean isForeground() {
	  return (this._currentStatus==STATUS_FOREGROUND);
	}

	/**
	 * App生命周期监听，注册后在后台，前台切换时会收到通知
	 */
	interface IForegroundCallback {

		/**
		 * app回到前台
		 */
		void onForeground();

		/**
		 * app进入后台
		 */
		void onBackground();
	}
}
