/*
 * Runs as a startup step in the main process only, turning remote ConfigService values into
 * monitors and persisted flags. After starting app memory and CloseGuard monitoring, it copies
 * aspect-processor and file-delete interception settings into the private 'apm-configurations'
 * preferences. It then registers ConfigChangeListener to keep those preferences current as values
 * change. Optional JSON configs then enable activity reference watching, runnable task diagnosis
 * and heap dumping. Any exception along the way switches the global aspect processor flag off.
 */
package com.alipay.android.phone.mobilesdk.apm.pipeline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.diagnosis.RunnableTaskWatcher;
import com.alipay.android.phone.mobilesdk.apm.memory.appmem.AppMemoryMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.guard.CloseGuardManager;
import com.alipay.android.phone.mobilesdk.apm.resource.watcher.ActivityRefWatcher;
import com.alipay.android.phone.mobilesdk.apm.resource.watcher.DumpHprofManager;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.TaskDiagnosisManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ApmPipelineValve implements Runnable {
	
	public static final String TAG = "ApmPipelineValve";

	@Override
	public void run() {
		try {
			if (!LoggerFactory.getProcessInfo().isMainProcess()) {
				return;
			}
			
			/* 初始化App内存监控 */
			AppMemoryMonitor.getInstance().init();
			
			/* 初始化CloseGuard监控  */
			CloseGuardManager.getInstance().startDetect();
			
			/* 获取ConfigService实例 */
			SharedPreferences preferences = LauncherApplicationAgent.getInstance().getSharedPreferences("apm-configurations", Context.MODE_PRIVATE);
			ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
			
			/* 是否启用AspectProcessor */
			String useAJString = configService.getConfig("use_aj_processor");
			// Only the exact string 'true' enables it; anything else, including a missing value,
			// clears the global aspect flag. This code never sets the flag back to true.
			boolean useAspectProcessor = "true".equals(useAJString);
			if (!useAspectProcessor) {
				AliAspectCenter.useAspectProcessor = false;
			}
			
			/* 是否启动AspectProcessor MassiveLog */
			String useAJForMLString = configService.getConfig("use_aj_processor_with_massive_log");
			boolean useAspectProcessorForML = "true".equals(useAJForMLString);
			
			/* 设置检测auth方法次数 */
			String maxAJRecordSizeString = configService.getConfig("auth_monitor_max_num");
			// -1 is stored when the key is empty; a non-numeric value throws and lands in the
			// catch, which clears the aspect flag.
			int maxAJRecordSize = -1;
			if (!TextUtils.isEmpty(maxAJRecordSizeString)) {
				maxAJRecordSize = Integer.valueOf(maxAJRecordSizeString);
			}
			
			String configJsonStr = configService.getConfig("intercept_invalid_file_delete");
			boolean switchs = false, intercept = false;
			if(!TextUtils.isEmpty(configJsonStr)) {
				// A malformed value throws here, so none of the preferences below are written.
				JSONObject configJson2 = new JSONObject(configJsonStr);
				switchs = configJson2.optBoolean("switch", false);
				intercept = configJson2.optBoolean("intercept", false);
			}
		    
			// commit() writes synchronously, so these values are on disk before run() continues;
			// the listener later uses apply().
			preferences.edit()
					.putBoolean("use_aj_processor", useAspectProcessor)
					.putBoolean("use_aj_processor_with_massive_log", useAspectProcessorForML)
					.putInt("auth_monitor_max_num", maxAJRecordSize)
					.putBoolean("switch", switchs)
					.putBoolean("intercept", intercept)
					.commit();
			LoggerFactory.getTraceLogger().info(TAG, "Apm configurations have been loaded, useAJ: " + useAspectProcessor + ", useAJForML: " + useAspectProcessorForML + ", maxAJRecordSize: " + maxAJRecordSize);
			
			/* 添加AJ相关配置修改监听 */
			configService.addConfigChangeListener(new ConfigChangeListener());
			
			/* 监测App内存资源 */
			String memoryResourceCheckString = configService.getConfig("apm_resource_check");
			boolean memoryResourceCheck = "true".equals(memoryResourceCheckString);
			if (memoryResourceCheck) {
				// The watcher gets both the application context and the base context of the
				// launcher agent.
				new ActivityRefWatcher(LauncherApplicationAgent.getInstance().getApplicationContext(), LauncherApplicationAgent.getInstance().getBaseContext()).start();
			}
			LoggerFactory.getTraceLogger().info(TAG, "Memory resource check, useResourceCheck: " + memoryResourceCheck);
			
			/* runnableTask check*/
			String runnableTaskCheck = configService.getConfig("apm_runnable_task_check");
			if(!TextUtils.isEmpty(runnableTaskCheck)) {
				com.alibaba.fastjson.JSONObject object = JSON.parseObject(runnableTaskCheck);
				if(object != null) {
					// Task diagnosis starts only when thread_check_enable is true, and the whole
					// parsed object is handed to RunnableTaskWatcher.
					Boolean taskCheck = false;
					if(object.containsKey("thread_check_enable")) {
						 taskCheck = object.getBoolean("thread_check_enable");
					}
					if(taskCheck) {
						TaskDiagnosisManager.setTaskListener(new RunnableTaskWatcher(object));
					}
					LoggerFactory.getTraceLogger().info(TAG, "runnableTask check, useRunnableTaskCheck: " + taskCheck);
				}
			}
			
			/* dumpHeap check*/
			String dumpHeap = configService.getConfig("apm_dump_hprof");
			Log.d(TAG, "apm_dump_hprof_task config is " + dumpHeap);
			if(!TextUtils.isEmpty(dumpHeap)) {
				com.alibaba.fastjson.JSONObject object = JSON.parseObject(dumpHeap);
				// Compared as a string, so the value must equal "true" exactly.
				if("true".equals(object.get("dump_heap_enable"))) {
					new DumpHprofManager(LauncherApplicationAgent.getInstance().getApplicationContext());
				}
			}
		} catch (Throwable e) {
			// A failure in any step, including later and unrelated configs, clears the aspect
			// flag; steps that already ran stay in effect.
			AliAspectCenter.useAspectProcessor = false;
			LoggerFactory.getTraceLogger().error(TAG, "Can't parse apm configurations, force close aj processor!", e);
		}
	}
	
	/**
	 * Mirrors remote changes into 'apm-configurations' for the keys returned by getKeys, each
	 * write done with apply().
	 */
	private final static class ConfigChangeListener implements ConfigService.ConfigChangeListener {
		
		private final List<String> configKeys = Arrays.asList("use_aj_processor", "use_aj_processor_with_massive_log", "auth_monitor_max_num");

		@Override
		public List<String> getKeys() {
			return configKeys;
		}

		@Override
		public void onConfigChange(String key, String value) {
			try {
				LoggerFactory.getTraceLogger().info(TAG, "Found aspectJ configurations have been changed, " + key +": " + value);
				SharedPreferences preferences = LauncherApplicationAgent.getInstance().getSharedPreferences("apm-configurations", Context.MODE_PRIVATE);
				switch (key) {
				case "use_aj_processor":
				case "use_aj_processor_with_massive_log":
					// As at startup, a non-'true' value clears the global aspect flag, but 'true'
					// never sets it again; only the stored preference changes.
					boolean _boolValue = "true".equals(value);
					if (!_boolValue) {
						AliAspectCenter.useAspectProcessor = false;
					}
					preferences.edit().putBoolean(key, _boolValue).apply();
					break;
				case "auth_monitor_max_num":
					int _intValue = -1;
					if (!TextUtils.isEmpty(value)) {
						// A non-numeric value throws and is logged by the catch, leaving the
						// stored limit unchanged.
						_intValue = Integer.valueOf(value);
					}
					preferences.edit().putInt(key, _intValue).apply();
					break;
				case "intercept_invalid_file_delete":
					boolean switchs = false, intercept = false;
					if(!TextUtils.isEmpty(value)) {
						JSONObject configJson = new JSONObject(value);
						switchs = configJson.optBoolean("switch");
						intercept = configJson.optBoolean("intercept");
					}
					preferences.edit().putBoolean("switch", switchs).putBoolean("intercept", intercept).apply();
					break;
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "Can't process config value, " + key + ": " + value, e);
			}
		}
		
	}

}
