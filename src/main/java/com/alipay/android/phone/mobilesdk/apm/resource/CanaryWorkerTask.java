/*
 * Shrinks a heap dump, packs it into a zip with a metadata entry, and passes the zip to
 * CanaryResultUpload. execute calls shrinkAndReport when a dump is present. The uploaded field
 * decides who finishes the work. Once the upload starts, the upload callback reports and deletes
 * the zip. Otherwise this task's finally block reports infoMap and deletes the hprof, shrunk and
 * zip files itself. infoMap is shared with the caller and the callback, and collects timings,
 * sizes and error reasons for the final report.
 */
package com.alipay.android.phone.mobilesdk.apm.resource;

import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.resource.analyer.model.HeapDump;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.PredatorUtil;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.StreamUtil;
import com.alipay.android.phone.mobilesdk.apm.resource.hproflib.HprofBufferShrinker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CanaryWorkerTask implements RetryableTaskExecutor.RetryableTask {
    private HeapDump heapDump;
    private final Map<String, String> infoMap;
    /**
     * Set only from uploadHprofResult. While it stays false, this task must send the report and
     * delete the files itself.
     */
    private Boolean uploaded;

    public CanaryWorkerTask(HeapDump heapDump, Map<String, String> infoMap) {
        this.heapDump = heapDump;
        this.infoMap = infoMap;
        this.uploaded = Boolean.valueOf(false);
    }

    @Override
    public Status execute() {
        if (this.heapDump != null) {
            shrinkAndReport(this.heapDump, this.infoMap);
            // Null is returned on both paths; RetryableTaskExecutor ignores the status, so no
            // retry follows.
            return null;
        }
        Log.e("ApmResourceCheck", "failed to deserialize heap dump, give up shrinking and reporting.");
        return null;
    }

    private void shrinkAndReport(HeapDump dump, Map<String, String> map) {
        File hprofFile = dump.getHprofFile();
        // The shrunk file is written next to the dump; for example, a.hprof gives a_shrink.hprof.
        File shrinkFile = new File(hprofFile.getParentFile(), getShrinkFileName(dump.getHprofFile()));
        // The zip name combines the process id with a timestamp in seconds.
        File zipFile = new File(hprofFile.getParentFile(), buildZipName("dump_result_" + android.os.Process.myPid()));
        ZipOutputStream zipOutputStream = null;
        try {
            // The condition is checked again before the costly shrink. On failure no new files are
            // written, and the finally block reports the reason.
            String conditionResult = PredatorUtil.checkTaskCondition();
            if (!"ok".equals(conditionResult)) {
                map.put("extInfo", conditionResult);
                Log.d("ApmResourceCheck", "checkTaskCondition result is ".concat(String.valueOf(conditionResult)));
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                new HprofBufferShrinker().shrink(hprofFile, shrinkFile);
                // Shrink time in milliseconds; it is added to dumpFileTime further down.
                map.put("shrinkFileTime", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
                Object[] logArgs = new Object[5];
                logArgs[0] = hprofFile.getPath();
                logArgs[1] = Long.valueOf(hprofFile.length() / 1024);
                logArgs[2] = shrinkFile.getPath();
                logArgs[3] = Long.valueOf(shrinkFile.length() / 1024);
                logArgs[4] = Long.valueOf(System.currentTimeMillis() - currentTimeMillis);
                Log.i("ApmResourceCheck", String.format("shrink hprof file %s, size: %dk to %s, size: %dk, use time:%d", logArgs));
                // The archive holds two entries in this order: result.info, then the shrunk hprof.
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                ZipEntry infoEntry = new ZipEntry("result.info");
                ZipEntry hprofEntry = new ZipEntry(shrinkFile.getName());
                zipOutputStream.putNextEntry(infoEntry);
                PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(zipOutputStream, Charset.forName("UTF-8")));
                printWriter.println("# Resource Canary Result Infomation. THIS FILE IS IMPORTANT FOR THE ANALYZER !!");
                printWriter.println("sdkVersion=" + Build.VERSION.SDK_INT);
                printWriter.println("manufacturer=" + Build.MANUFACTURER);
                printWriter.println("hprofEntry=" + shrinkFile.getName());
                printWriter.println("leakedActivityKey=" + dump.getReferenceKey());
                printWriter.println("leakedActivity=" + dump.getActivityName());
                // Flushing pushes the writer's buffered text into the current entry before
                // closeEntry. The writer is not closed because that would also close the zip
                // stream.
                printWriter.flush();
                zipOutputStream.closeEntry();
                zipOutputStream.putNextEntry(hprofEntry);
                StreamUtil.copyFileToStream(shrinkFile, zipOutputStream);
                zipOutputStream.closeEntry();
                // The zip is closed here so that zipFile.length() below measures the finished
                // archive. The later closeQuietly then finds the stream already closed.
                zipOutputStream.close();
                shrinkFile.delete();
                hprofFile.delete();
                // The map must already hold "dumpFileTime" as a number of milliseconds. For
                // example, 800 plus a shrinkFileTime of 300 gives 1100.
                long parseLong = Long.parseLong(map.get("dumpFileTime")) + Long.parseLong(map.get("shrinkFileTime"));
                Log.i("ApmResourceCheck", String.format("process hprof file %s, size: %dk use total time:%d", zipFile.getAbsoluteFile(), Long.valueOf(zipFile.length() / 1024), Long.valueOf(parseLong)));
                map.put("totalDumpTime", String.valueOf(parseLong));
                map.put("hprofSize", String.valueOf(zipFile.length() / 1024));
                // When this returns true, the upload callback takes over the report and the zip
                // deletion.
                this.uploaded = CanaryResultUpload.uploadHprofResult(zipFile, map);
            }
        } catch (IOException e) {
            // The IOException message becomes the "extInfo" reason in the report.
            map.put("extInfo", e.getMessage());
            LoggerFactory.getTraceLogger().error("ApmResourceCheck", "doShrinkHprofAndReport: ", e);
        } finally {
            // Unless the upload took over the zip file, report here and clean up all files.
            StreamUtil.closeQuietly(zipOutputStream);
            if (!this.uploaded) {
                Log.e("ApmResourceCheck", "upload message: " + JSON.toJSONString(map));
                // A file that was never created or is already gone just makes its delete() return
                // false. This happens to all three files when the condition check failed.
                LoggerFactory.getTraceLogger().info("ApmResourceCheck", "delete zipFile success ? " + zipFile.delete() + ", " + shrinkFile.delete() + ", " + hprofFile.delete());
                String subBiz = "ACTIVITY_LEAK";
                if (map.containsKey("subBiz")) {
                    subBiz = map.get("subBiz");
                }
                LoggerFactory.getMonitorLogger().mtBizReport("APM_RESOURCE_CHECK", subBiz, "1001", map);
            }
        }
    }

    private static String getShrinkFileName(File file) {
        String name = file.getName();
        // The name must contain ".hprof", because everything from its first occurrence onward is
        // replaced. For example, dump.hprof becomes dump_shrink.hprof. Without it, indexOf gives
        // -1 and substring throws.
        return name.substring(0, name.indexOf(".hprof")) + "_shrink.hprof";
    }

    private static String buildZipName(String prefix) {
        // Locale.ENGLISH keeps the digits of the yyyyMMddHHmmss timestamp ASCII whatever the
        // device locale is.
        return prefix + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date()) + ".zip";
    }
}
