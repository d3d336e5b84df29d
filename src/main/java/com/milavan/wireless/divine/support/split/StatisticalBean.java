package com.milavan.wireless.divine.support.split;

import java.io.Serializable;

/**
 * Error and warning counts of one page, URL and log key, with the time of the first and the
 * latest log.
 */
public class StatisticalBean implements Serializable {
    private String pageName;
    private String url;
    private String logKey;
    private int errorCnt;
    private int warnCnt;
    private long firstLogTime;
    private long lastUpdateLogTime;
    private String specialType;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogKey() {
        return logKey;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public int getErrorCnt() {
        return errorCnt;
    }

    public void setErrorCnt(int errorCnt) {
        this.errorCnt = errorCnt;
    }

    public int getWarnCnt() {
        return warnCnt;
    }

    public void setWarnCnt(int warnCnt) {
        this.warnCnt = warnCnt;
    }

    public long getFirstLogTime() {
        return firstLogTime;
    }

    public void setFirstLogTime(long firstLogTime) {
        this.firstLogTime = firstLogTime;
    }

    public long getLastUpdateLogTime() {
        return lastUpdateLogTime;
    }

    public void setLastUpdateLogTime(long lastUpdateLogTime) {
        this.lastUpdateLogTime = lastUpdateLogTime;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
