/*
 * Decides whether a hybrid page shows a DSL-level white screen by running a configured JavaScript
 * check in its web view and passing a yes/no answer to a callback. checkDSLError rejects null
 * pages, disabled config and, when exitNBH5 is set, pages younger than filterTime seconds;
 * runDSLCheck then evaluates the script at most once per page. Only one evaluation runs at a time
 * per instance: calls arriving while checking is true are queued in pendingCallbacks and get the
 * same answer, or false on timeout. reportDSLResult turns the script's JSON into a pageSkeleton
 * attribute and, when an error code results, a whiteScreen tracking event.
 */
package com.alipay.mobile.nebulax.integration.mpaas.highavailability;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulax.engine.common.highavailability.DSLCheckCallback;
import com.alipay.mobile.nebulax.engine.common.highavailability.WhiteScreenCheckPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WhiteScreenCheckExtension implements WhiteScreenCheckPoint {

    /**
     * Becomes true only when initConfig finds config with enable "yes" and a matching app id;
     * every check is answered false while it is false.
     */
    private boolean enabled = false;
    /**
     * Set only after the config object was actually found, so a call made while config is absent
     * retries the read on the next call.
     */
    private boolean configInited;
    /**
     * Minimum page age in whole seconds before an exiting page is checked; it stays 0 until config
     * loads.
     */
    private int filterTime = 0;

    private static final String TAG = "WhiteScreenCheckExtension";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Callbacks of calls made while a script run was in flight; each is answered and removed by
     * notifyPendingCallbacks.
     */
    private final List<DSLCheckCallback> pendingCallbacks = new ArrayList<>();
    /**
     * True from the start of a script evaluation until its result or its timeout arrives.
     */
    private boolean checking;

    @Override
    public void checkDSLError(final H5Page h5Page, final APWebView webView, final boolean exitNBH5, final DSLCheckCallback callback) {
        // -1 means no timeout, because runDSLCheck only schedules one for positive values.
        checkDSLError(h5Page, webView, exitNBH5, -1L, callback);
    }

    @Override
    public void checkDSLError(final H5Page h5Page, final APWebView webView, final boolean exitNBH5, long evaluateTimeout, final DSLCheckCallback callback) {
        if (h5Page == null) {
            RVLogger.e(TAG, "checkDSLError page is null.");
            notifyCallback(callback, false);
            return;
        }

        final H5PageData h5PageData = h5Page.getPageData();
        if (h5PageData == null) {
            RVLogger.e(TAG, "checkDSLError pageData is null.");
            notifyCallback(callback, false);
            return;
        }
        // Must run before the enabled test, since enabled is only ever set inside initConfig.
        initConfig(h5Page);
        if (!enabled) {
            RVLogger.w(TAG, "checkDSLError is disable!");
            notifyCallback(callback, false);
            return;
        }
        if (exitNBH5) {
            long currentTime = System.currentTimeMillis();
            long startTime = h5PageData.getStart();
            // Integer division truncates the age: a page started 1800 ms ago gives 1, and with
            // filterTime 1 that is not below 1, so it is checked; at 800 ms it gives 0 and is
            // answered false.
            boolean filter = (currentTime - startTime) / 1000 < filterTime;
            H5Log.d(TAG, "check dsl " + "currentTime : " + currentTime + " startTime : " + startTime + " filterTime : " + filterTime + " filter : " + filter);
            if (filter) {
                notifyCallback(callback, false);
                return;
            }
        }
        runDSLCheck(webView, h5Page, evaluateTimeout, callback);
    }

    private void runDSLCheck(final APWebView webView, final H5Page h5Page, long timeout, final DSLCheckCallback callback) {
        if (webView == null || h5Page == null) {
            notifyCallback(callback, false);
            return;
        }

        final EventTrackStore trackStore = h5Page.getData(EventTrackStore.class, true);

        // Once a page's script has answered, later calls for that page get false without running
        // the script again.
        if (trackStore.hasScriptChecked) {
            RVLogger.d(TAG, "handleDSLCheckResult data hasScriptChecked");
            notifyCallback(callback, false);
            return;
        }

        // A second caller waits for the running evaluation instead of starting its own.
        if (checking) {
            pendingCallbacks.add(callback);
            return;
        }

        // The flag is cleared again at once when the page is not a logged tiny app or the script
        // is empty, and the caller is answered with false.
        checking = true;

        RVLogger.d(TAG, "checkDSLErrorInner check dsl start!");
        // The script only runs when the app id is logged for blank screens and the page params
        // mark it with isTinyApp.
        if (NebulaUtil.isLogBlankScreen(h5Page.getPageData().getAppId()) && H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false)) {
            if (TextUtils.isEmpty(NebulaUtil.dslJs)) {
                checking = false;
                notifyCallback(callback, false);
                return;
            }
            // The script's result arrives as a string that is parsed as JSON; this clears checking
            // and marks the page as checked before reporting.
            webView.evaluateJavascript(NebulaUtil.dslJs, new ValueCallback() {
                @Override
                public final void onReceiveValue(Object s) {
                    onDslScriptValue((String) s);
                }

                private void onDslScriptValue(String s) {
                    checking = false;
                    trackStore.hasScriptChecked = true;
                    RVLogger.d(TAG, "check dsl result : " + s);
                    JSONObject json = H5Utils.parseObject(s);
                    try {
                        boolean isDslError = reportDSLResult(h5Page, json);
                        notifyCallback(callback, isDslError);
                        notifyPendingCallbacks(isDslError);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });

            // The timeout answers the current and queued callbacks with false if no result came
            // within timeout milliseconds.
            if (timeout > 0) {
                ExecutorUtils.runOnMain(
                        new Runnable() {
                            @Override
                            public final void run() {
                                // A still-set flag means the script has not answered yet.
                                if (checking) {
                                    RVLogger.d(TAG, "DSL Check timeout!");
                                    notifyCallback(callback, false);
                                    notifyPendingCallbacks(false);
                                    checking = false;
                                }
                            }
                        },
                        timeout
                );
            }
        } else {
            checking = false;
            notifyCallback(callback, false);
        }
    }

    private static boolean reportDSLResult(H5Page h5Page, JSONObject json) {
        if (h5Page == null) {
            return  false;
        }
        EventTrackStore trackStore = h5Page.getData(EventTrackStore.class, true);

        // The value's string form is compared, so both a JSON true and the text "TRUE" count as a
        // DSL error.
        boolean isDslError = json != null && json.containsKey("isDSLError") && "true".equalsIgnoreCase(String.valueOf(json.get("isDSLError")));
        boolean isLoading = JSONUtils.getBoolean(json, "isLoading", false);
        String errorCode = JSONUtils.getString(json, "errorCode", "");
        // used only when the script reported no error code itself
        String fallbackCode = isDslError ? "N21604" : "";
        // isLoading overrides the DSL fallback: for {"isDSLError":true,"isLoading":true} with no
        // errorCode the event uses "N21670" and the method still returns true.
        if (isLoading) {
            fallbackCode = "N21670";
        }
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = fallbackCode;
        }
        String detail = JSONUtils.getString(json, "detail", "");
        // The skeleton is stored even when no error is found, stamped with the time since boot.
        String skeleton = "[ts=" + SystemClock.elapsedRealtime() + "|content=" + detail + "]";
        trackStore.fullLinkAttrMap.put("pageSkeleton", skeleton);
        // A result with no error, no loading flag and no script code leaves errorCode empty, so no
        // event is sent.
        if (!TextUtils.isEmpty(errorCode)) {
            Map<String, Object> params = new HashMap<>();
            params.put("whiteScreenSrc", "dsl");
            RVProxy.get(EventTracker.class).whiteScreen(h5Page, "whiteScreen", errorCode, "DSLCheck", params);
        }

        return isDslError;
    }

    private void initConfig(H5Page h5Page) {
        if (configInited) {
            return;
        }
        if (h5Page == null) {
            return;
        }
        H5PageData h5PageData = h5Page.getPageData();
        if (h5PageData == null) {
            return;
        }
        String appId = h5PageData.getAppId();
        JSONObject blankScreenConfig = RVProxy.get(RVConfigService.class).getConfigJSONObject("h5_logNewBlankScreenConfig");
        if (blankScreenConfig == null) {
            return;
        }
        String enable = JSONUtils.getString(blankScreenConfig, "enable");
        String appIds = JSONUtils.getString(blankScreenConfig, "appId");
        // The script is kept in a static field, so the first non-empty value loaded is shared by
        // every later check.
        if (TextUtils.isEmpty(NebulaUtil.dslJs)) {
            NebulaUtil.dslJs = JSONUtils.getString(blankScreenConfig, "script");
        }
        // A testFilter that reads as 0 makes filterTime 1 second.
        filterTime = JSONUtils.getInt(blankScreenConfig, "testFilter") != 0 ? JSONUtils.getInt(blankScreenConfig, "testFilter") : 1;

        boolean isAppMatch = NebulaUtil.isAppIdMatch(appIds, appId);
        // Both the enable flag, compared without case, and the app id match are needed.
        enabled = "yes".equalsIgnoreCase(enable) && isAppMatch;
        configInited = true;
        RVLogger.d(TAG, "checkDSLError initConfig enable: " + enable + " mFilterTime:" + filterTime);
    }

    private static void notifyCallback(DSLCheckCallback callback, boolean isDslError) {
        if (callback != null) {
            callback.onDSLCheckFinish(isDslError);
        }
    }

    private void notifyPendingCallbacks(boolean isDslError) {
        if (pendingCallbacks.isEmpty()) {
            return;
        }

        // Each queued callback is answered once and removed, leaving the list empty for the next
        // run.
        Iterator<DSLCheckCallback> iterator = pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            DSLCheckCallback pendingCallback = iterator.next();
            pendingCallback.onDSLCheckFinish(isDslError);
            iterator.remove();
        }
    }
}
