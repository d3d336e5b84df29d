/*
 * Checks bridge calls asynchronously, before they run, and can hold a call that opens another mini
 * program until the user confirms it. JsapiInterceptPoint extensions see each call first. Payment
 * calls, and any call listed in config, flag the page as cash related. For the three routing
 * authorities, a dialog is shown when the target app's model is cached. Otherwise an app update
 * races a 500 ms timer. If the timer fires first, it forwards the call without a dialog; if a
 * successful update comes first, the dialog is shown. The updateTimedOut flag and the updateTimer
 * and updateTimeoutTask fields, shared across calls, coordinate this race.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.api.proxy.JsapiInterceptorProxy;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulaappproxy.view.TinyAppStartappAuthDialog;
import com.alipay.mobile.nebulax.integration.base.points.JsapiInterceptPoint;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Intercepts app routing jsapis and asks the user to confirm before another mini program is opened.
 */
public class JsapiInterceptorProxyImpl implements JsapiInterceptorProxy {
    private static final String TAG = "AriverInt:JsapiInterceptorProxyImpl";

    /**
     * Timer and task of the pending app-update race; replaced for each update and cleared by
     * cancelUpdateTimers.
     */
    private TimerTask updateTimeoutTask;
    private Timer updateTimer;
    /**
     * Authorities that trigger the app-router check; filled once in the static block and only read
     * after that.
     */
    private static final Set<String> routerActions = new HashSet<>();

    /**
     * Extra authorities that flag a page as cash related, taken from config h5_aboutCashJsapi; the
     * whole list is replaced on each parse.
     */
    private List<String> aboutCashApis = Collections.unmodifiableList(Collections.<String>emptyList());

    // for app update timeout
    private AtomicBoolean updateTimedOut = new AtomicBoolean(false);
    static {
        routerActions.add("startApp");
        routerActions.add("navigateToMiniProgram");
        routerActions.add("navigateToAlipayPage");
    }

    /**
     * Reads the config once and registers a change listener so a later change parses it again.
     */
    public JsapiInterceptorProxyImpl() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String aboutCashConfig = configService.getConfig("h5_aboutCashJsapi", "", new RVConfigService.OnConfigChangeListener() {
            @Override
            public void onChange(String key) {
                parseAboutCashConfig(key);
            }
        });
        parseAboutCashConfig(aboutCashConfig);
    }

    /**
     * Example: a value of ["a","b"] gives a list of a and b; when parsing yields null, the list
     * becomes empty and unmodifiable.
     */
    private void parseAboutCashConfig(String configString) {
        JSONArray array = JSONUtils.parseArray(configString);
        if (array != null) {
            aboutCashApis = JSONUtils.toStringArray(array);
        } else {
            aboutCashApis = Collections.unmodifiableList(Collections.<String>emptyList());
        }
    }

    @Override
    public boolean syncInterceptor(Permission enablePermission, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper, Page instance) {
        // Never intercepts synchronously; all checks run in asyncInterceptor.
        return false;
    }

    @Override
    public boolean asyncInterceptor(Permission enablePermission, final NativeCallContext callContext, final BridgeResponseHelper helper, final Page instance) {
        // With no page or app there is no appId to check and no bridge to forward through, so the
        // call is left alone.
        if (instance == null || instance.getApp() == null) {
            RVLogger.d(TAG, "asyncInterceptor instance is null and skip ");
            return false;
        }

        // Extensions registered on the app get the first chance; when one handles the call, this
        // method returns false and does nothing more.
        JsapiInterceptPoint interceptPoint = ExtensionPoint.as(JsapiInterceptPoint.class).node(instance.getApp()).useCache(true).create();
        if (interceptPoint.intercept(enablePermission, callContext, helper, instance)) {
            // delivered to user extensions
            return false;
        }

        String currentAppId = instance.getApp().getAppId();
        // A null permission gives an empty action, which the next check turns into a skip.
        String action = (enablePermission == null ? "" : enablePermission.authority());

        RVLogger.d(TAG, "asyncInterceptor currentAppId: " + currentAppId + " action: " + action);

        if (TextUtils.isEmpty(currentAppId) || TextUtils.isEmpty(action)) {
            RVLogger.d(TAG, "action or appid is empty and skip ");
            return false;
        }

        // payment jsapis and the configured ones mark the page as a cash related page
        if (action.equalsIgnoreCase("tradePay") || action.equalsIgnoreCase("tradePayMO") || action.equalsIgnoreCase("deposit") || action.equalsIgnoreCase("tradeUrl") || action.equalsIgnoreCase("spsafepay.paywithbizreqdata")) {
            // The fixed payment names match in any case, but configured names must match exactly,
            // since List.contains is used.
            instance.putBooleanValue("aboutCashPage", true);
        } else if (aboutCashApis != null && aboutCashApis.contains(action)) {
            instance.putBooleanValue("aboutCashPage", true);
        }

        // Only the routing authorities reach the dialog logic; any other action ends at the final
        // return false.
        if (routerActions.contains(action)) {
            // app router check
            String navigateInterruptDialogSwitch = RVProxy.get(RVConfigService.class).getConfig("h5_shouldInterruptAppRouter", "no");
            // The router check stays off unless config h5_shouldInterruptAppRouter is yes, in any
            // case; the default is no.
            if (!"yes".equalsIgnoreCase(navigateInterruptDialogSwitch)) {
                RVLogger.d(TAG, " h5_shouldInterruptAppRouter is no and skip ");
                return false;
            }

            // The target comes from the appId param, or else from an appId query parameter inside
            // the path param.
            String targetAppId = JSONUtils.getString(callContext.getParams(), "appId", "");
            if (TextUtils.isEmpty(targetAppId)) {
                Uri uri = UrlUtils.parseUrl(JSONUtils.getString(callContext.getParams(), "path", ""));
                targetAppId = UrlUtils.getParam(uri, "appId", "");
            }
            if (TextUtils.isEmpty(targetAppId)) {
                RVLogger.d(TAG, "targetAppId is empty and skip");
                return false;
            }
            // Both ids must be exactly 16 characters long; ids of any other length are logged as
            // native or inner apps and skipped.
            if (targetAppId.length() != 16 || currentAppId.length() != 16) {
                RVLogger.d(TAG, "targetAppId is nativeApp or innerApp and skip");
                return false;
            }
            // Targets in the h5_appRouterWhiteList config array open without a dialog.
            JSONArray whiteList = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_appRouterWhiteList");
            if (whiteList != null && whiteList.contains(targetAppId)) {
                RVLogger.d(TAG, " targetAppId in white list and skip ");
                return false;
            }

            // When the current app's paramMap has appcenterEntranceSource set to
            // tinyAppSecondOpenIgnore, no target gets a dialog.
            AppModel appInfo = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(currentAppId));
            if (appInfo != null && appInfo.getExtendInfos() != null) {
                JSONObject extInfo = JSONUtils.getJSONObject(appInfo.getExtendInfos(), "paramMap", null);
                String appcenterEntranceSource = JSONUtils.getString(extInfo, "appcenterEntranceSource", "");
                if ("tinyAppSecondOpenIgnore".equalsIgnoreCase(appcenterEntranceSource)) {
                    RVLogger.d(TAG, "currentApp need skip showing tips");
                    return false;
                }
            }

            final String appId = targetAppId;
            // A cached target model lets the dialog show at once; without one, the model must be
            // fetched first.
            final AppModel targetAppModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
            if (targetAppModel == null) {
                RVLogger.d(TAG, "targetAppId: " + appId + "  appInfo is empty and skip");
                // Any timer left from an earlier call is cancelled before a new one replaces it,
                // and the flag is reset so the new race starts as not timed out.
                cancelUpdateTimers();
                try {
                    updateTimedOut.set(false);
                    // If creating or scheduling the timer throws, the update still runs with no
                    // timeout, and only its callbacks forward the call.
                    updateTimer = new Timer();
                    /**
                     * start a timer for app updating:<br/>
                     * <p>
                     * if app update request timed out, we just do proceed the startApp request;
                     * if it were not timed out, then we'll display the dialog directly.
                     */
                    updateTimer.schedule(createUpdateTimeoutTask(callContext, helper, instance), 500L);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "creating timer occurs error", e);
                }
                NXResourceUtils.updateApp(appId, true, true, false, new UpdateAppCallback() {
                    @Override
                    public void onSuccess(List<AppModel> appModels) {
                        // A success after the 500 ms timeout shows nothing, because the timer has
                        // already forwarded the call. A success before it shows the dialog, which
                        // reloads the model by appId because null is passed.
                        if (!updateTimedOut.get()) {
                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showStartAppAuth(appId, null, callContext, helper, instance);
                                }
                            });
                        }
                        // Cancelling here stops a pending timer from also forwarding the call once
                        // the dialog is shown.
                        cancelUpdateTimers();
                    }

                    @Override
                    public void onError(UpdateAppException exception) {
                        RVLogger.d(TAG, "update app occurs error and skip");
                        // When the update fails, the call is forwarded with no dialog, unless the
                        // timer has already forwarded it.
                        cancelUpdateTimers();
                        // just proceed
                        if (!updateTimedOut.get()) {
                            instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
                        }
                    }
                });
                // The call stays pending; the timer, the error path or showStartAppAuth forwards
                // or rejects it later.
                return true;
            } else {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showStartAppAuth(appId, targetAppModel, callContext, helper, instance);
                    }
                });
                // The call stays pending until showStartAppAuth forwards it or the user rejects
                // it.
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the task in updateTimeoutTask so cancelUpdateTimers can cancel it. When it fires, it
     * sets updateTimedOut before forwarding, and the update callbacks read that flag so they
     * neither show a dialog nor forward the call again.
     */
    private TimerTask createUpdateTimeoutTask(final NativeCallContext callContext,
                                              final BridgeResponseHelper helper, final Page instance) {
        updateTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                RVLogger.d(TAG, "out of update time limit, and skip");
                updateTimedOut.set(true);
                instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
            }
        };
        return updateTimeoutTask;
    }

    /**
     * Runs on the main thread. It uses the passed model, or looks the model up by appId when null
     * is passed. A model with no name counts as incomplete. Each exit without a dialog forwards
     * the call unchanged; with a dialog, confirming forwards the call and failing or cancelling
     * rejects it.
     */
    private void showStartAppAuth(String targetAppId, AppModel targetAppInfo,
                                  final NativeCallContext callContext,
                                  final BridgeResponseHelper helper, final Page instance) {
        AppModel appInfo = targetAppInfo;
        if (appInfo == null) {
            appInfo = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(targetAppId));
        }
        if (appInfo == null || appInfo.getAppInfoModel() == null || TextUtils.isEmpty(appInfo.getAppInfoModel().getName())) {
            RVLogger.d(TAG, " try again, appModel is still not completed and skip");
            instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
            return;
        }

        // The target app's own launch params can opt out of the dialog as well, using the same key
        // and value as the current-app check.
        JSONObject launchParams = JSONUtils.getJSONObject(appInfo.getExtendInfos(), "paramMap", null);
        String appcenterEntranceSource = JSONUtils.getString(launchParams, "appcenterEntranceSource", "");
        if ("tinyAppSecondOpenIgnore".equalsIgnoreCase(appcenterEntranceSource)) {
            RVLogger.d(TAG, "launchParams need skip showing tips");
            instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
            return;
        }

        if (instance == null || instance.getRender() == null || instance.getRender().getActivity() == null) {
            RVLogger.d(TAG, "activity is null and skip");
            instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
            return;
        }
        // Captured by the listener so the user's choice is logged with this appId and targetAppId
        // pair.
        final Map<String, String> params = new HashMap<>();
        params.put("appId", instance.getApp().getAppId());
        params.put("targetAppId", targetAppId);
        // The dialog is shown over the page's activity and names the target app.
        TinyAppStartappAuthDialog dialog = new TinyAppStartappAuthDialog(instance.getRender().getActivity(), appInfo.getAppInfoModel().getName(), new PermissionPermitListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg, boolean userCanceled) {
                TinyAppLoggerUtils.markSpmBehavor("a192.b20036.c51045.d105201", params);
                // Rejects the call instead of forwarding it; errorCode and userCanceled do not
                // change the outcome.
                helper.sendUserNotGrantPermission();
            }

            @Override
            public void onSuccess() {
                TinyAppLoggerUtils.markSpmBehavor("a192.b20036.c51045.d105202", params);
                instance.getApp().getEngineProxy().getBridge().sendToNative(callContext, helper.getInnerBridgeResponse(), false);
            }


        });

        // The exposure of both dialog choices is logged before the dialog appears.
        Map<String, String> spmParams = new HashMap<>();
        spmParams.put("appId", instance.getApp().getAppId());
        spmParams.put("targetAppId", targetAppId);
        TinyAppLoggerUtils.markSpmExpose(instance.getRender().getActivity(), "a192.b20036.c51045.d105202", spmParams);
        TinyAppLoggerUtils.markSpmExpose(instance.getRender().getActivity(), "a192.b20036.c51045.d105201", spmParams);
        dialog.show();
    }

    /**
     * Cancels and drops the timer and the task; a field that is already null is skipped.
     */
    private void cancelUpdateTimers() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        if (updateTimeoutTask != null) {
            updateTimeoutTask.cancel();
            updateTimeoutTask = null;
        }
    }
}
