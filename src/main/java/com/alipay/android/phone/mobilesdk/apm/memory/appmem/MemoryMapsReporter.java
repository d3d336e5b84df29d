/*
 * Samples, packages and uploads process memory maps text, then sends monitor events under
 * APM_TOP_MEMORY_REPORT. reportAbnormalAppMemory compares current maps sizes with configured warn
 * thresholds, reports each threshold key once, and passes the maps text to the single-content
 * mapsFileReport. Both mapsFileReport overloads hand the work to the RPC task scheduler, which
 * runs uploadAndReport. uploadAndReport zips each content into memoryMapsDir, uploads it only on
 * Wi-Fi, waits on a latch for the upload callbacks, and adds the returned cloud ids to the
 * parameters before reporting. Sampling rates, the report gate and the already-reported keys are
 * instance state shared across calls.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.FileUploaderUtil;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.StreamUtil;
import com.alipay.android.phone.mobilesdk.apm.util.CollectionUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MemoryMapsReporter {

    private static final String TAG = "AppMemoryReporter";
    /**
     * 采样率
     */
    private int topMapsSampleRate = 1;
    /**
     * maps单个文件最大值，单位KB
     */
    public static int MAX_MAP_SIZE = 2048; //2M
    // 表示当前的memory maps文件
    public static final String CURRENTMAPS = "curMaps";
    // 表示上一次的memory maps文件
    public static final String LASTMAPS = "lastMaps";

    /**
     * 采样率
     */
    private int logMapsSampleRate = 1;
    /**
     * 是否可以进行抽样上报maps
     */
    private Boolean reportEnabled = null;
    /**
     * 记录哪些key已经上报过了
     */
    private final Set<String> reportedKeys = new CopyOnWriteArraySet<String>();
    /**
     * 保存的maps文件的目录
     */
    private final File memoryMapsDir;
    /**
     * 上传后返回的cloudId
     */
    private static class CloudIds {
        /**当前maps文件 cloudId**/
        String currentId;
        /**上一次maps文件 cloudId**/
        String lastId;
    }

    /**
     * Created on the first zip build and then reused; its pattern stops at seconds, so two files
     * with the same appId and type built in the same second get the same names.
     */
    private SimpleDateFormat dateFormat;

    /**
     * 构造内存maps存放的目录
     */
    public MemoryMapsReporter() {
        // Resolved under the app's external files directory at construction; if
        // getExternalFilesDir returns null, File(null, child) gives the relative path memorymaps.
        memoryMapsDir = new File(ContextHolder.getContext().getExternalFilesDir("Memory"), "memorymaps");
    }

    /**
     * Usually reached through getInstance, but the constructor is public, so an instance built
     * separately keeps its own sampling state and reported keys.
     */
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the holder class is initialized, which the JVM
         * does once.
         */
        static final MemoryMapsReporter sInstance = new MemoryMapsReporter();
    }

    public static MemoryMapsReporter getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns false for a non-positive rate or total, and true whenever rate reaches total;
     * otherwise it draws at random.
     */
    public static boolean sampling(int rate, int totalRate) {
        if (totalRate <= 0 || rate <= 0) {
            return false;
        }
        if (rate >= totalRate) {
            return true;
        }
        // nextInt gives 0 to totalRate-1, so after adding 1 the draw is 1 to totalRate; with rate
        // 5 and total 100000 about 5 in 100000 calls pass.
        return new Random().nextInt(totalRate) + 1 <= rate;
    }

    /**
     * 上报两个文件的内容
     *
     * @param currentMapsFileContent
     * @param lastMapsFileContent
     * @param reportParms
     */
    public void mapsFileReport(final String currentMapsFileContent, final String lastMapsFileContent, final Map<String, String> reportParms) {
        try {
            // Both contents are required; if either one is empty the call ends with no event.
            if (TextUtils.isEmpty(currentMapsFileContent) || TextUtils.isEmpty(lastMapsFileContent)) {
                return;
            }
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return;
            }
            // A non-numeric value makes Integer.valueOf throw, which the outer catch logs, so
            // nothing is reported; a valid value replaces topMapsSampleRate and stays for later
            // calls even if the config is later removed.
            final String config = configService.getConfig("memory_check_maps_sample");
            if (!TextUtils.isEmpty(config)) {
                topMapsSampleRate = Integer.valueOf(config).intValue();
            }
            // The rate is out of 100000, e.g. 50 keeps about 0.05% of calls; a call that is not
            // sampled still sends the TOP_MEMORY event, only without uploaded file ids.
            if (!sampling(topMapsSampleRate, 100000)) {
                LoggerFactory.getMonitorLogger().mtBizReport("APM_TOP_MEMORY_REPORT", "TOP_MEMORY", "1001", reportParms);
                Log.d(TAG, "upload file return, random is more than " + topMapsSampleRate);
                return;
            }
            final String TOP_MEMORY = "TOP_MEMORY";
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            // Uploading and waiting for callbacks can block for up to two minutes, so it runs as
            // an RPC task instead of on the caller's thread; errors inside the task are only
            // logged.
            taskScheduleService.execute(TaskScheduleService.ScheduleType.RPC, new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadAndReport(currentMapsFileContent, lastMapsFileContent, reportParms, TOP_MEMORY);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "mapsFielsReport", e);
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LoggerFactory.getTraceLogger().error(TAG, "creatReportZipFile: ", throwable);
        }
    }

    /**
     * 只上报一个文件的内容
     *
     * @param mapsFileContent
     * @param reportParms
     */
    public void mapsFileReport(final String mapsFileContent, final Map<String, String> reportParms) {
        try {
            // No config or sampling check here, so every non-empty content is scheduled;
            // reportAbnormalAppMemory samples before calling this.
            if (TextUtils.isEmpty(mapsFileContent)) {
                return;
            }
            final String TOP_MEMORY_MAPS = "TOP_MEMORY_MAPS";
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName());
            taskScheduleService.execute(TaskScheduleService.ScheduleType.RPC, new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null last content makes uploadAndReport send one file and report under
                        // TOP_MEMORY_MAPS.
                        uploadAndReport(mapsFileContent, null, reportParms, TOP_MEMORY_MAPS);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "mapsFileReport", e);
                    }
                }
            });
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "creatReportZipFile: ", throwable);
        }
    }

    private void uploadAndReport(String currentMapsFileContent, String lastMapsFileContent, Map<String, String> reportParms, String reportEvent) {
        File currentFile = null;
        File file = null;
        try {
            boolean upLastFile = !TextUtils.isEmpty(lastMapsFileContent);
            // One count per file: either that file's upload callback counts down, or the code
            // below does so when uploadMapsFile declines to start, so the latch reaches zero once
            // every file is settled.
            CountDownLatch countDownLatch = new CountDownLatch(upLastFile ? 2 : 1);
            final CloudIds cloudIds = new CloudIds();
            // If the zip build fails this is null, which uploadMapsFile declines, and the latch is
            // counted down here.
            currentFile = createMapsZipFile("curMaps", currentMapsFileContent, reportParms);
            if (!uploadMapsFile(currentFile, countDownLatch, "curMaps", cloudIds)) {
                countDownLatch.countDown();
            }

            if (upLastFile) {
                file = createMapsZipFile("lastMaps", lastMapsFileContent, reportParms);
                if (!uploadMapsFile(file, countDownLatch, "lastMaps", cloudIds)) {
                    countDownLatch.countDown();
                }
            }
            if (countDownLatch.getCount() > 0) {
                // The wait is capped at two minutes; ids that callbacks set before counting down
                // are visible after await, while any id still unset after a timeout stays null and
                // is still added to the parameters.
                countDownLatch.await(2, TimeUnit.MINUTES);
            }
            reportParms.put("curMapsReportId", cloudIds.currentId);
            if (upLastFile) {
                reportParms.put("lastMapsReportId", cloudIds.lastId);
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "creatReportZipFile: ", throwable);
        } finally {
            // The zip files are deleted and the event is sent in every case, even after an
            // exception.
            if (currentFile != null) {
                currentFile.delete();
            }
            if (file != null) {
                file.delete();
            }
            Log.d(TAG, "mapsFileReport: " + reportParms);
            LoggerFactory.getMonitorLogger().mtBizReport("APM_TOP_MEMORY_REPORT", reportEvent, "1001", reportParms);
        }

    }


    /**
     * 上传maps的zip文件
     *
     * @param zipFile
     */
    private boolean uploadMapsFile(File zipFile, final CountDownLatch countDownLatch, final String type, final CloudIds cloudIds) {
        // A false return means no callback will come, so the caller must count the latch down; a
        // true return leaves the countdown to the callback.
        if (null == zipFile || !isWifiConnected()) {
            LoggerFactory.getTraceLogger().error(TAG, "checkTaskCondition is false");
            return false;
        }
        LoggerFactory.getTraceLogger().info(TAG, "MemoryMaps zipFile size: " + zipFile.length() + " type: " + type);
        // Size is compared in whole kilobytes by integer division: 2,098,175 bytes gives 2048 and
        // passes, while 2,098,176 gives 2049 and is refused.
        if ((zipFile.length() / 1024) > MAX_MAP_SIZE) {
            LoggerFactory.getTraceLogger().error(TAG, "MemoryMapsReporter.MAX_MAP_SIZE error");
            return false;
        }

        FileUploaderUtil.a("APM_MAPS_REPORT", zipFile.getAbsolutePath(), new FileUploaderUtil.UploadCallback() {
            @Override
            public void onFileUpload(boolean isSuccess, String cloudId) {
                try {
                    Log.i(TAG, "Maps upload success ? " + isSuccess);
                    if (isSuccess) {
                        // The type picks the slot: curMaps fills currentId and any other type
                        // fills lastId; a failed upload leaves the slot null.
                        if (type.equals(CURRENTMAPS)) {
                            cloudIds.currentId = cloudId;
                        } else {
                            cloudIds.lastId = cloudId;
                        }
                        Log.i(TAG, "cloudId: " + cloudId);
                    } else {
                        Log.e(TAG, "upload failed");
                    }
                } catch ( Throwable throwable ) {
                    Log.e(TAG, "maps report upload result error!", throwable);
                    LoggerFactory.getTraceLogger().error(TAG, "upload failed", throwable);
                } finally {
                    // Counting down in finally releases the waiting uploadAndReport once per
                    // callback, even if logging throws.
                    countDownLatch.countDown();
                }
            }
        });

        return true;
    }

    private static File buildFilePath(File dir, String... fileNames) {
        try {
            // Parts are joined with underscores, e.g. a time, appId abc and curMaps give
            // time_abc_curMaps.
            File targetFile = new File(dir, TextUtils.join("_", fileNames));
            Log.d(TAG, "mapsfilepath: " + targetFile.getPath());
            return targetFile;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "generateTargetPath: ", t);
        }
        return null;
    }

    private File createMapsZipFile(String type, String fileContent, Map<String, String> reportParms) {
        File mapsFile = null;
        ZipOutputStream zipOutputStream = null;
        File mapsZipFile = null;
        try {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
            }
            String time = dateFormat.format(new Date());
            String appId = reportParms.get("appId");
            mapsFile = buildFilePath(memoryMapsDir, time, appId, type);
            // The zip sits beside the plain file, named the same but with .zip after the type.
            mapsZipFile = buildFilePath(memoryMapsDir, time, appId, type + ".zip");
            // The content is first written to a plain file so it can be added to the zip as its
            // own entry, named after that file.
            FileUtils.writeFile(mapsFile, fileContent, false);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(mapsZipFile)));
            // The archive holds two entries in order: result.info with a header line and the
            // report parameters as JSON, then the maps content.
            ZipEntry reportResultEntry = new ZipEntry("result.info");
            ZipEntry mapsFileEntry = new ZipEntry(mapsFile.getName());
            zipOutputStream.putNextEntry(reportResultEntry);
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(zipOutputStream, Charset.forName("UTF-8")));
            printWriter.println("# MapsFileAnalysis. THIS FILE IS IMPORTANT FOR THE ANALYZER !!");
            printWriter.println("reportInfo=" + JSON.toJSONString(reportParms));
            // The writer is flushed rather than closed, because closing it would close the zip
            // stream before the second entry; without the flush its buffered text could miss the
            // first entry.
            printWriter.flush();
            zipOutputStream.closeEntry();
            zipOutputStream.putNextEntry(mapsFileEntry);
            StreamUtil.a(mapsFile, zipOutputStream);
            zipOutputStream.closeEntry();
            // The plain copy is removed once zipped, so only the zip is left for upload.
            mapsFile.delete();
            LoggerFactory.getTraceLogger().info(TAG, "getMapsZipFile is " + mapsZipFile.getAbsolutePath());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LoggerFactory.getTraceLogger().error(TAG, "creatReportZipFile: ", throwable);
            // Any failure returns null, which uploadAndReport treats as a declined upload.
            return null;
        } finally {
            StreamUtil.a(zipOutputStream);
        }
        return mapsZipFile;

    }

    public void logAppMemory(AppMemoryInfoItem appMemoryInfoItem, String appId, String abi) {
        Map<String, String> extParams = new HashMap<>();
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return;
            }
            String enable = configService.getConfig("memory_maps_upload_enable");
            // Only the exact text false turns logging off; a missing or different value leaves it
            // on.
            if ("false".equals(enable)) {
                return;
            }
            String config = configService.getConfig("memory_maps_upload_sample");
            if (!TextUtils.isEmpty(config)) {
                // The parsed rate stays in logMapsSampleRate; a non-numeric value throws, and the
                // catch logs it and skips the event.
                logMapsSampleRate = Integer.parseInt(config);
            }
            if (!sampling(logMapsSampleRate, 100000)) {
                Log.d(TAG, "upload maps data return, random is more than " + logMapsSampleRate);
                return;
            }
            // Every comma in the JSON becomes ||, e.g. {"a":1,"b":2} becomes {"a":1||"b":2}.
            String curmemory = JSON.toJSONString(appMemoryInfoItem).replaceAll(",", "||");
            extParams.put("curmemory", curmemory);
            extParams.put("AppId", appId);
            extParams.put("Bitness", abi);
            Log.d(TAG, "appId: " + appId + " curmemory: " + curmemory);
            LoggerFactory.getMonitorLogger().mtBizReport("APM_TOP_MEMORY_REPORT", "NORMAL_MEMORY", "1001", extParams);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "logAppMemory: ", throwable);
        }
    }

    public void AppMemLeakReport(HashMap<String, String> description, int runType) {
        // The description map is logged and sent as the APP_MEMORY_LEAK event with no sampling.
        Log.d(TAG, "MemLeakReport: " + JSON.toJSONString(description));
        LoggerFactory.getMonitorLogger().mtBizReport("APM_TOP_MEMORY_REPORT", "APP_MEMORY_LEAK", "1001", description);
    }

    private static Boolean isWifiConnected() {
        // The network type is compared with WIFI ignoring case; any other type, or null, gives
        // false.
        if (!"WIFI".equalsIgnoreCase(NetUtil.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext()))) {
            return false;
        }
        return true;
    }

    public void reportAbnormalAppMemory(final AppMemoryMapsReportConfig appMemoryMapsReportConfig, final AppMemoryCheckItem nowCheckItem,
            final AppMemoryInfoSampling appMemoryInfoSampling, final BehaviorInfo behaviorInfo, final String mapsContent) {
        if (!appMemoryMapsReportConfig.enable) {
            return;
        }
        if (CollectionUtils.a(appMemoryMapsReportConfig.warnMap) || TextUtils.isEmpty(mapsContent)) {
            return;
        }
        // The gate is drawn once per instance out of 1,000,000, e.g. rate 1000 admits about 0.1%;
        // the result then holds for all later calls until every key has been reported.
        if (reportEnabled == null) {
            reportEnabled = sampling(appMemoryMapsReportConfig.samplingRate, 1000000);
            LoggerFactory.getTraceLogger().debug(TAG, "enable report maps: " + reportEnabled);
        }
        if (!reportEnabled) {
            return;
        }
        AppMemoryCheckItem checkItem = nowCheckItem;
        // When no check item is supplied, one is derived from the sampling; if that also gives
        // null, nothing is reported.
        if (checkItem == null) {
            checkItem = MemoryInfoCheckUtils.getCheckItems(appMemoryInfoSampling, false);
        }
        if (checkItem == null) {
            return;
        }
        if (CollectionUtils.a(checkItem.mapsItems)) {
            return;
        }
        //upload
        Map<String, Long> reportMemInfo = new HashMap<>();
        final Map<String, Long> memoryInfoItems = checkItem.mapsItems;
        // Each warn key is reported at most once per instance. A key is skipped if it was already
        // reported or either value is missing, and it is recorded once the current value reaches
        // its threshold; e.g. thresholds {java:100, native:200} with current {java:150, native:50}
        // report java only.
        for (Map.Entry<String, Long> entry : appMemoryMapsReportConfig.warnMap.entrySet()) {
            String key = entry.getKey();
            if (reportedKeys.contains(key)) {
                continue; // this key already reported, filter out
            }
            Long possWarnValue = entry.getValue();
            Long nowValue = memoryInfoItems.get(key);
            if (possWarnValue == null || nowValue == null) {
                continue; // value is null, filter out
            }
            if (nowValue >= possWarnValue) {
                reportMemInfo.put(key, nowValue);
                reportedKeys.add(key); //add to reported set
            }
        }

        if (reportMemInfo.isEmpty()) {
            return; //nothing to report, return directly
        }
        // reportedKeys only ever receives warn-map keys, so equal sizes mean every threshold has
        // fired; the gate closes, but this last batch is still sent, e.g. when native later
        // reaches 250 both sizes are 2.
        if (reportedKeys.size() == appMemoryMapsReportConfig.warnMap.size()) {
            // this report is last one, no need to report maps anymore
            reportEnabled = false;
            LoggerFactory.getTraceLogger().debug(TAG, "all reported, stop checking");
        }

        String abi = String.valueOf(LoggerFactory.getLogContext().runningBit());
        Map<String, String> reportParms = new HashMap<>();
        reportParms.put("Bitness", abi);
        // The keys that fired are joined with &, e.g. java&native.
        reportParms.put("memorykey", TextUtils.join("&", reportMemInfo.keySet()));
        reportParms.put("memoryInfo", MemoryInfoCheckUtils.safeGuardJson(JSON.toJSONString(appMemoryInfoSampling)));
        reportParms.put("warnMeminfo", MemoryInfoCheckUtils.safeGuardJson(JSON.toJSONString(reportMemInfo)));
        reportParms.put("behaviorinfo", MemoryInfoCheckUtils.safeGuardJson(JSON.toJSONString(behaviorInfo)));
        reportParms.put("appId", appMemoryInfoSampling.appId);
        // The singleton's single-content overload schedules the upload, so this returns before any
        // file is sent.
        MemoryMapsReporter.getInstance().mapsFileReport(mapsContent, reportParms);
        LoggerFactory.getTraceLogger().info(TAG, "topAppMemoryUsageReport, reportMemInfo: " + reportMemInfo + " BehaviorInfo: " + behaviorInfo);
    }


}
