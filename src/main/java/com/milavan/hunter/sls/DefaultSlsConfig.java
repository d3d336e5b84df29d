/*
 * Builds the fallback Aliyun SLS producer configuration from the static endpoint, project,
 * logstore and credential fields, with fixed limits for batching, buffering and on-disk
 * persistence. Any exception or error thrown while building it is logged and turned into a null
 * return, which callers must treat as having no configuration.
 */
package com.milavan.hunter.sls;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerConfig;

public class DefaultSlsConfig {
    public static String endpoint = "https://cn-wulanchabu.log.aliyuncs.com";
    public static String project = "milavan-yunpei-log";
    public static String logstore = "cn_app_log";
    /**
     * These static fields are public and mutable, so any change must happen before init runs,
     * because init reads them only when it builds the config.
     */
    public static String accesskeyid = "";
    public static String accesskeysecret = "";

    public static LogProducerConfig init(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(endpoint, project, logstore, accesskeyid, accesskeysecret);
            config.setPacketLogBytes(1024 * 1024);            // 每个发送包的大小，1MB
            config.setPacketLogCount(1024);                   // 每个发送的包中的日志组数量，1024组
            config.setPacketTimeout(3000);                  // 每个发送的Package被发送的最大时间限制，3s
            config.setMaxBufferLimit(64 * 1024 * 1024);     // 每个Producer实例的缓冲最大值，64MB
            config.setSendThreadCount(1);                     // 发送线程数
            config.setPersistent(0);              //是否开启本地持久缓存
            // Without a Context, the persistence file falls back to a root-level path instead of
            // the app's private files directory.
            if (context != null)
                config.setPersistentFilePath(context.getFilesDir() + "/log.dat");    //本地持久化文件
            else
                config.setPersistentFilePath("/log.dat");    //本地持久化文件
            config.setPersistentForceFlush(1);                // 是否每次调用sendLog都实时写入到文件中
            config.setPersistentMaxFileCount(10);              //最大可产生持久化文件的数量
            config.setPersistentMaxFileSize(1024 * 1024);     // 每个持久化文件的大小
            config.setPersistentMaxLogCount(64 * 1024);                // 本地缓存区最大日志条数
            return config;
        } catch (Exception e) {
            android.util.Log.e("SLSLog", e.getMessage());
        } catch (Error e) {
            android.util.Log.e("SLSLog", e.getMessage());
        }
        return null;
    }
}
