package com.alipay.android.phone.wallet.spmtracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the spm tracker SDK's global page manager: keeps the started pages by key and the
 * last one started with its last click. Container (frame) pages are not told apart from business
 * pages here, so the last frame page is the last page started.
 */
public class GlobalPageManager {
    private static final GlobalPageManager INSTANCE = new GlobalPageManager();

    private final Map<String, SpmInfo> pages = new ConcurrentHashMap<String, SpmInfo>();
    private volatile SpmInfo lastBizPage;

    public static GlobalPageManager getInstance() {
        return INSTANCE;
    }

    public void bizPageStart(SpmInfo spmInfo) {
        if (spmInfo == null) {
            return;
        }
        if (spmInfo.pageKey != null) {
            pages.put(spmInfo.pageKey, spmInfo);
        }
        lastBizPage = spmInfo;
    }

    public SpmInfo getLastBizPage() {
        return lastBizPage;
    }

    public SpmInfo getLastFramePage() {
        return lastBizPage;
    }

    public void updateBizSpm(String pageKey, String spm) {
        SpmInfo info = pageKey == null ? null : pages.get(pageKey);
        if (info != null) {
            info.spm = spm;
        }
    }

    public void setLastBizClick(String pageKey, String spm) {
        SpmInfo info = pageKey == null ? null : pages.get(pageKey);
        if (info != null) {
            info.lastClickSpm = spm;
        }
    }

    public void cleanGlobalPageParams(String pageKey) {
        if (pageKey == null) {
            return;
        }
        SpmInfo info = pages.remove(pageKey);
        if (info != null && info == lastBizPage) {
            lastBizPage = null;
        }
    }
}
