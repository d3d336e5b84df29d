/*
 * Reacts to framework lifecycle broadcasts and sets up memory and runnable-analysis monitoring.
 * onSetupMonitor is the setup entry point: it registers a delegate that stops analysis on
 * background, and in the main process it restores analysis from preferences, arms a throttled
 * memory maps dump and may start the AOP memory monitor. onReceive then switches work as the app
 * moves between foreground and background. On foreground it applies the remote analysis config and
 * starts the memory monitor; on background it stops analysis, schedules a meminfo parse and stops
 * the monitor. Every path shares the static analysing flag, so AnalysedRunnableManager is only
 * started when off and only stopped when on.
 */
package com.alipay.android.phone.mobilesdk.apm.pipeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.memory.HAMemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.withaop.MemMonitorWithAOP;
import com.alipay.android.phone.mobilesdk.apm.resource.diagnos.MeminfoMapsDump;
import com.alipay.android.phone.mobilesdk.apm.resource.diagnos.PerfMemMonitor;
import com.alipay.android.phone.mobilesdk.apm.resource.watcher.ActivityRefWatcher;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;
import com.alipay.mobile.mdap.MdapLogDispatcher;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApmLocalReceiver extends BroadcastReceiver{
	
	/**
	 * Guards startMemWithAop so the AOP memory monitor is started at most once per process;
	 * nothing resets it.
	 */
	private static boolean memAopStarted;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Logged before the null check, so a null intent still leaves a trace line.
		LoggerFactory.getTraceLogger().info("ApmLocalReceiver", "receive by intent: " + intent);
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {		
			return;
		}
		// A Throwable from any handler is caught and logged here, so it does not propagate out of
		// onReceive.
		try {
	        // Actions are compared case-insensitively; an unknown action is only logged as a
	        // warning.
	        if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(action)) {
				applyAnalysisConfig(context);
				ActivityRefWatcher.onAlipayForeground();
				HAMemoryMonitor.getInstance().start();
	        } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(action)) {
				stopRunnableAnalysis();
				ActivityRefWatcher.onAlipayBackground();
				// The maps parse is posted to the dump handler to run 30000 ms (30 s) after the
				// app leaves the foreground.
				PerfMemMonitor.getDumpHandler().postDelayed(new MeminfoMapsDump.MeminfoMapsParseRunnable(), 30000);
				HAMemoryMonitor.getInstance().stop();
		    } else if ("com.alipay.mobile.framework.ACTIVITY_RESUME".equalsIgnoreCase(action)) {
				HAMemoryMonitor.getInstance().start();
		    } else if ("com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED".equalsIgnoreCase(action)) {
				HAMemoryMonitor.getInstance().stop();
			} else {
	        	LoggerFactory.getTraceLogger().warn("ApmLocalReceiver", "no such action: " + action);
		    }
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("ApmLocalReceiver", t);
		}
	
	}
	
	/**
	 * True while AnalysedRunnableManager is working; the start and stop helpers flip it so
	 * repeated calls do nothing, and the restore and apply paths return early once it is set.
	 */
	private static boolean analysing = false;
	
	/**
	 * on setup monitor
	 * 
	 * @param context  context
	 */
	public static void onSetupMonitor(Context context) {
		// Only the background callback acts, giving a second path besides USERLEAVEHINT that stops
		// analysis; the foreground callback returns null without side effects.
		TianyanMonitorDelegator.putClientAutoEventDelegate("ApmLocalReceiver", new TianyanMonitorDelegator.ClientAutoEventDelegate() {
			@Override
			public Object onMonitorForeground(String activityName, Context context, String extValues, long timestamp) {
				return null;
			}
			
			@Override
			public Object onMonitorBackground(String activityName, Context context, String extValues, long timestamp) {
				stopRunnableAnalysis();
				return null;
			}
		});
		if (LoggerFactory.getProcessInfo().isMainProcess()) {
			restoreAnalysisFromPrefs(context);
			setupMemMapsDump(context);
			startMemWithAop();
		}
	}
	
	private static void stopRunnableAnalysis() {
		if (analysing) {
			analysing = false;
			AnalysedRunnableManager.stopWorking();
		}
	}
	
	private static void startRunnableAnalysis() {
		if (!analysing) {
			analysing = true;
			AnalysedRunnableManager.startWorking();
		}
	}
	
	/**
	 * Starts analysis from the default preference 'perf_opt_analyse_runnable' only when the
	 * process was started by an activity and analysis is not already on; a failing preference read
	 * leaves it off.
	 */
	private static void restoreAnalysisFromPrefs(Context context) {
		if (analysing) {
			return;
		}
		if (!LoggerFactory.getProcessInfo().isStartupByAnyActivity()) {
			return;
		}
		boolean startAnalyse = false;
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			startAnalyse = preferences.getBoolean("perf_opt_analyse_runnable", false);
		} catch (Throwable ignored) {}
		if (startAnalyse) {
			startRunnableAnalysis();
		}
	}
	
	/**
	 * Runs on each foreground. A fresh install or upgrade always starts analysis; otherwise the
	 * remote 'perf_opt_analyse_runnable' value decides. Once analysis is running, later
	 * foregrounds return early, so the switcher is not refreshed.
	 */
	private static void applyAnalysisConfig(Context context) {
		if (analysing) {
			return;
		}
		if (!LoggerFactory.getProcessInfo().isMainProcess()) {
			return;
		}
		UpgradeHelper.UpgradeEnum upgradeEnum = UpgradeHelper.getInstance(context).getUpgrade();
		if (UpgradeHelper.UpgradeEnum.NEW == upgradeEnum || UpgradeHelper.UpgradeEnum.UPGRADE == upgradeEnum) {
			startRunnableAnalysis();
		} else {
			String configurations = TianyanLoggingStatus.getConfigValueByKey("perf_opt_analyse_runnable", "");
			LoggerFactory.getTraceLogger().info("ApmLocalReceiver", "startAnalysedRunnableManager: " + configurations);
			if ("true".equals(configurations)) {
				Map<String, Boolean> switcher = new HashMap<String, Boolean>();
				switcher.put("default", Boolean.TRUE);
				ClientMonitorAgent.setAnalysedRunnableSwitcher(switcher);
				startRunnableAnalysis();
			} else {
				// A null switcher, from a value not starting with 'true|', is still passed to
				// ClientMonitorAgent, and analysis stays off.
				Map<String, Boolean> switcher = parseAnalysisSwitches(configurations);
				ClientMonitorAgent.setAnalysedRunnableSwitcher(switcher);
				if (switcher != null && Boolean.TRUE.equals(switcher.get("default"))) {
					startRunnableAnalysis();
				}
			}
		}
	}
	
	/**
	 * Parses 'true|name:flag#name:flag'. Example: 'true|a:true#b:no' gives {a=true, b=false,
	 * default=true}; items without exactly one colon are dropped, and a value not starting with
	 * 'true|' gives null.
	 */
	private static Map<String, Boolean> parseAnalysisSwitches(String configurations) {
		try {
			if (!configurations.startsWith("true|")) {
				return null;
			}
			String[] items = configurations.substring(5).split("#");
			Map<String, Boolean> switcher = new HashMap<String, Boolean>();
			for (String item : items) {
				String[] pairs = item.split(":");
				if (pairs.length == 2) {
					switcher.put(pairs[0], "true".equals(pairs[1]));
				}
			}
			// Put after the loop, so a 'default:false' item is overwritten and every parsed map
			// turns analysis on.
			switcher.put("default", Boolean.TRUE);
			return switcher;
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error("ApmLocalReceiver", t);
		}
		return null;
	}
	
	/**
	 * The config must have six comma-separated fields, with the first 'true' and the second the
	 * minimum gap in seconds. Example: expire 3600 skips setup unless 3,600,000 ms of
	 * elapsedRealtime have passed since the stored timestamp.
	 */
	private static void setupMemMapsDump(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String config = preferences.getString("config_mem_maps_dump", "");
		if (TextUtils.isEmpty(config)) {
			return;
		}
		String[] options = config.split(",");
		if (options.length != 6) {
			return;
		}
		try {
			if (!"true".equals(options[0])) {
				return;
			}
			int expire = Integer.parseInt(options[1]);	
			long lastDumpTime = preferences.getLong("perf_mem_dump_last_timestamp", -1);
			long currentTime = SystemClock.elapsedRealtime();
			if (currentTime - lastDumpTime < TimeUnit.SECONDS.toMillis(expire)) {
				return;
			}
			// Written before the listener is registered, so the throttle counts setups, not
			// finished dumps.
			preferences.edit().putLong("perf_mem_dump_last_timestamp", currentTime).apply();
		} catch (Throwable ignored) { 
			return;
		}		
		// The full options array goes to PerfMemMonitor, which serves both as behavior listener
		// and as pointcut advice on startApp.
		PerfMemMonitor behaviorEventListener = new PerfMemMonitor(options);
		MdapLogDispatcher.registerBehaviorEventListener(behaviorEventListener); // open behavior listener
		String[] targets = new String[] {
		    "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",
		};
		FrameworkPointCutManager.getInstance().registerPointCutAdvice(targets, behaviorEventListener);
	}

	private static void startMemWithAop() {
		if (memAopStarted) {
			return;
		}
		// Only the exact value 'yes' enables it; the flag is set first, so later calls never
		// retry.
		String memWithAop = TianyanLoggingStatus.getConfigValueByKey("perf_mem_with_aop_open", "");
		if ("yes".equals(memWithAop)) {
			memAopStarted = true;
			MemMonitorWithAOP.getInstance().startMonitor();
		}
	}
}
