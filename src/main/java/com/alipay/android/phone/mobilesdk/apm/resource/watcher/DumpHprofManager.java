/*
 * Registers an instance with the device performance toolset as its heap-dump processor and, on
 * each request, queues a retryable task on a shared executor. The task reads the "apm_dump_hprof"
 * remote config and enforces a minimum interval since the last dump, kept in shared preferences.
 * It then checks device conditions, dumps the heap and queues a CanaryWorkerTask on the same
 * executor to analyse the file. All state is static and set by the constructor, so dump requests
 * do nothing until an instance exists.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.watcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.resource.CanaryWorkerTask;
import com.alipay.android.phone.mobilesdk.apm.resource.RetryableTaskExecutor;
import com.alipay.android.phone.mobilesdk.apm.resource.analyer.model.HeapDump;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.PredatorUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The toolset calls back into dumpHprof once the constructor has registered this instance.
 */
public class DumpHprofManager implements DevicePerformanceToolset.DumpProcessor.IDumpHprofProcessor {

    public static final String BIZ_TYPE = "APM_RESOURCE_CHECK";
    public static final String SUB_BIZ_TYPE = "DUMP_HPROF_ANALYSIS";
    /**
     * Rebuilt at the start of every run, then either handed to the analysis task or reported as a
     * monitor event.
     */
    private static Map<String, String> uploadParams;

    private static AndroidHeapDumper heapDumper;
    private static RetryableTaskExecutor taskExecutor;
    private final DumpStorageManager storageManager;
    /**
     * Config can only raise this: with 20480, a "dump_max_size" of 10000 leaves it unchanged and
     * 40000 replaces it.
     */
    private static int maxHprofSize = 20 * 1024;
    private static SharedPreferences preferences;
    private static ConfigService configService;
    /**
     * Defaults to one day: 1440 minutes, or 86,400,000 ms.
     */
    private static long dumpIntervalMillis = TimeUnit.MINUTES.toMillis(24 * 60);
    private static boolean hasDumped = false;

    //duration in millisecond
    private final long taskIntervalMillis = TimeUnit.SECONDS.toMillis(5);

    /**
     * Each construction overwrites the static executor, dumper, preferences and config service, so
     * the most recent instance's objects serve every later run.
     */
    public DumpHprofManager(Context context) {
        taskExecutor = new RetryableTaskExecutor(taskIntervalMillis);
        storageManager = new DumpStorageManager(context);
        heapDumper = new AndroidHeapDumper(storageManager);
        Context sharedContext = LoggerFactory.getLogContext().getApplicationContext();
        preferences = sharedContext.getSharedPreferences("memory_detect_default", 0);
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        MonitorFactory.getMonitorContext().getDevicePerformanceToolset().getDumpProcessor().setIDumpHprofProcessor(this);
    }

    /**
     * Returns DONE only after a dump file was produced and its analysis queued; every early exit
     * and every exception ends in FAILED.
     */
    private static final RetryableTaskExecutor.RetryableTask dumpTask = new RetryableTaskExecutor.RetryableTask() {
        @Override
        public Status execute() {
            File dumpFile = null;
            boolean dumpedThisRun = false;
            try {
                uploadParams = new HashMap<String, String>();
                uploadParams.put("isDumpHprof", "false");

                boolean isDumpHprof = false;
                String config = configService.getConfig("apm_dump_hprof");
                Log.d("ApmResourceCheck", "apm_dump_heap_task config is " + config);
                if (config != null) {
                    JSONObject jsonObject = JSON.parseObject(config);
                    if (jsonObject.containsKey("dump_heap_enable")) {
                        // Compared against the String "true", so a JSON boolean true here does not
                        // enable dumping.
                        isDumpHprof = "true".equals(jsonObject.get("dump_heap_enable"));
                    }
                    if (jsonObject.containsKey("dump_max_size")) {
                        int maxSize = jsonObject.getIntValue("dump_max_size");
                        maxHprofSize = maxHprofSize >= maxSize ? maxHprofSize : maxSize;
                        Log.d("ApmResourceCheck", "MAX_HPROF_SIZE is: " + maxHprofSize);
                    }
                    if (jsonObject.containsKey("dump_interval_time")) {
                        long intervalTimeMinute = jsonObject.getLongValue("dump_interval_time");
                        // The value is in minutes and only positive values apply, e.g. 60 gives
                        // 3,600,000 ms; zero or negative keeps the previous interval.
                        dumpIntervalMillis = intervalTimeMinute > 0 ? TimeUnit.MINUTES.toMillis(intervalTimeMinute) : dumpIntervalMillis;
                    }

                }

                // With no stored time the default 0 makes the elapsed value the current epoch
                // time, which clears any interval.
                long dumpIntervalTime = System.currentTimeMillis() - preferences.getLong("last_dump_time", 0);
                if (dumpIntervalTime < dumpIntervalMillis) {
                    LoggerFactory.getTraceLogger().info("ApmResourceCheck",
                            String.format("DumpHprofManager last_detect_time is %s 小于阈值 %s，so return", dumpIntervalTime, dumpIntervalMillis));
                    uploadParams.put("extInfo", "CHECK_INTERVAL_TIME");
                    return Status.FAILED;
                }

                // A disabled switch exits without an extInfo reason, so the report carries only
                // isDumpHprof=false.
                if (!isDumpHprof || heapDumper == null) {
                    return Status.FAILED;
                }
                String checkRet = PredatorUtil.checkTaskCondition();
                // Any result other than "ok" is kept as the report's reason.
                if (!"ok".equals(checkRet)) {
                    uploadParams.put("extInfo", checkRet);
                    Log.d("ApmResourceCheck", "checkTaskCondition result is " + checkRet);
                    return Status.FAILED;
                }

                // Set before dumping, so a report after a failed dump still shows that a dump was
                // attempted.
                uploadParams.put("isDumpHprof", "true");
                long startTime = System.currentTimeMillis();
                Log.d("ApmResourceCheck", "DumpHprofManager start to dumpHeap");
                dumpFile = heapDumper.dumpHeap();
                LoggerFactory.getTraceLogger().info("ApmResourceCheck", String.format("mHeapDumper.dumpHeap hprof file use time:%d", System.currentTimeMillis() - startTime));
                uploadParams.put("dumpFileTime", String.valueOf(System.currentTimeMillis() - startTime));
                // analyze the hprof when it exists
                if (dumpFile != null) {
                    uploadParams.put("subBiz", SUB_BIZ_TYPE);
                    // The analysis runs later on the same executor and shares this run's
                    // uploadParams map.
                    HeapDump heapDump = new HeapDump(dumpFile, "", "");
                    CanaryWorkerTask task = new CanaryWorkerTask(heapDump, uploadParams);
                    taskExecutor.execute(task);
                    hasDumped = true;
                    dumpedThisRun = true;
                    return Status.DONE;
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("ApmResourceCheck", "doDumpHprof: ", t);
                // Removes a dump file whose analysis was never queued.
                if (dumpFile != null) {
                    dumpFile.delete();
                }
            } finally {
                // Only a run that dumped stores the current time here. hasDumped is static and
                // never reset, so after the first successful dump every later run skips the report
                // below, even when it fails.
                if (dumpedThisRun) {
                    preferences.edit().putLong("last_dump_time", System.currentTimeMillis()).apply();
                }

                // The map always holds isDumpHprof by this point, so the size check passes on
                // every run that reaches here.
                if (uploadParams.size() > 0 && !hasDumped) {
                    Log.d("ApmResourceCheck", "upload message: " + JSON.toJSONString(uploadParams));
                    LoggerFactory.getMonitorLogger().mtBizReport(BIZ_TYPE, SUB_BIZ_TYPE, "1001", uploadParams);
                }
            }

            // Reached when the dumper returned no file or an exception was caught.
            return Status.FAILED;
        }
    };

    public static void doDumpHprof() {
        // Null until an instance has been constructed; earlier calls are silently ignored.
        if (taskExecutor != null) {
            Log.d("ApmResourceCheck", "start doDumpHprof");
            taskExecutor.execute(dumpTask);
        }
    }

    /**
     * Toolset entry point; behaves exactly like the static doDumpHprof.
     */
    @Override
    public void dumpHprof() {
        doDumpHprof();
    }


}
