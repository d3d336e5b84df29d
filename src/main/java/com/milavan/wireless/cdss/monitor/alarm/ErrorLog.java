package com.milavan.wireless.cdss.monitor.alarm;

/**
 * One recorded SDK failure: code, topic, message and when it happened.
 */
public class ErrorLog {
    public String code;
    public String topic;
    public String msg;
    public long time;
}
