/*
 * Finds Activity instances that stay reachable after being destroyed, and can capture a heap dump
 * for them. Lifecycle callbacks count each created activity and queue one record for each
 * destroyed one. onAlipayBackground schedules scanTask, which only proceeds while the app is in
 * the background and at least five minutes after the last full pass. An activity still reachable
 * on three such passes is reported as leaked. Leaked activities may trigger a one-time hprof dump
 * that is handed to CanaryWorkerTask. Otherwise a monitor report is sent. All state is static and
 * is set up by the constructor, which must run before start or onAlipayBackground.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.watcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.resource.ActivityLifeCycleCallbacksAdapter;
import com.alipay.android.phone.mobilesdk.apm.resource.CanaryWorkerTask;
import com.alipay.android.phone.mobilesdk.apm.resource.RetryableTaskExecutor;
import com.alipay.android.phone.mobilesdk.apm.resource.analyer.model.DestroyedActivityInfo;
import com.alipay.android.phone.mobilesdk.apm.resource.analyer.model.HeapDump;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.PredatorUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every field except application, dumpStorageManager and the callbacks is static, so constructing
 * a second instance resets the counters, queue, executor and dumper that any earlier instance
 * shared.
 */
public class ActivityRefWatcher {
	public static final String APM_RESOURCE_CHECK = "apm_resource_check";
	public static final String BIZ_TYPE = "APM_RESOURCE_CHECK";
	public static final String SUB_BIZ_TYPE = "ACTIVITY_LEAK";
	public static final String TAG = "ApmResourceCheck";
	/**
	 * Counts activity creations since the last reset; each destroyed record snapshots it, so the
	 * difference during a scan shows how many activities were created since that destroy.
	 */
	private static AtomicLong createdActivityCount;
	/**
	 * A concurrent queue because records are added from lifecycle callbacks while the scan task
	 * iterates the queue and removes entries from it.
	 */
	private static ConcurrentLinkedQueue<DestroyedActivityInfo> destroyedActivityInfos;

	// 检测的时间间隔阈值
	private static final long detectIntervalMillis = TimeUnit.MINUTES.toMillis(5);
	// 阈值
	private static int detectThreshold = 3;
	// hprof 文件上传大小上限
	public static int MAX_HPROF_SIZE = 20 * 1024;

	private final long detectDelayMillis = TimeUnit.SECONDS.toMillis(5);
	private Application application;
	private static RetryableTaskExecutor taskExecutor;

	/**
	 * Recreated at the start of every scan, filled by both the scan and doDumpHprof, then either
	 * passed to CanaryWorkerTask or sent as a monitor report.
	 */
	private static Map<String, String> reportInfo;
	/**
	 * Holds the leaks confirmed in one scan; it is cleared once that scan has reported them.
	 */
	private static Set<DestroyedActivityInfo> leakedActivityInfos = new HashSet<>();
	private static AndroidHeapDumper heapDumper = null;
	private DumpStorageManager dumpStorageManager;
	/**
	 * Persists "last_detect_time" and "already_dump_heap" across process restarts.
	 */
	private static SharedPreferences prefs;

	/**
	 * Kept in a field so the exact same object can later be unregistered.
	 */
	private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifeCycleCallbacksAdapter() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			createdActivityCount.incrementAndGet();
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			pushDestroyedActivityInfo(activity);
		}
	};

	/**
	 * Assigns the static queue, counter, executor, prefs, dumper and configService, discarding
	 * anything a previous instance had collected.
	 */
	public ActivityRefWatcher(Application application,Context context) {
		this.application = application;
		ActivityRefWatcher.createdActivityCount = new AtomicLong(0);
		ActivityRefWatcher.destroyedActivityInfos = new ConcurrentLinkedQueue<>();
		ActivityRefWatcher.taskExecutor = new RetryableTaskExecutor(detectDelayMillis);
		ActivityRefWatcher.prefs = LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences("memory_detect_default", 0);
		this.dumpStorageManager = new DumpStorageManager(context);
		ActivityRefWatcher.heapDumper = new AndroidHeapDumper(dumpStorageManager);
		configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

	}

	/**
	 * Unregistering first means repeated start calls leave a single registration, and each start
	 * begins with an empty queue and a zero count.
	 */
	public void start() {
		unregisterWatcher();
		if(application!=null) {
			application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
			LoggerFactory.getTraceLogger().info(TAG, "watcher is started.");
		}
	}

	public void stop() {
		unregisterWatcher();
	}

	/**
	 * Runs its checks in order: dump already done, enabled flag, target match, PredatorUtil
	 * condition. Returns true only when a file is produced and the worker task is scheduled. Every
	 * false path leaves isDumpHprof as "false", apart from a null or failed dump after the flag
	 * was set to "true".
	 */
	private static Boolean doDumpHprof(Boolean dumpHprofEnabled,String activityName,String keys, List<String> targetLeakActivitys) {

		File hprofFile = null;

		try {
			reportInfo.put("isDumpHprof","false");
			// Once one dump succeeds this flag stays true, so at most one dump is taken per
			// preference store.
			boolean already_dump_heap = prefs.getBoolean("already_dump_heap", false);
			if(already_dump_heap) {
				reportInfo.put("extInfo","already_dump_heap");
				return false;
			}
			if (dumpHprofEnabled && targetLeakActivitys != null && heapDumper != null) {
				if(!checkTargetLeakActvitys(activityName, targetLeakActivitys)) {
					reportInfo.put("extInfo","checkTargetLeakActvitys is false");
					Log.d(TAG, activityName+ "is not in targetLeakActivitys");
					return false;
				}
				// 返回 "ok" 表示满足 dump 条件，否则返回原因
				String predatorTaskResult = PredatorUtil.checkTaskCondition();
				if(!"ok".equals(predatorTaskResult)) {
					reportInfo.put("extInfo",predatorTaskResult);
					Log.d(TAG, "checkTaskCondition result is "+predatorTaskResult);
					return false;
				}

				reportInfo.put("isDumpHprof","true");
				long start = System.currentTimeMillis();
				Log.d(TAG, "ActivityRefWatcher start to dumpHeap");
				hprofFile = heapDumper.dumpHeap();
				Log.i(TAG, String.format("mHeapDumper.dumpHeap hprof file use time:%d",
						System.currentTimeMillis() - start));
				reportInfo.put("dumpFileTime", String.valueOf(System.currentTimeMillis() - start));

				if (hprofFile != null) {

					// Set before scheduling the worker, so later scans stop at the check above
					// even if that worker fails.
					prefs.edit().putBoolean("already_dump_heap", true).apply();
					HeapDump heapDump = new HeapDump(hprofFile, keys, activityName);
					reportInfo.put("subBiz",ActivityRefWatcher.SUB_BIZ_TYPE);

					taskExecutor.schedule(new CanaryWorkerTask(heapDump, reportInfo));
					return true;
				}
			}

		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, "doDumpHprof: ", t);
			// Deletes a dump file that was written before the exception, so no orphan hprof is
			// left behind.
			if (hprofFile != null) {
				hprofFile.delete();
			}
		}
		return false;
	}
	/**
	 * activityName is a comma-joined list. For example, "a.B,a.C" with the targets ["a.C"] returns
	 * true, because one listed name is enough.
	 */
	private static Boolean checkTargetLeakActvitys(String activityName, List<String> targetLeakActivitys) {
		Boolean flag = false;

		if(TextUtils.isEmpty(activityName)) {
			return flag;
		}

		String[] activityNames = activityName.split(",");

		if(activityNames.length>0) {
			for (String name : activityNames) {
				if(targetLeakActivitys.contains(name)){
					Log.d(TAG, name+ " is in targetLeakActivitys");
					flag = true;
					break;
				}

			}

		}else {
			if(targetLeakActivitys.contains(activityName)) {
				flag = true;
				Log.d(TAG, activityName+ " is in targetLeakActivitys: "+targetLeakActivitys);
			}
		}

		return flag;
	}


	/**
	 * Returns FAILED when the app is in the foreground, the queue is empty, or the interval has
	 * not passed. It returns DONE after a full pass, and also after a caught exception.
	 */
	private static final RetryableTaskExecutor.RetryableTask scanTask = new RetryableTaskExecutor.RetryableTask() {
		private Boolean uploaded = false;
		@Override
		public Status execute() {
			try {
				reportInfo =  new HashMap<>();
				if (!FgBgMonitor.getInstance(ContextHolder.getContext()).isInBackground()) {
					return Status.FAILED;
				}
				LoggerFactory.getTraceLogger().info(TAG, "ScanDestroyedActivitiesTask is start");
				if (destroyedActivityInfos.isEmpty()) {
					LoggerFactory.getTraceLogger().info(TAG, "mDestroyedActivityInfos is Empty so return");
					return Status.FAILED;
				}
				// The default of 0 lets the first pass through. A gap of 3 minutes is 180000 ms,
				// which is below 300000, so that run returns FAILED.
				long last_detect_time = prefs.getLong("last_detect_time", 0);
				long delta =  (System.currentTimeMillis() - last_detect_time);
				if(delta < detectIntervalMillis) {
					LoggerFactory.getTraceLogger().info(TAG, String.format("last_detect_time is %s 小于阈值 %s，so return", delta,detectIntervalMillis));
					return Status.FAILED;
				}

				Boolean dump_heap_enable = false;
				List<String> targetLeakActivitys = null;

				String dumpHprofConfig = configService.getConfig("apm_dump_heap_task");
				Log.d(TAG,"apm_dump_heap_task config is "+dumpHprofConfig);
				if (dumpHprofConfig != null) {
					JSONObject jsonObject = JSON.parseObject(dumpHprofConfig);
					if (jsonObject.containsKey("dump_heap_enable")) {
						// Matches only when the configured value is the string "true".
						dump_heap_enable  = "true".equals(jsonObject.get("dump_heap_enable"));
					}
					if(jsonObject.containsKey("targetLeakActivitys")) {
						// Copies the JSON array into a String array sized to match, then wraps it
						// as a fixed-size list.
						String[]   elements   =    new String[jsonObject.getJSONArray("targetLeakActivitys").size()];
						targetLeakActivitys = Arrays.asList(jsonObject.getJSONArray("targetLeakActivitys").toArray(elements));

					}
					if (jsonObject.containsKey("dump_max_size")) {
						int dump_max_size = jsonObject.getIntValue("dump_max_size");
						// Keeps the larger of the current limit and the configured one. With 20480
						// and a config of 10240 it stays 20480; a config of 40960 raises it.
						// Because the field is static, the limit never shrinks between scans.
						MAX_HPROF_SIZE = (MAX_HPROF_SIZE >= dump_max_size) ? MAX_HPROF_SIZE : dump_max_size;
						Log.d(TAG,"MAX_HPROF_SIZE is: "+MAX_HPROF_SIZE);
					}
				}

				// An entry still referenced gets its detection count raised. Counts 1 and 2 leave
				// it queued, and count 3 moves it to leakedActivityInfos. Because passes are at
				// least five minutes apart, confirming a leak takes three background passes.
				for (Iterator<DestroyedActivityInfo> i = destroyedActivityInfos.iterator(); i.hasNext(); ) {
					DestroyedActivityInfo destroyedActivityInfo = i.next();
					if (destroyedActivityInfo.mActivityRef.get() != null) {
						destroyedActivityInfo.mDetectedCount++;
						long createdActivityCountFromDestroy = createdActivityCount.get() - destroyedActivityInfo.mLastCreatedActivityCount;
						if (destroyedActivityInfo.mDetectedCount < detectThreshold) {
							// 还未达到检测次数 detectThreshold 次，需要后续连续检测，确认泄漏
							LoggerFactory.getTraceLogger().info(TAG, String.format("activity with key [%s] should be recycled but actually still \n"
									+ "exists in %s times detection with %s created activities during destroy, wait for next detection to confirm.",
									destroyedActivityInfo.mKey, destroyedActivityInfo.mDetectedCount, createdActivityCountFromDestroy));
							continue;
						}
						LoggerFactory.getTraceLogger().info(TAG, String.format("activity with key [%s] was suspected to be a leaked instance.", destroyedActivityInfo.mKey));

						leakedActivityInfos.add(destroyedActivityInfo);
						i.remove();
					} else {
						// An entry whose reference no longer returns the activity is dropped
						// without being reported.
						LoggerFactory.getTraceLogger().info(TAG, String.format("activity with key [%s] was already recycled.", destroyedActivityInfo.mKey));
						i.remove();
					}
				}
				if (leakedActivityInfos.size() > 0) {

					// Names collapse while keys do not, so two leaked instances of one class give
					// one name but two keys.
					Set<String> activityNames = new HashSet<>();
					Set<String> activityKeys = new HashSet<>();

					for(DestroyedActivityInfo activityInfo : leakedActivityInfos) {
						activityNames.add(activityInfo.mActivityName);
						activityKeys.add(activityInfo.mKey);
					}

					StringBuilder sbNames = new StringBuilder();
					for(String actname:activityNames){
						sbNames.append(actname);
						sbNames.append(",");
					}

					// Removes the trailing comma; each set has at least one element here, so the
					// builder is never empty.
					sbNames.deleteCharAt(sbNames.length()-1);
					reportInfo.put("leakActivitys", sbNames.toString());
					LoggerFactory.getTraceLogger().info(TAG, "leakActivitys: "+sbNames.toString());

					StringBuilder sbKeys = new StringBuilder();
					for(String refkey:activityKeys){
						sbKeys.append(refkey);
						sbKeys.append(",");
					}
					sbKeys.deleteCharAt(sbKeys.length()-1);

					// uploaded is a field of the shared task object, not a local, so its value
					// persists into later runs.
					uploaded = doDumpHprof(dump_heap_enable,sbNames.toString(),sbKeys.toString(),targetLeakActivitys);

					// Cleared whatever the dump result; these entries are already out of the
					// queue, so they are never checked again.
					leakedActivityInfos.clear();

				}

				// Written only after a complete pass, so the early FAILED returns do not restart
				// the five-minute window.
				prefs.edit().putLong("last_detect_time", System.currentTimeMillis()).apply();

			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG, "mScanDestroyedActivitiesTask: ", t);
				reportInfo.put("extInfo", t.getMessage());
			} finally {
				// Reports whatever was recorded unless a dump was handed to CanaryWorkerTask,
				// which received this same map.
				if (reportInfo.size() > 0 && !uploaded) {
					Log.d(TAG, "upload message: " + JSON.toJSONString(reportInfo));
					LoggerFactory.getMonitorLogger().mtBizReport(BIZ_TYPE, ActivityRefWatcher.SUB_BIZ_TYPE, "1001", reportInfo);
				}
			}

			return Status.DONE;

		}
	};

	public static void onAlipayForeground() {

	}

	/**
	 * Before any instance is constructed, taskExecutor is null and this call does nothing.
	 */
	public static void onAlipayBackground() {
		Log.d(TAG, "alipay is onAlipayBackground");
		if (taskExecutor != null) {
			taskExecutor.schedule(scanTask);
		}
	}

	/**
	 * The key joins the class name with the 128 bits of a random UUID in hex, so each destroyed
	 * instance gets its own key. The record also stores the current creation count.
	 */
	private static void pushDestroyedActivityInfo(Activity activity) {

		try {
			String activityName = activity.getClass().getName();
			UUID uuid = UUID.randomUUID();
			String key = "APM_RESCANARY_REFKEY" + activityName + "_" + Long.toHexString(uuid.getMostSignificantBits())
					+ Long.toHexString(uuid.getLeastSignificantBits());
			DestroyedActivityInfo destroyedActivityInfo = new DestroyedActivityInfo(key, activity, activityName,
					createdActivityCount.get());
			destroyedActivityInfos.add(destroyedActivityInfo);
		}catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, "pushDestroyedActivityInfo: ", t);
		}

	}

	/**
	 * Does nothing when application is null; otherwise it also cancels scheduled tasks and resets
	 * the queue and counter.
	 */
	private void unregisterWatcher(){
		if(application!=null) {
			application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			unscheduleDetectProcedure();
		}
	}

	public void destroy() {

	}

	/**
	 * Any exception is logged rather than thrown, so stop and start still complete.
	 */
	private static void unscheduleDetectProcedure() {

		try {

			taskExecutor.cancelAll();
			destroyedActivityInfos.clear();
			ActivityRefWatcher.createdActivityCount.set(0);
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(TAG, "unscheduleDetectProcedure: ", t);
		}

	}

    /**
     * Set by the constructor and read by scanTask to fetch the "apm_dump_heap_task" JSON config.
     */
    private static ConfigService configService;
}
