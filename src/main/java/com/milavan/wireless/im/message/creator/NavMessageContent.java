/*
 * Plain data holder for a navigation message: a flag, a target URL and a map of extra string
 * fields, serialized to JSON by Converter.
 */
package com.milavan.wireless.im.message.creator;

import java.util.Map;

public class NavMessageContent implements MessageContent{

    private String mNavUrl;
    private String mFlag;
    private Map<String, String> bizData;

    /**
     * The empty constructor lets fastjson's parseObject create an instance when Converter reads
     * JSON back, then fill its fields through the setters.
     */
    public NavMessageContent(){

    }

    public NavMessageContent(String flag, String url, Map<String, String> bizData) {
        this.mFlag = flag;
        this.mNavUrl = url;
        this.bizData = bizData;
    }

    public String getNavUrl() {
        return mNavUrl;
    }

    public void setNavUrl(String mNavUrl) {
        this.mNavUrl = mNavUrl;
    }

    public String getFlag() {
        return mFlag;
    }

    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    public Map<String, String> getBizData() {
        return bizData;
    }

    public void setBizData(Map<String, String> bizData) {
        this.bizData = bizData;
    }
}
