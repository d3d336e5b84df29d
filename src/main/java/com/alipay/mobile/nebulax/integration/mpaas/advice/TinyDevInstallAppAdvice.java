/*
 * An around-advice on MicroApplicationContextImpl.installApp. For dev-source apps that pass the
 * switch checks, it registers a bare H5App description and starts the app directly, returning
 * (true, null) in place of the original call. Returning null lets the intercepted call run
 * unchanged. restoreDescription later deletes the description registered for a dev-source app. The
 * other hooks do nothing.
 */
package com.alipay.mobile.nebulax.integration.mpaas.advice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.nebula.appcenter.apphandler.H5AppHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NXSwitchStrategy;

public final class TinyDevInstallAppAdvice implements Advice {

    @Override
    public Pair<Boolean, Object> onCallAround(String sign, Object origin, Object[] param) {

        // 拦截 installApp：开发版应用直接注册描述并启动
        if (TextUtils.equals(sign, "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.installApp(String, String, Bundle, FragmentActivity)")) {
            try {
                // At least three arguments are needed and the fourth is optional. A non-String id
                // becomes "", and a non-Bundle argument becomes null.
                if (param != null && param.length >= 3) {
                    String sourceAppId = param[0] instanceof String ? (String) param[0] : "";
                    String targetAppId = param[1] instanceof String ? (String) param[1] : "";
                    Bundle parameter = param[2] instanceof Bundle ? (Bundle) param[2] : null;
                    Bundle extra = param.length > 3 && param[3] instanceof Bundle ? (Bundle) param[3] : null;

                    boolean isDevApp = AppInfoScene.isDevSource(parameter);
                    if (isDevApp && !TextUtils.isEmpty(targetAppId)) {
                        // enabled is false only when all four hold: the switch is off for the app,
                        // neither bundle is NebulaX, and the app is not in the game list. For
                        // example, a dev app with the switch off but a NebulaX extra bundle is
                        // still enabled.
                        boolean enabled = !(
                                !NXSwitchStrategy.g(LoggerFactory.getLogContext().getApplicationContext()).isEnabled(targetAppId) &&
                                !H5Utils.isNebulaX(parameter) && !(H5AppHandlerUtil.sGameAppIdList != null && H5AppHandlerUtil.sGameAppIdList.contains(targetAppId))
                                && !H5Utils.isNebulaX(extra));
                        RVLogger.d(TAG, "try install appId: " + targetAppId + " enabled: " + enabled);
                        if (!enabled) {
                            // Returning null lets the original installApp proceed.
                            return null;
                        }
                        // The framework is initialized before the description is added and the app
                        // is started.
                        RVInitializer.init(LauncherApplicationAgent.getInstance().getApplicationContext());

                        RVLogger.d(TAG, "sourceAppId " + sourceAppId + " targetAppId:" + targetAppId + " param:" + parameter);
                        // nbsv is only passed through to createDescription, which logs it.
                        String nbsv = BundleUtils.getString(parameter, "nbsv");
                        ApplicationDescription desc = createDescription(targetAppId, nbsv);
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().addDescription(desc);
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(sourceAppId, targetAppId, parameter, extra, null);
                        // installApp is void, so the pair carries a null result.
                        return new Pair<Boolean, Object>(true, null);
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and falls through to null, so the original call still
                // runs.
                RVLogger.e(TAG, e);
            }
        }
        return null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String sign, Object origin, Object[] param) {
        return null;
    }

    @Override public void onCallBefore(String sign, Object origin, Object[] param) {

    }

    @Override public void onExecutionBefore(String sign, Object origin, Object[] param) {

    }

    @Override public void onCallAfter(String sign, Object origin, Object[] param) {

    }

    @Override public void onExecutionAfter(String sign, Object origin, Object[] param) {

    }

    private static final String TAG = "NebulaX.AriverInt:TinyDevInstallAppAdvice";

    /**
     * Only ActivityApplication instances whose params are dev-source have their description
     * deleted by appId. Any other MicroApplication is ignored.
     */
    public static void restoreDescription(MicroApplication microApplication) {
        if (microApplication instanceof ActivityApplication) {
            String appId = microApplication.getAppId();
            Bundle parameter = ((ActivityApplication) microApplication).getParams();
            boolean isDevApp = AppInfoScene.isDevSource(parameter);
            if (isDevApp) {
                RVLogger.d(TAG, "restoreApplicationDescription for " + appId);
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().deleteDescriptionByAppId(appId);
            }
        }
    }

    /**
     * Only appId and engine type "H5App" are set, and version appears only in the log line.
     */
    private static ApplicationDescription createDescription(String appId, String version) {
        ApplicationDescription applicationDescription = new ApplicationDescription();
        applicationDescription.setAppId(appId);
        applicationDescription.setEngineType("H5App");
        RVLogger.d(TAG, "get ApplicationDesc for " + appId + " version: " + version + ": " + applicationDescription);
        return applicationDescription;
    }
}
