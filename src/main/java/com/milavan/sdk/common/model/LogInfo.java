/*
 * Holds one log entry as either a key/description pair or an API name/code/message triple,
 * depending on which constructor is called. The fields of the other group start as null. Each
 * setter returns this, so calls can be chained. It is neither Parcelable nor annotated for JSON,
 * and toString prints all five fields.
 */
package com.milavan.sdk.common.model;

public class LogInfo {
    private String log_key;
    private String log_desc;

    private String api_name;
    private String api_code;
    private String api_msg;

    /**
     * Leaves log_key and log_desc null.
     */
    public LogInfo(String api_name, String api_code, String api_msg) {
        this.api_name = api_name;
        this.api_code = api_code;
        this.api_msg = api_msg;
    }

    /**
     * Leaves api_name, api_code and api_msg null.
     */
    public LogInfo(String log_key, String log_desc) {
        this.log_key = log_key;
        this.log_desc = log_desc;
    }

    public String getLog_key() {
        return log_key;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * LogInfo("k","d").setApi_name("n").setApi_code("200").
     */
    public LogInfo setLog_key(String log_key) {
        this.log_key = log_key;
        return this;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public LogInfo setLog_desc(String log_desc) {
        this.log_desc = log_desc;
        return this;
    }

    public String getApi_name() {
        return api_name;
    }

    public LogInfo setApi_name(String api_name) {
        this.api_name = api_name;
        return this;
    }

    public String getApi_code() {
        return api_code;
    }

    public LogInfo setApi_code(String api_code) {
        this.api_code = api_code;
        return this;
    }

    public String getApi_msg() {
        return api_msg;
    }

    public LogInfo setApi_msg(String api_msg) {
        this.api_msg = api_msg;
        return this;
    }

    @Override
    public String toString() {
        // Prints all five fields whichever constructor was used, so the unused group appears as
        // 'null'.
        return "LogInfo{" +
                "log_key='" + log_key + '\'' +
                ", log_desc='" + log_desc + '\'' +
                ", api_name='" + api_name + '\'' +
                ", api_code='" + api_code + '\'' +
                ", api_msg='" + api_msg + '\'' +
                '}';
    }
}
