/*
 * Snapshots this process's /proc maps file to external storage and uploads the snapshots only when
 * memory growth or a region count crosses a limit. MeminfoMapsDumpRunnable keeps a rolling
 * snapshot per route or click and flags a jump in vmSize. The static block then zips and uploads
 * the flagged snapshots when the app goes to background, or deletes them if nothing was flagged.
 * MeminfoMapsParseRunnable parses one snapshot in background and checks grouped counts against
 * server limits. Both runnables share the static fields below and do their file work on
 * PerfMemMonitor's dump handler thread.
 */
package com.alipay.android.phone.mobilesdk.apm.resource.diagnos;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.memory.base.ReportUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.monitor.util.FileUtils;
import com.alipay.mobile.monitor.util.ZipUtils;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MeminfoMapsDump {
    private static long lastParseTime = 0;
    private static int pid = android.os.Process.myPid();
    private static SimpleDateFormat dateFormat = null;
    /**
     * May be null; the dump runnable then skips the vmSize check and keeps every snapshot until
     * the cache limit is hit.
     */
    private static DevicePerformanceToolset.DynamicMemoryChecker memoryChecker = MonitorFactory.getMonitorContext().getDevicePerformanceToolset().getDynamicMemoryChecker();
    private static Context context = LoggerFactory.getLogContext().getApplicationContext();
    private static long lastVmSize = 0;
    /**
     * Summaries of vmSize jumps waiting to be attached to the next report. Both readers and
     * writers lock on MeminfoMapsDumpRunnable.class.
     */
    private static List<String> pendingSummaries = new ArrayList<String>();
    /**
     * Set by the dump runnable's constructor and read in run(). lastDumpKey keeps the key of the
     * previous completed dump.
     */
    private static String dumpKey;
    private static String lastDumpKey;
    /**
     * Set when a dump sees vmSize growth, and cleared when the background callback starts the
     * upload. While set, the maps directory is not cleared for size.
     */
    private static volatile boolean uploadPending = false;
    /**
     * The one snapshot that is deleted if the next dump shows no jump. It is null after a jump, so
     * that dump is kept.
     */
    private static File currentDumpFile;
    private static volatile boolean warnTriggered = false;
    private static long parseIntervalMs = 300000; // 5 minutes
    private static int growthThreshold = 100 ;
    private static int forceUploadSizeMb = 5;  //5M
    private static int cacheLimitMb = 100;  //100M
    /**
     * Both samples are out of 100000: a value of 1 passes when nextInt(100000) returns 0, so one
     * run in 100000 uploads.
     */
    private static int mapsUploadSample = 1; //十万分之一
    private static int parseDataUploadSample = 1; //十万分之一

    private static ConfigService configService =
            (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    static {

        // On each switch to background, either uploads the flagged maps directory or clears it and
        // its old zip, so snapshots never outlive a background switch.
        TianyanMonitorDelegator.putClientAutoEventDelegate("MEMORY_MAPS_DUMP", new TianyanMonitorDelegator.ClientAutoEventDelegate() {
            @Override
            public Object onMonitorForeground(String key, Context context, String value, long time) {
                return null;
            }

                @Override
                public Object onMonitorBackground(String key, Context context, String value, long time) {
                    //如果有坏点，打包上传maps文件夹
                    if (uploadPending) {
                        // Cleared before the post, so a second background switch does not queue
                        // the same upload twice.
                        uploadPending = false;
                        //打包文件并上传
                        zipAndUploadDir(MeminfoMapsDumpRunnable.mapsDir, "Diagnose-maps", "MemoryMaps");
                    } else {//如果没有坏点对象直接清除缓存
                        PerfMemMonitor.getDumpHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.deleteDirectory(MeminfoMapsDump.context, new File(MeminfoMapsDumpRunnable.mapsDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                                FileUtils.deleteDirectory(MeminfoMapsDump.context, new File(MeminfoMapsDump.context.getExternalCacheDir(), "MemoryMaps"), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                            }
                        });
                    }
                return null;
            }
        });

        ClientMonitorAgent.addReportListener(new ClientMonitorAgent.IReportListener() {
            @Override
            public void onBeforeReport() {
                //在这里塞入需要曝光的内容
                final List<String> temp;
                // Copies and clears under the same lock the dump runnable uses to add, so an entry
                // added meanwhile is neither lost nor sent twice.
                synchronized (MeminfoMapsDumpRunnable.class) {
                    temp = new ArrayList<String>(pendingSummaries);
                    pendingSummaries.clear();
                }
                if (!temp.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String txt : temp) {
                        sb.append(txt).append('*');
                    }
                    // Drops the trailing '*'; entries "a%b%3" and "c%d%5" become "a%b%3*c%d%5".
                    // The list is non-empty here, so a separator always exists.
                    sb.deleteCharAt(sb.length() - 1);
                    ClientMonitorAgent.putLinkedExtParam("PerfVmSize", sb.toString());
                }
            }

            @Override
            public void onAfterReport() {
            }
        });
    }

    /**
     * The three setters take values from PerfMemMonitor's constructor and clamp them to a floor:
     * growth 5, force-upload size 2 MB, cache 5 MB.
     */
    static void setGrowthThreshold(int value) {
        growthThreshold = value < 5 ? 5 : value;
    }

    static void setForceUploadSizeMb(int value) {
        forceUploadSizeMb = value < 2 ? 2 : value;
    }

    static void setCacheLimitMb(int value) {
        cacheLimitMb = value < 5 ? 5 : value;
    }
        /**
         * 返回根目录下由各参数以_拼接而成的日志文件，已有文件保留
         * @param rootPath 以/结束
         */
        private static File createDumpFile(String rootPath, String... args){
            // Creates rootPath if it is missing and keeps files already in it; callers clear the
            // directory themselves when needed. Returns null if anything throws.
            try {
                File dir = new File(rootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.d("MemDiagnos", "init root path create dir");
                }
                String logPath = rootPath;
                StringBuilder sb = new StringBuilder();
                sb.append(logPath);
                // Joins the parts with '_' after rootPath, so rootPath "/r/" with parts "T" and
                // "K" gives "/r/T_" and then "/r/T_K" once the trailing '_' is removed below.
                for(String path : args) {
                    sb.append(path).append('_');
                }
                sb.deleteCharAt(sb.length() - 1);
                File logFile = new File(sb.toString());
                Log.d("MemDiagnos", "logpath: " + logFile.getPath());
                return logFile;
            } catch (Throwable e) {
            }
            return null;
        }

        /**
         * Runs on the dump thread. It zips every file directly in sourceDir into external cache
         * under zipFileName, hands the zip to uploadFile, and then deletes sourceDir whether or
         * not the upload was queued.
         */
        private static void zipAndUploadDir(String sourceDir, String fileName, String zipFileName) {
            PerfMemMonitor.getDumpHandler().post(new Runnable() {
                @Override
                public void run() {
                    File out = null;
                    try {
                        File fileDir = new File(sourceDir);
                        if (fileDir.isDirectory()) {
                            File[] maps = fileDir.listFiles();
                            List<File> zipList = new ArrayList<File>(maps.length);
                            zipList.addAll(Arrays.asList(maps));
                            out = new File(context.getExternalCacheDir(), zipFileName);
                            // Removes a zip left by an earlier run so the new archive starts
                            // empty.
                            if (out.exists()) {
                                out.delete();
                            }
                            ZipUtils.zipFile(zipList, out.getAbsolutePath(), null, null);
                            if (out.exists()) {
                                uploadFile(out, System.currentTimeMillis(), fileName);
                                LoggerFactory.getTraceLogger().info("MemDiagnos", "trigger upload fileName: " + fileName);
                            }
                            FileUtils.deleteDirectory(context, new File(sourceDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        }
                    } catch (Throwable e) {
                        //异常直接从用户那删除，避免浪费空间
                        FileUtils.deleteDirectory(context, new File(sourceDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        if (out != null) {
                            FileUtils.deleteDirectory(context, out, FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        }
                    }
                }
            });
        }

        /**
         * Queues one file with the monitor's file retriever and logs any failure instead of
         * throwing to the caller.
         */
        private static void uploadFile(File file, long referenceTimeInMills, String fileName) {
        try {
            List<File> fileList = new ArrayList<File>();
            fileList.add(file);
            Map<String, String> extraInfo = new HashMap<String, String>();
            // Tags the upload as "<fileName>-<current time>", with spaces and colons in the time
            // replaced by '_'.
            extraInfo.put("extraInfo", fileName + "-" + LoggingUtil.getNowTime(referenceTimeInMills).replace(" ", "_").replace(":", "_"));
            extraInfo.put("deleteWhenSuccess", "true");
            // With the default of 5, files under 5242880 bytes are marked forceUpload=true and
            // larger ones false.
            extraInfo.put("forceUpload", String.valueOf(file.length() < forceUploadSizeMb * 1024 * 1024));
            MonitorFactory.getMonitorContext().getFileRetriever().startFileRetrieve(context, fileList, extraInfo);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MemDiagnos", e);
        }
    }

    /**
     * 切后台时解析当前进程的maps内容
     * 按照一定规则整理maps内容
     * 如果有坏点，就上报
     */
    public static class MeminfoMapsParseRunnable implements Runnable {
        /**
         * Holds one raw snapshot per parse run. Each qualifying run clears it first, so at most
         * one run's file is present.
         */
        private static final String errorMapsDir = LauncherApplicationAgent.getInstance().getApplicationContext().getExternalFilesDir("Memory") + "/errormaps/";
        String uploadTag = "Errormaps-parse";

        @Override
        public void run() {
            try{
                String switchOn = configService.getConfig("apm_memory_maps_parse");
                // Runs only when the "apm_memory_maps_parse" config is exactly "true" in any case;
                // a missing value leaves parsing off.
                if(!"true".equalsIgnoreCase(switchOn)){ //默认关闭
                    return;
                }
                if (!FgBgMonitor.getInstance(ContextHolder.getContext()).isInBackground()) {
                    return;
                }
                String intervalConfig = configService.getConfig("apm_parse_maps_interval");
                if(!TextUtils.isEmpty(intervalConfig)){
                    // The interval config is in milliseconds. A non-numeric value throws, and the
                    // outer catch logs it and ends this run.
                    parseIntervalMs = Integer.valueOf(intervalConfig);
                }
                long start = SystemClock.elapsedRealtime();
                // The default is 300000: a run at elapsed time 1000000 blocks runs until 1300000,
                // so one at 1200000 returns here.
                if (start - lastParseTime < parseIntervalMs) {
                    Log.d("MemDiagnos", "parse maps is too frequently");
                    return;
                }
                // Recorded before any work, so a run that fails later still counts toward the
                // interval.
                lastParseTime = start;
                // Removes the previous run's snapshot and zip. A run that returned early below
                // leaves its file until this point.
                FileUtils.deleteDirectory(context, new File(errorMapsDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                FileUtils.deleteDirectory(context, new File(context.getExternalCacheDir(), "ParseMemoryMaps"), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
                }
                String readTime = dateFormat.format(new Date());
                File logFile = MeminfoMapsDump.createDumpFile(errorMapsDir, readTime, "parsemaps");
                if (logFile == null) {
                    return;
                }
                //读取原始maps数据
                String dumpMaps = FileUtils.readFile(new File("/proc/" + pid + "/maps"));
                //写文件
                FileUtils.writeFile(logFile, dumpMaps, false);
                MapsParser mapsParser = new MapsParser();
                //解析maps
                List<MapsParser.MapEntry> entries = mapsParser.parseMaps(dumpMaps);
                MapsGrouper mapsGrouper = new MapsGrouper();
                // The grouped result maps a type name to numbers; only index 0, the count, is
                // compared with limits below.
                Map<String, long[]> parseData = mapsGrouper.group(entries);
                if (parseData == null || parseData.isEmpty()) {
                    Log.d("MemDiagnos", "parseData is empty so return");
                    return;
                }
                String parseDataSample = configService.getConfig("apm_maps_parsedata_upload_sample");
                if (!TextUtils.isEmpty(parseDataSample)) {
                    parseDataUploadSample = Integer.valueOf(parseDataSample);
                }
                Random random = new Random();
                if (random.nextInt(100000) < parseDataUploadSample) {
                    Log.d("MemDiagnos", "start upload maps parse data");
                    // Attaches the whole grouped result to the next report, with every ',' in the
                    // JSON replaced by '%'.
                    ClientMonitorAgent.putLinkedExtParam("MapsParseData", JSON.toJSONString(parseData).replaceAll(",", "%"));
                }
                //获取服务端配置信息
                String memoryMonitorConfig = configService.getConfig("apm_memory_monitor");
                if (TextUtils.isEmpty(memoryMonitorConfig)) {
                    return;
                }
                // Expects {"type":{"warnConfig":[w,...],"recoverConfig":[r,...]}}. Only the first
                // element of each array is used as the limit, and a missing or non-positive limit
                // disables that check.
                JSONObject jsonObject = JSONObject.parseObject(memoryMonitorConfig);
                if (jsonObject.isEmpty()) {
                    return;
                }
                Map<String, String> warnMaps = new HashMap<String, String>();
                Map<String, String> recoverMaps = new HashMap<String, String>();
                for (String type : jsonObject.keySet()) {
                    JSONObject item = jsonObject.getJSONObject(type);
                    long warnLimit = -1;
                    long recoverLimit= -1;
                    if (item.containsKey("warnConfig")) {
                        JSONArray warnConfig = item.getJSONArray("warnConfig");
                        warnLimit = warnConfig.getLongValue(0);
                    }
                    if (item.containsKey("recoverConfig")) {
                        JSONArray recoverConfig = item.getJSONArray("recoverConfig");
                        recoverLimit = recoverConfig.getLongValue(0);
                    }
                    if (parseData.containsKey(type)){
                        long fieldCount = parseData.get(type)[0];
                        // Warn wins over recover. With warn 500 and recover 100, a count of 600
                        // warns, 50 recovers, and 300 does neither.
                        if (warnLimit > 0 && fieldCount > warnLimit) {
                            warnMaps.put(type, String.valueOf(fieldCount));
                            warnTriggered = true;
                        } else if (recoverLimit > 0  && fieldCount < recoverLimit) {
                            recoverMaps.put(type, String.valueOf(fieldCount));
                        }
                    }
                }
                Log.d("MemDiagnos", "warnMaps: " + JSON.toJSONString(warnMaps) + "recoverMaps: " + recoverMaps);
                // One report per run that has any warning. It carries the warned and recovered
                // counts, the full grouped data and the raw maps text, with the warned type names
                // joined by newlines as the second field.
                if (warnMaps.size() > 0) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("warnMaps", JSON.toJSONString(warnMaps));
                    if(recoverMaps.size() > 0) {
                        params.put("recoverMaps", JSON.toJSONString(recoverMaps));
                    }
                    params.put("parseData", JSON.toJSONString(parseData));
                    String second = TextUtils.join("\n", warnMaps.keySet());
                    params.put("maps", dumpMaps);

                    ReportUtil.report(second, "MapsSumMonitor", params);
                }
                // A warned run uploads its snapshot only when the sample passes; any other outcome
                // deletes the directory straight away.
                if (warnTriggered) {
                    String sample = configService.getConfig("apm_memory_maps_sample");
                    if (!TextUtils.isEmpty(sample)) {
                        mapsUploadSample = Integer.valueOf(sample);
                    }
                    if (random.nextInt(100000) < mapsUploadSample) {//sample upload
                        Log.d("MemDiagnos", "start upload file, sMapsUploadSample= " + mapsUploadSample);
                        zipAndUploadDir(errorMapsDir, uploadTag, "ParseMemoryMaps");
                    } else {
                        FileUtils.deleteDirectory(context, new File(errorMapsDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                    }
                } else {
                    FileUtils.deleteDirectory(context, new File(errorMapsDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                }
                // Reset at the end of each finished run, so the next run starts unflagged.
                warnTriggered = false;
                Log.i("MemDiagnos", "maps parse total cost = " + (SystemClock.elapsedRealtime() - start));
            }catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("MemDiagnos", e);
            }
        }
    }

    /**
     * Writes one timestamped snapshot of /proc/<pid>/maps per run and compares vmSize with the
     * previous run. Without a jump, the previous snapshot is deleted, so only the latest one is
     * kept. With a jump, the snapshots before and after it both stay, and an upload is flagged.
     */
    public static class MeminfoMapsDumpRunnable implements Runnable {
        /**
         * 外部存储 files/Memory/maps/ 目录
         */
        private static final String mapsDir = LauncherApplicationAgent.getInstance().getApplicationContext().getExternalFilesDir("Memory") + "/maps/";
        /**
         * Stores the key in the shared static dumpKey rather than in the instance, so run() reads
         * whatever key was set most recently.
         */
        MeminfoMapsDumpRunnable(String key) {
            MeminfoMapsDump.dumpKey = key;
        }

        @Override
        public void run() {
            long start = SystemClock.elapsedRealtime();
            try{
                // With the default limit of 100, a directory over 104857600 bytes is cleared
                // unless an upload is pending. Either way this run writes nothing.
                if (FileUtils.getFolderSize(new File(mapsDir)) > cacheLimitMb * 1024 * 1024) { //缓存超过上限就清空
                    if (!uploadPending) { //如果没有坏点就清空
                        FileUtils.deleteDirectory(context, new File(mapsDir), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        FileUtils.deleteDirectory(context, new File(context.getExternalCacheDir(), "MemoryMaps"), FileUtils.PathType.PATH_TYPE_EXTERNAL);
                        LoggerFactory.getTraceLogger().info("MemDiagnos", "cache dir is over " + cacheLimitMb +"Mb, but no bad case need to upload, clean the cache dir");
                    }
                    return;
                }

                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                boolean needKeep = true;
                long vmSizeInc = 0;
                boolean vmSizeIncTrigger = false;
                if (null != memoryChecker) {
                    //Get vmSize
                    long vmSize = Long.parseLong(memoryChecker.readProcStatus(context).vmSize);
                    // The first reading only sets the baseline, so the first dump can never flag a
                    // jump.
                    if (lastVmSize == 0) {
                        lastVmSize = vmSize;
                    } else {
                        vmSizeInc = vmSize - lastVmSize;
                        lastVmSize = vmSize;
                        // With the default threshold of 100, growth of at least 102400 in vmSize's
                        // units flags the run. The older snapshot is then not deleted, and the new
                        // one is not tracked, so both survive.
                        if (vmSizeInc >= growthThreshold * 1024) {
                            uploadPending = true;
                            needKeep = false;
                            vmSizeIncTrigger = true; //trigger a warn gap leak case or good to improve
                        } else if (currentDumpFile != null && currentDumpFile.exists()) {
                            //vmsize has not increased by a default size then release
                            currentDumpFile.delete();
                        }
                    }
                }
                String readTime = dateFormat.format(new Date());
                File logFile = MeminfoMapsDump.createDumpFile(mapsDir, readTime, dumpKey);
                if (needKeep) {
                    currentDumpFile = logFile;
                } else {
                    currentDumpFile = null;
                }
                if (logFile != null) {
                    if (vmSizeIncTrigger) {
                        synchronized (MeminfoMapsDumpRunnable.class) {
                            // The entry is "<previous key>%<this key>%<growth>", for example
                            // "A%B%204800". It is sent with the next report.
                            pendingSummaries.add(lastDumpKey + "%" + dumpKey + "%" + vmSizeInc);
                        }
                        // Appends "<snapshot file name>###<growth>" to a summary file that is
                        // zipped with the snapshots.
                        FileUtils.writeFile(new File(mapsDir , "summary"), logFile.getName() + "###" + vmSizeInc + '\n', true);
                    }
                    FileUtils.writeFile(logFile, FileUtils.readFile(new File("/proc/" + pid + "/maps")), false);
                }
                // Updated only when a run gets this far, so a run that returned for size or threw
                // does not replace the previous key.
                lastDumpKey = dumpKey;
            } catch (Throwable e) {
                Log.d("MemDiagnos", String.valueOf(e.getMessage()));
            } finally {
                Log.i("MemDiagnos", "dump maps cost = " + (SystemClock.elapsedRealtime() - start));
            }
        }
    }
}
