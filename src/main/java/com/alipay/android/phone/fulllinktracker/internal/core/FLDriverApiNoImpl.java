package com.alipay.android.phone.fulllinktracker.internal.core;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.os.Parcelable;
import com.alipay.android.phone.fulllinktracker.api.component.IApmMonitorCallbacks;
import com.alipay.android.phone.fulllinktracker.api.component.IFLStartAppMonitor;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLFlushCallback;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import java.util.Map;

/**
 * The driver before FullLinkSdk.init (or when the SDK is off): every call is dropped and every getter answers null, false or 0.
 */
public final class FLDriverApiNoImpl implements IFLDriverApi {

    @Override
    public final String startNewShadowPage() {
        return null;
    }

    @Override
    public final IStartAppDispatcher getStartAppDispatcher() {
        return null;
    }

    @Override
    public final ISync getSync() {
        return null;
    }

    @Override
    public final void logClick(String pageId) {
    }

    @Override
    public final void triggerSessionIdTimeout(String pageId, String sessionId) {
    }

    @Override
    public final void cancelSessionIdTimeout(String pageId, String sessionId) {
    }

    @Override
    public final void logClick(String pageId, String param) {
    }

    @Override
    public final void logClick(String pageId, String param, String comment) {
    }

    @Override
    public final void pageReady(String pageId) {
    }

    @Override
    public final void pageReady(String pageId, long millis) {
    }

    @Override
    public final void pageReadyWithPriority(String pageId, int priority) {
    }

    @Override
    public final void pageReadyWithPriority(String pageId, long millis, int priority) {
    }

    @Override
    public final String startNewPage() {
        return null;
    }

    @Override
    public final String startNewPage(Bundle configParams) {
        return null;
    }

    @Override
    public final void startNewPage(String clusterId) {
    }

    @Override
    public final void startNewPage(String clusterId, Bundle configParams) {
    }

    @Override
    public final void startNewPage(String clusterId, boolean shouldFetchConfig) {
    }

    @Override
    public final void startNewPage(String clusterId, boolean shouldFetchConfig, Bundle configParams) {
    }

    @Override
    public final String startNewParasiticPage(String parentToken) {
        return null;
    }

    @Override
    public final String startNewParasiticPage(String parentToken, Bundle configParams) {
        return null;
    }

    @Override
    public final void startNewParasiticPage(String parentToken, String clusterId) {
    }

    @Override
    public final void startNewParasiticPage(String parentToken, String clusterId, Bundle configParams) {
    }

    @Override
    public final void startNewTransparentParasiticPage(String parentToken, String clusterId) {
    }

    @Override
    public final void startPageBack(String pageId) {
    }

    @Override
    public final void startPageBack(String pageId, String bkToken) {
    }

    @Override
    public final void startPageBackTo(String pageId) {
    }

    @Override
    public final void setPageInfo(String clusterId, FLPage pageInfo) {
    }

    @Override
    public final Parcelable snapshotFLData() {
        return null;
    }

    @Override
    public final void restoreFLData(Parcelable data) {
    }

    @Override
    public final void updateConfig(FLConfig config) {
    }

    @Override
    public final String getLinkIdByObject(Object activity) {
        return null;
    }

    @Override
    public final String getClusterIdByObject(Object activity) {
        return null;
    }

    @Override
    public final void goToForeground() {
    }

    @Override
    public final void goToBackground() {
    }

    @Override
    public final void setReportWait(String clusterId, boolean isReportWait) {
    }

    @Override
    public final void tryToFetchConfig(int configType) {
    }

    @Override
    public final void forceFlush(FLFlushCallback flushCallback) {
    }

    @Override
    public final String transformMapToString(Map<String, String> map) {
        return null;
    }

    @Override
    public final String getCurrentPageId() {
        return null;
    }

    @Override
    public final void setExtraArgs(String key, String... value) {
    }

    @Override
    public final void pageReadyByFramework(String cpId, long millis) {
    }

    @Override
    public final void pageReadyByH5Framework(String cpId, long millis) {
    }

    @Override
    public final void pageReadyByBiz(String cpId, long millis) {
    }

    @Override
    public final void appFrameworkFinish(String cpId, long millis) {
    }

    @Override
    public final void peekChainPoint(String cpId, AsyncCallback<ChainPoint> callback) {
        if (callback != null) {
            callback.onAsync(null);
        }
    }

    @Override
    public final void registerFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor) {
    }

    @Override
    public final void unregisterFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor) {
    }

    @Override
    public final void setApmMonitorCallback(IApmMonitorCallbacks callback) {
    }

    @Override
    public final ComponentCallbacks2 getLowMemCallback() {
        return null;
    }
}
