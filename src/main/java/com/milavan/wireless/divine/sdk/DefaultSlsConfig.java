/*
 * Builds the SLS log producer configuration from mutable static connection fields, which
 * DiagnoseSDK.newSlsConfig can overwrite beforehand. init returns a configured LogProducerConfig,
 * or null if construction or any setter throws.
 */
package com.milavan.wireless.divine.sdk;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerConfig;

public class DefaultSlsConfig {

    /**
     * Read at each init call, so changes affect only configs built afterwards.
     */
    public static String endpoint = "https://cn-wulanchabu.log.aliyuncs.com";
    public static String project = "milavan-yunpei-log";
    public static String logstore = "cn_app_log";
    public static String accesskeyid = "";
    public static String accesskeysecret = "";

    public static LogProducerConfig init(Context context) {
        LogProducerConfig logProducerConfig = null;
        try {
            logProducerConfig = new LogProducerConfig(endpoint, project, logstore, accesskeyid, accesskeysecret);

            // Packets close at 1 MiB (1024 * 1024 bytes) or 1024 logs, with a 3000 timeout; the
            // buffer is capped at 64 MiB and one thread sends.
            logProducerConfig.setPacketLogBytes(1024 * 1024);
            logProducerConfig.setPacketLogCount(1024);
            logProducerConfig.setPacketTimeout(3000);
            logProducerConfig.setMaxBufferLimit(64 * 1024 * 1024);
            logProducerConfig.setSendThreadCount(1);
            logProducerConfig.setPersistent(0);
            // Without a Context the persistence file falls back to /log.dat at the filesystem root
            // instead of the app's files directory.
            if (context != null) {
                logProducerConfig.setPersistentFilePath(context.getFilesDir() + "/log.dat");
            } else {
                logProducerConfig.setPersistentFilePath("/log.dat");
            }
            logProducerConfig.setPersistentForceFlush(1);
            logProducerConfig.setPersistentMaxFileCount(10);
            logProducerConfig.setPersistentMaxFileSize(1024 * 1024);
            logProducerConfig.setPersistentMaxLogCount(64 * 1024);
            return logProducerConfig;
        } catch (Exception e) {
            Log.e("SLSLog", e.getMessage());
        } catch (Error error) {
            Log.e("SLSLog", error.getMessage());
        }
        return null;
    }
}
