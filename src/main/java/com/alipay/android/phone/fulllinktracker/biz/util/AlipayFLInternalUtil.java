/*
 * Helpers for link tracking that read framework state: the top running app in the main process, a
 * hash-based link id, a one-shot link id taken from an app's scene params, and tags on chain
 * points next to the HomeWidgetGroup page.
 */
package com.alipay.android.phone.fulllinktracker.biz.util;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.quinox.startup.StartupParam;

public final class AlipayFLInternalUtil {

    /**
     * Null outside the main process or when no application context exists yet.
     */
    public static MicroApplication getTopApp() {
        if (!LoggerFactory.getProcessInfo().isMainProcess()) { // 只在主进程查找
            return null;
        }
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) {
            return null;
        }
        return microApplicationContext.findTopRunningApp();
    }

    /**
     * E.g. hash 12345 gives "12345.stable"; null gives the literal "null".
     */
    public static String generateStableLinkId(Object uniqInstance) {
        if (uniqInstance == null) {
            return "null";
        }
        return uniqInstance.hashCode() + ".stable";
    }

    /**
     * The key is removed once read, so a second call on the same app returns null.
     */
    public static String getLinkIdFromAppAndRemoveIt(MicroApplication app) {
        String linkId = null;
        if (app != null && app.getSceneParams() != null) {
            linkId = app.getSceneParams().getString(FLConstants.getSceneParamsKeyOfLinkId(), null);
            if (linkId != null) {
                app.getSceneParams().remove(FLConstants.getSceneParamsKeyOfLinkId());
            }
        }
        return linkId;
    }

    public static void iconStartFirstPage(ChainPoint headPoint) {
        ChainPoint prevPoint = headPoint.getPrevPoint();
        // Case one: the head is HomeWidgetGroup, type 3, with no extraArg1; it is marked only when
        // a point precedes it.
        if ("com.alipay.android.phone.home.widget.HomeWidgetGroup".equals(headPoint.getPageId()) && headPoint.getType() == 3 && TextUtils.isEmpty(headPoint.getExtraArg1())) {
            if (prevPoint != null) {
                headPoint.setExtraArg1("notIconToHome");
            }
        } else if (prevPoint != null && "com.alipay.android.phone.home.widget.HomeWidgetGroup".equals(prevPoint.getPageId()) && TextUtils.isEmpty(prevPoint.getExtraArg1())) {
            // Case two: the previous point is HomeWidgetGroup with empty extraArg1, and it must be
            // type 3 and the chain's first point.
            if (prevPoint.getType() == 3 && prevPoint.getPrevPoint() == null) { // 第一个应用，非主页
                if ("com.eg.android.AlipayGphone.AlipayLogin".equals(StartupParam.getInstance().getLaunchSourceClass()) && StartupParam.getInstance().isCold()) {
                    headPoint.putEnvInfo(FLInternalUtil.getSelfBizKey("flt_firstAppOfNonhome"), "true", true);
                    headPoint.putStub(FLInternalUtil.getSelfBizKey("flt_launchFinishTime"), prevPoint.getPageReadyTimestamp(), true);
                    // Filling extraArg1 makes the emptiness check fail on later calls, so the same
                    // point is not tagged twice.
                    prevPoint.setExtraArg1("flt_firstAppOfNonhome");
                }
            }
        }
    }
}
