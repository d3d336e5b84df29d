package com.alipay.android.phone.fulllinktracker.api.driver;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.os.Parcelable;

import com.alipay.android.phone.fulllinktracker.api.component.IApmMonitorCallbacks;
import com.alipay.android.phone.fulllinktracker.api.component.IFLStartAppMonitor;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLFlushCallback;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;

import java.util.Map;

/**
 * Driver side of the full-link SDK: page starts, back navigation, page readiness, clicks and the
 * foreground/background feed (FLDriverApiImpl after init, FLDriverApiNoImpl before).
 */
public interface IFLDriverApi {

    /** Creates shadow pages for apps started from a parent page. */
    interface IStartAppDispatcher {
        String startNewShadowPageWithAppId(String parentToken, Bundle configParams, Bundle intentParams);
    }

    /** Page events and config from the synchronising side. */
    interface ISync {
        void pageStart(String clusterId, String pageId);

        void pageEnd(String clusterId, String pageId);

        void pageCreate(String clusterId, String pageId);

        void rollback(String clusterId, String pageId);

        FLConfig fetchLocalFLConfig();
    }

    /** Receives a value on the SDK's work thread. */
    interface AsyncCallback<T> {
        void onAsync(T value);
    }

    String startNewShadowPage();

    IStartAppDispatcher getStartAppDispatcher();

    ISync getSync();

    void logClick(String pageId);

    void triggerSessionIdTimeout(String pageId, String sessionId);

    void cancelSessionIdTimeout(String pageId, String sessionId);

    void logClick(String pageId, String param);

    void logClick(String pageId, String param, String comment);

    void pageReady(String pageId);

    void pageReady(String pageId, long millis);

    void pageReadyWithPriority(String pageId, int priority);

    void pageReadyWithPriority(String pageId, long millis, int priority);

    String startNewPage();

    String startNewPage(Bundle configParams);

    void startNewPage(String clusterId);

    void startNewPage(String clusterId, Bundle configParams);

    void startNewPage(String clusterId, boolean shouldFetchConfig);

    void startNewPage(String clusterId, boolean shouldFetchConfig, Bundle configParams);

    String startNewParasiticPage(String parentToken);

    String startNewParasiticPage(String parentToken, Bundle configParams);

    void startNewParasiticPage(String parentToken, String clusterId);

    void startNewParasiticPage(String parentToken, String clusterId, Bundle configParams);

    void startNewTransparentParasiticPage(String parentToken, String clusterId);

    void startPageBack(String pageId);

    void startPageBack(String pageId, String bkToken);

    void startPageBackTo(String pageId);

    void setPageInfo(String clusterId, FLPage pageInfo);

    Parcelable snapshotFLData();

    void restoreFLData(Parcelable data);

    void updateConfig(FLConfig config);

    String getLinkIdByObject(Object activity);

    String getClusterIdByObject(Object activity);

    void goToForeground();

    void goToBackground();

    void setReportWait(String clusterId, boolean isReportWait);

    void tryToFetchConfig(int configType);

    void forceFlush(FLFlushCallback flushCallback);

    String transformMapToString(Map<String, String> map);

    String getCurrentPageId();

    void setExtraArgs(String key, String... value);

    void pageReadyByFramework(String cpId, long millis);

    void pageReadyByH5Framework(String cpId, long millis);

    void pageReadyByBiz(String cpId, long millis);

    void appFrameworkFinish(String cpId, long millis);

    void peekChainPoint(String cpId, AsyncCallback<ChainPoint> callback);

    void registerFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor);

    void unregisterFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor);

    void setApmMonitorCallback(IApmMonitorCallbacks callback);

    ComponentCallbacks2 getLowMemCallback();
}
