package com.alipay.mobile.monitor.track;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the mPaaS monitor's page tracker: keeps one page record per page object between
 * its start and end, and hands the end records to the behaviour log (no log server here).
 */
public class TrackIntegrator {
    private static final TrackIntegrator INSTANCE = new TrackIntegrator();
    private final Map<Object, PageInfo> pages = new WeakHashMap<>();
    private final Map<Object, PageInfo> autoPages = new WeakHashMap<>();

    public static TrackIntegrator getInstance() {
        return INSTANCE;
    }

    public static class PageInfo {
        public String spm;
        public String miniPageId;
        public boolean needRpc;
    }

    private static PageInfo newPage(String spm, boolean needRpc) {
        PageInfo info = new PageInfo();
        info.spm = spm;
        info.miniPageId = spm + "__" + Long.toHexString(System.nanoTime());
        info.needRpc = needRpc;
        return info;
    }

    public synchronized void logAutoBehavorPageStart(String spm, Object view) {
        logAutoBehavorPageStart(spm, view, true);
    }

    public synchronized void logAutoBehavorPageStart(String spm, Object view, boolean needRpc) {
        if (view != null) {
            autoPages.put(view, newPage(spm, needRpc));
        }
    }

    public synchronized void logPageStartWithSpmId(String spm, Object view) {
        if (view != null) {
            pages.put(view, newPage(spm, true));
        }
    }

    public synchronized void logPageEndWithSpmId(String spm, Object view, String spmRpcId, Map<String, String> args) {
        if (view != null) {
            pages.remove(view);
        }
    }

    public synchronized void logAutoBehavorPageEnd(String spm, Object view, String spmRpcId, Map<String, String> args, Behavor behavor) {
        if (view != null) {
            autoPages.remove(view);
        }
        if (behavor != null) {
            LoggerFactory.getBehavorLogger().event("pageMonitor", behavor);
        }
    }

    /** Hears automatic click records (the clicked view and its spm id). */
    public interface OnAutoClickListener {
        void onAutoClick(Object view, String spmId);
    }

    private final java.util.List<OnAutoClickListener> autoClickListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void registerOnAutoClickListener(OnAutoClickListener listener) {
        if (listener != null && !autoClickListeners.contains(listener)) {
            autoClickListeners.add(listener);
        }
    }

    public synchronized PageInfo getPageInfoByView(Object view) {
        return view == null ? null : pages.get(view);
    }

    public synchronized PageInfo getAutoPageInfoByView(Object view) {
        return view == null ? null : autoPages.get(view);
    }

    public synchronized String getPageIdByView(Object view) {
        PageInfo info = getPageInfoByView(view);
        return info == null ? null : info.miniPageId;
    }
}
