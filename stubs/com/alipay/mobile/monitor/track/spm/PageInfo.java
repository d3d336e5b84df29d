package com.alipay.mobile.monitor.track.spm;

/** Stand-in for the spm tracker's record of a monitored page: its token and spm id. */
public class PageInfo {
    public String pageId;
    public String spm;

    public PageInfo(String pageId, String spm) {
        this.pageId = pageId;
        this.spm = spm;
    }
}
