/*
 * Mutable static tuning values. sMaxPageSize caps the pages LogCache keeps, and sUploadHygeaLog is
 * the fallback HygeaConfigManager uses when no config is set.
 */
package com.milavan.wireless.divine.support.log;

public class HygeaLogConfig {

    /**
     * 日志采集分页大小
     */
    public static int sMaxPageSize = 3;

    /**
     * 日志采集文件夹大小
     */
    public static int sMaxFileSize = 8;

    /**
     * 内存日志文件大小
     */
    public static int sMemoryLogSize = 1024;

    /**
     * 日志上传文件内存大小
     */
    public static int sMaxFileMemorySize = 1024 * 1024 * 4;

    /**
     * 默认1000行
     */
    public static int sMaxLogLines = 1000;

    /**
     * 是否上传日志
     */
    public static boolean sUploadHygeaLog = false;



}
