package com.alipay.mobile.monitor.track.spm;

import java.util.Map;

/**
 * The spm tracker's record of one page between its start and end: ids and spm, times (wall clock
 * and uptime, ms), how the user reached it (back, repeat, tab switch), the pages and clicks it was
 * referred from, its chinfo and trace params (slot 0 its own, slot n from the page n steps
 * before, each with the number of pages it reaches).
 */
public class PageInfo {
    public String pageKey;
    public String pageId;
    public String miniPageId;
    public String spm;
    public int pageType;

    public long pageStartTime10;
    public String pageStartTime64;
    public long pageStartUpTime10;
    public long pageEndTime10;
    public long pageEndUpTime10;
    public long pageStayTime;
    public long pageStayUpTime;

    public boolean justRpc;
    public boolean isEnd;
    public boolean isFirst = true;
    public boolean pageBack;
    public boolean multistepBack;
    public boolean pageRepeat;
    public boolean reEnter;
    public boolean tabSwitch;

    public PageInfo referPageInfo;
    public String refer;
    public String refer2;
    public String referPage;
    public String referClickSpm;
    public String referSpmId;
    public String srcSpm;
    public String lastClickSpm;

    public String chinfoNode;
    public String newChinfo;
    public String scm;
    public Map<String, String> nextPageExtParams;

    public String[] traceParams = new String[6];
    public int[] traceSteps = new int[6];

    public String biz_page_refer;
    public String frame_page_refer;
    public String biz_click_refer;
    public String frame_click_refer;
    public String biz_page_src;
    public String frame_page_src;
    public String biz_click_src;
    public String frame_click_src;

    /** A copy that later changes of the page do not reach (its own refer page is not copied). */
    public static PageInfo clonePageInfo(PageInfo info) {
        if (info == null) {
            return null;
        }
        PageInfo copy = new PageInfo();
        copy.pageKey = info.pageKey;
        copy.pageId = info.pageId;
        copy.miniPageId = info.miniPageId;
        copy.spm = info.spm;
        copy.pageType = info.pageType;
        copy.pageStartTime10 = info.pageStartTime10;
        copy.pageStartTime64 = info.pageStartTime64;
        copy.pageStartUpTime10 = info.pageStartUpTime10;
        copy.pageEndTime10 = info.pageEndTime10;
        copy.pageEndUpTime10 = info.pageEndUpTime10;
        copy.pageStayTime = info.pageStayTime;
        copy.pageStayUpTime = info.pageStayUpTime;
        copy.justRpc = info.justRpc;
        copy.isEnd = info.isEnd;
        copy.isFirst = info.isFirst;
        copy.pageBack = info.pageBack;
        copy.multistepBack = info.multistepBack;
        copy.pageRepeat = info.pageRepeat;
        copy.reEnter = info.reEnter;
        copy.tabSwitch = info.tabSwitch;
        copy.refer = info.refer;
        copy.refer2 = info.refer2;
        copy.referPage = info.referPage;
        copy.referClickSpm = info.referClickSpm;
        copy.referSpmId = info.referSpmId;
        copy.srcSpm = info.srcSpm;
        copy.lastClickSpm = info.lastClickSpm;
        copy.chinfoNode = info.chinfoNode;
        copy.newChinfo = info.newChinfo;
        copy.scm = info.scm;
        copy.nextPageExtParams = info.nextPageExtParams;
        copy.traceParams = info.traceParams.clone();
        copy.traceSteps = info.traceSteps.clone();
        copy.biz_page_refer = info.biz_page_refer;
        copy.frame_page_refer = info.frame_page_refer;
        copy.biz_click_refer = info.biz_click_refer;
        copy.frame_click_refer = info.frame_click_refer;
        copy.biz_page_src = info.biz_page_src;
        copy.frame_page_src = info.frame_page_src;
        copy.biz_click_src = info.biz_click_src;
        copy.frame_click_src = info.frame_click_src;
        return copy;
    }

    /** How a later page names this one as its refer: the page's id (spm, device and start time). */
    public static String getRefer(PageInfo info) {
        return info == null ? null : info.pageId;
    }
}
