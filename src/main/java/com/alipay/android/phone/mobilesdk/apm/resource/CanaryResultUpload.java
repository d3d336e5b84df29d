/*
 * Uploads a zipped heap dump and reports the result through the monitor logger. uploadHprofResult
 * first checks PredatorUtil.checkTaskCondition and then the file size. If either check fails, it
 * writes the reason into infoMap under "extInfo" and returns false. It leaves the file in place,
 * so the caller reports and cleans up. Otherwise it starts the upload and returns true at once.
 * The callback later adds "cloudId" or an error, sends infoMap as a business report and deletes
 * the zip.
 */
package com.alipay.android.phone.mobilesdk.apm.resource;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.FileUploaderUtil;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.PredatorUtil;
import com.alipay.android.phone.mobilesdk.apm.resource.watcher.ActivityRefWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.util.Map;

public class CanaryResultUpload {
    public static Boolean uploadHprofResult(File zipFile, final Map<String, String> infoMap) {
        String errorMessage = PredatorUtil.checkTaskCondition();
        if (!"ok".equals(errorMessage)) {
            infoMap.put("extInfo", errorMessage);
            Log.d("ApmResourceCheck", "reportHprofResult/checkTaskCondition result: ".concat(String.valueOf(errorMessage)));
            return false;
        } else if (zipFile.length() / 1024 > ActivityRefWatcher.MAX_HPROF_SIZE) {
            infoMap.put("extInfo", "MAX_HPROF_SIZE");
            Log.d("ApmResourceCheck", "MAX_HPROF_SIZE error");
            return false;
        } else {
            final File finalZipFile = zipFile;
            FileUploaderUtil.uploadFile("APM_RESOURCE_CHECK", zipFile.getAbsolutePath(), new FileUploaderUtil.UploadCallback() {
                @Override
                public final void onFileUpload(boolean success, String cloudId) {
                    String subBiz = "ACTIVITY_LEAK";
                    try {
                        Log.i("ApmResourceCheck", "Hprof upload success ? ".concat(String.valueOf(success)));
                        if (success) {
                            Log.i("ApmResourceCheck", "cloudId: ".concat(String.valueOf(cloudId)));
                            infoMap.put("cloudId", cloudId);
                        } else {
                            infoMap.put("extInfo", "upload failed");
                        }
                    } catch (Throwable th) {
                        Log.e("ApmResourceCheck", "report evaluate result error!", th);
                        LoggerFactory.getTraceLogger().error("ApmResourceCheck", "FLTrainTask.reportInfo error!", th);
                    } finally {
                        // Because this is a finally block, the report and the zip deletion run
                        // even if recording the upload result throws.
                        Log.d("ApmResourceCheck", "upload message: " + JSON.toJSONString(infoMap));
                        // A "subBiz" entry supplied by the caller replaces the default
                        // "ACTIVITY_LEAK" category.
                        if (infoMap.containsKey("subBiz")) {
                            subBiz = infoMap.get("subBiz");
                        }
                        LoggerFactory.getMonitorLogger().mtBizReport("APM_RESOURCE_CHECK", subBiz, "1001", infoMap);
                        LoggerFactory.getTraceLogger().info("ApmResourceCheck", "delete zipFile success ? " + finalZipFile.delete());
                    }
                }
            });
            // True only means the upload was started. CanaryWorkerTask uses it to skip its own
            // report and file deletion, since the callback now does both.
            return true;
        }
    }
}
