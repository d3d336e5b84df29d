package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

import java.util.Map;

/**
 * Stand-in for the spm tracker's reporting API (its upload is a log host here): page starts, ends
 * and chinfo go to the project's SpmTrackIntegrator; clicks and exposures go to the behaviour log
 * with what was sent.
 */
public final class SpmTracker {
    private SpmTracker() {
    }

    private static void log(String type, String pageToken, String spmId, String bizType, Map<String, String> ext) {
        Behavor behavor = new Behavor();
        behavor.setSeedID(spmId);
        behavor.setPageId(pageToken);
        behavor.setParam1(bizType);
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(type, behavor);
    }

    public static void setNextPageParams(String params, int tracestep) {
        SpmTrackIntegrator.getInstance().setNextPageParams(params, tracestep);
    }

    public static void appendChinfoWhenClick(String chinfo) {
        SpmTrackIntegrator.getInstance().appendChinfoWhenClick(chinfo);
    }

    public static void click(String pageToken, String spmId, String bizType, Map<String, String> ext) {
        log("clicked", pageToken, spmId, bizType, ext);
    }

    /** A click on a page given as its object (an activity): the page's class names it. */
    public static void click(Object page, String spmId, String bizType, Map<String, String> ext) {
        log("clicked", page == null ? null : page.getClass().getName(), spmId, bizType, ext);
    }

    public static void expose(String pageToken, String spmId, String bizType, Map<String, String> ext) {
        log("exposure", pageToken, spmId, bizType, ext);
    }

    /** A page starts: the spm tracker keeps it as the current page (params set for the next page apply to it). */
    public static void onPageResume(String pageToken, String spmId) {
        SpmTrackIntegrator.getInstance().logPageStartWithSpmId(spmId, pageToken);
    }

    /** A page ends: the spm tracker reports it to the behaviour log with what was sent. */
    public static void onPagePause(String pageToken, String spmId, String bizType, Map<String, String> ext) {
        SpmTrackIntegrator.getInstance().logPageEndWithSpmId(spmId, pageToken, bizType,
                ext == null ? null : new java.util.HashMap<String, String>(ext));
    }

    public static void onPagePause(String pageToken, String spmId, String bizType, Map<String, String> ext, String chInfo) {
        java.util.HashMap<String, String> all = ext == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<String, String>(ext);
        all.put("chInfo", chInfo);
        SpmTrackIntegrator.getInstance().logPageEndWithSpmId(spmId, pageToken, bizType, all);
    }

    public static void setPageNewChinfo(String pageToken, String newChinfo, String scm) {
        SpmTrackIntegrator.getInstance().setPageNewChinfo(pageToken, newChinfo, scm);
    }

    public static void setNextPageNewChinfo(String newChinfo, String scm) {
        SpmTrackIntegrator.getInstance().setNextPageNewChinfo(newChinfo, scm);
    }

    private static Map<String, String> content(Map<String, String> ext, String scm, String newChinfo) {
        Map<String, String> all = ext == null ? new java.util.HashMap<String, String>() : new java.util.HashMap<String, String>(ext);
        all.put("scm", scm);
        all.put("newChinfo", newChinfo);
        return all;
    }

    public static void contentExposure(String pageToken, String spmId, String bizType, String scm, String newChinfo, Map<String, String> ext) {
        log("exposure", pageToken, spmId, bizType, content(ext, scm, newChinfo));
    }

    public static void contentClick(String pageToken, String spmId, String bizType, String scm, String newChinfo, Map<String, String> ext) {
        log("clicked", pageToken, spmId, bizType, content(ext, scm, newChinfo));
    }

    /** A content click that also starts the chinfo of the page it opens. */
    public static void contentClickWithTrace(String pageToken, String spmId, String bizType, int traceType, String scm,
                                             String newChinfo, Map<String, String> ext) {
        contentClick(pageToken, spmId, bizType, scm, newChinfo, ext);
        setNextPageNewChinfo(newChinfo, scm);
    }

    /** The page token of the top page: the class name of the framework's top activity, or null. */
    public static String getTopPage() {
        java.lang.ref.WeakReference<android.app.Activity> top = com.alipay.mobile.framework.LauncherApplicationAgent
                .getInstance().getMicroApplicationContext().getTopActivity();
        android.app.Activity activity = top == null ? null : top.get();
        return activity == null ? null : activity.getClass().getName();
    }
}
