/*
 * Decides whether closing a mini app should first ask the page front end, and then either asks it
 * or exits. performClose checks that the page belongs to a tiny app and that enablePromotionClose
 * allows a prompt. It then sends a "promotionClose" message to the render on an IO thread, with a
 * CloseHandler as the callback. The handler exits through performCloseInner unless the front end
 * reports that it prevented the close. The mCloseHandler field is shared by these paths: it marks
 * a pending prompt, lets a second close within 500 ms exit at once, and is cleared after each exit
 * attempt.
 */
package com.alipay.mobile.nebulaappproxy.tinymenu;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5IpcStorageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;

public class TinyClosePerform {

    private static final String TAG = "TinyClosePerform";
    private Page mPage;
    /**
     * Holds the handler of the latest prompt, and is null when none was created or after
     * performCloseInner has run.
     */
    private CloseHandler mCloseHandler;

    public TinyClosePerform(Page page) {
        this.mPage = page;
    }

    /**
     * True means a prompt was queued and the exit now depends on the front end's reply. False
     * means no prompt was sent, and on the fast double-close path the exit has already been
     * scheduled.
     */
    public boolean performClose () { // 给前端发送 close 事件，并返回 API 时机是否成功
        if (mPage == null) {
            return false;
        }
        final App app = mPage.getApp();
        if (app == null) {
            return false;
        }
        if (!app.isTinyApp()) {
            return false;
        }

        if (!enablePromotionClose(mPage)) {
            return false;
        }

        // The handler's closeTime is stamped when it is created on the IO thread, so the window
        // counts from that moment. A handler left over from a prevented close only triggers the
        // direct exit inside that window.
        if (mCloseHandler != null && System.currentTimeMillis() - mCloseHandler.closeTime < 500) { // 0.5 之内收到了两次退出操作，直接退出
            RVLogger.d(TAG, "exitSession two fast closeClick exit");
            performCloseInner(app, mPage, 0L);
            return false;
        } else {
            // 发送 close 事件给前端
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "exitSession send close msg");
                    // A new handler replaces any earlier one and restarts the 500 ms window for
                    // this prompt.
                    mCloseHandler = new CloseHandler(app, mPage);
                    EngineUtils.sendToRender(mPage.getRender(), "promotionClose", null, mCloseHandler);
                    AppContext appContext = app.getAppContext();
                    if (appContext != null) {
                        exposeSendClose(appContext.getContext(), app.getAppId());
                    }
                }
            });

            // This is returned before the runnable runs, so true does not mean the message has
            // reached the render.
            return true;
        }
    }

    private void performCloseInner(final App targetApp, final Page targetPage, final long delay) {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The exit event goes only to an app that has not exited, and only when the page
                // is a NebulaPage.
                if (targetApp != null && !targetApp.isExited()) { // 判断App是否已经退出
                    RVLogger.d(TAG, "exitSession performClose delays = " + delay);
                    if (targetPage instanceof NebulaPage) {
                        ((NebulaPage)targetPage).sendEvent("exitSession", null);
                    }
                }
                // Cleared in every case, so the next close starts a fresh prompt instead of taking
                // the fast-exit path.
                mCloseHandler = null;
            }
        }, delay);
    }

    private void exposeSendClose(Context context, String appId) {
        boolean flag = context != null;  // 在 Context 为空的情况下，就不上报日志
        flag &= !TextUtils.isEmpty(appId);

        if (flag) {
            TinyAppLoggerUtils.markSpmExpose(context, "a192.b9515.c38019.d76750", "appId", appId);
        }
    }

    /**
     * Three gates must all pass: the app's own config, the global limits, and the shown counts
     * kept in cross-process storage. Any exception along the way yields false.
     */
    private boolean enablePromotionClose(Page page) {
        try {
            String appId = page.getApp().getAppId();
            if (TextUtils.isEmpty(appId)) {
                RVLogger.d(TAG, "promotion enable false by appId null");
                return false;
            }

            // app config
            TaConfigProvider taConfigProvider = (TaConfigProvider)H5Utils.getProvider(TaConfigProvider.class.getName());
            String config = taConfigProvider.getTinyAppConfig(appId, "miniAppCloseIntercept");
            RVLogger.d(TAG, "appx config = " + config);

            JSONObject appx = JSONUtils.parseObject(config);
            int enable = JSONUtils.getInt(appx, "appXPromotionModalClose");
            // When the app flag is not 1, the debug switch set to "no" (in any letter case) still
            // lets the remaining checks decide.
            if (enable != 1) {
                String debug = H5WalletWrapper.getConfigWithProcessCache("h5_promotionCloseConfigDebug");
                RVLogger.d(TAG, "promotion enable false by appx config debugflag = " + debug);

                if (!"no".equalsIgnoreCase(debug)) {
                    return false;
                }
            }

            int limitApp = 0;
            int limitTotal = 0;
            int limitToday = 0;
            String tipsConfig = H5WalletWrapper.getConfigWithProcessCache("h5_promotionCloseConfig");
            JSONObject tipsObj = JSONUtils.parseObject(tipsConfig);
            if (tipsObj != null) {
                limitApp = JSONUtils.getInt(tipsObj, "app");
                limitTotal = JSONUtils.getInt(tipsObj, "total");
                limitToday = JSONUtils.getInt(tipsObj, "today");
            }

            // A missing or zero limit turns prompts off entirely, rather than meaning there is no
            // limit.
            if (tipsObj == null || limitApp == 0 || limitTotal == 0 || limitToday == 0) {
                RVLogger.d(TAG, "promotion enable false by config null or 0");
                return false;
            }

            int showApp = 0;
            int showTotal = 0;
            int showToday = 0;
            String showTips = H5IpcStorageUtil.getStringConfig("currentPromotionCloseTips", null);
            RVLogger.d(TAG, "promotion close map = " + showTips);
            JSONObject showObj = JSONUtils.parseObject(showTips);
            if (showObj != null) {
                // The per-app count is stored under the appId itself as the key, next to the
                // "total" and "today" keys.
                showApp = JSONUtils.getInt(showObj, appId);
                showTotal = JSONUtils.getInt(showObj, "total");
                showToday = JSONUtils.getInt(showObj, "today");

                // 计算当天次数，如果时间不是今天，直接置0
                long latest_date = JSONUtils.getLong(showObj, "latest_tip_date", 0);
                // A missing date reads as 0, which is not today, so the daily count restarts. For
                // example, today=3 stored yesterday becomes 0 and passes a today limit of 1.
                if (!DateUtils.isToday(latest_date)) {
                    showToday = 0;
                }
            }

            // A count that has reached its limit blocks further prompts;
            // with app=2, shown 1 passes and 2 blocks.
            if (showApp >= limitApp) {
                RVLogger.d(TAG, "promotion enable false by app");
                return false;
            }
            if (showTotal >= limitTotal) {
                RVLogger.d(TAG, "promotion enable false by total");
                return false;
            }
            if (showToday >= limitToday) {
                RVLogger.d(TAG, "promotion enable false by today");
                return false;
            }
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "enablePromotionClose exception", e);
        }
        return false;
    }

    /**
     * Callback for the prompt reply; it keeps the app and page that were captured when the prompt
     * was sent.
     */
    private class CloseHandler implements SendToRenderCallback {

        public long closeTime = System.currentTimeMillis();
        public App app;
        public Page page;

        public CloseHandler(App app, Page page) {
            this.app = app;
            this.page = page;
        }

        @Override
        public void onCallBack(JSONObject result) {
            // Either key being true keeps the app open; a result with neither key true leads to
            // the exit.
            boolean pervent = JSONUtils.getBoolean(result, "prevent", false) || JSONUtils.getBoolean(result, "prevented", false);
            RVLogger.d(TAG, "close event prevent " + pervent);
            if (pervent) {
                return;
            } else {
                performCloseInner(app, page, 0);
            }
        }
    }
}
