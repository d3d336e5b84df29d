package com.alipay.android.phone.fulllinktracker.biz;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;

/**
 * Framework point-cut advice of the full-link SDK: startApp opens a shadow page under the page in
 * front, a page's onReady marks that page ready by the framework, and APM_FRAMEWORK_FINISHED marks
 * the framework finished on the page in front.
 */
public final class AlipayFLPointCut implements com.alipay.mobile.aspect.Advice {
    private static final String TAG = "FLink.PointCut";
    private static final String START_APP = "startApp(";
    private static final String ON_READY = "onReady(";
    private static final String FRAMEWORK_FINISHED = "APM_FRAMEWORK_FINISHED";

    private final IFLDriverApi mDriver;
    private final FLActivityLifecycleCallbacks mActivityCb;
    private final IFLLog mLog;

    public AlipayFLPointCut(IFLDriverApi driver, FLActivityLifecycleCallbacks activityCb, IFLLog log) {
        mDriver = driver;
        mActivityCb = activityCb;
        mLog = log;
    }

    @Override
    public final void onCallBefore(String pointCut, Object thisObject, Object[] args) {
    }

    @Override
    public final void onCallAfter(String pointCut, Object thisObject, Object[] args) {
    }

    @Override
    public final Pair<Boolean, Object> onCallAround(String pointCut, Object thisObject, Object[] args) {
        return null;
    }

    @Override
    public final void onExecutionBefore(String pointCut, Object thisObject, Object[] args) {
        if (pointCut == null) {
            return;
        }
        try {
            if (pointCut.contains(START_APP)) {
                Bundle intentParams = args != null && args.length > 2 && args[2] instanceof Bundle ? (Bundle) args[2] : null;
                String token = mDriver.getStartAppDispatcher()
                        .startNewShadowPageWithAppId(mActivityCb.getCurrentPageId(), null, intentParams);
                mLog.d(TAG, "startApp, shadow page: " + token);
            } else if (FRAMEWORK_FINISHED.equals(pointCut)) {
                mDriver.appFrameworkFinish(mActivityCb.getCurrentPageId(), SystemClock.elapsedRealtime());
            }
        } catch (Throwable t) {
            mLog.e(TAG, "onExecutionBefore, unhandled error: " + pointCut, t);
        }
    }

    @Override
    public final void onExecutionAfter(String pointCut, Object thisObject, Object[] args) {
        if (pointCut == null || thisObject == null || !pointCut.contains(ON_READY)) {
            return;
        }
        try {
            mDriver.pageReadyByFramework(mDriver.getClusterIdByObject(thisObject), SystemClock.elapsedRealtime());
        } catch (Throwable t) {
            mLog.e(TAG, "onExecutionAfter, unhandled error: " + pointCut, t);
        }
    }

    @Override
    public final Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisObject, Object[] args) {
        return null;
    }
}
