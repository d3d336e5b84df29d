package com.alipay.android.phone.wallet.spmtracker;

import java.util.Map;

/**
 * Stand-in for the spm tracker SDK's page record in its global page manager: ids, spm, the last
 * click on the page, its refer and chinfo, and whether it was reached by a forward move.
 */
public class SpmInfo {
    public String pageId;
    public String spm;
    public String bizCode;
    public String lastClickSpm;
    public String refer;
    public Map<String, String> params;
    public String pageKey;
    public String chinfo;
    private int forward;
    private int cleanNextPageParams;

    public SpmInfo(String pageId, String spm, String bizCode, String lastClickSpm, String refer,
                   Map<String, String> params, String pageKey, String chinfo) {
        this.pageId = pageId;
        this.spm = spm;
        this.bizCode = bizCode;
        this.lastClickSpm = lastClickSpm;
        this.refer = refer;
        this.params = params;
        this.pageKey = pageKey;
        this.chinfo = chinfo;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public void setCleanNextPageParams(int cleanNextPageParams) {
        this.cleanNextPageParams = cleanNextPageParams;
    }

    /** A record carrying only the spm, as passed between processes in text form. */
    public SpmInfo(String spm) {
        this.spm = spm;
    }
}
