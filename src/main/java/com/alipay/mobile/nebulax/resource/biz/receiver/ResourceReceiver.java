/*
 * Reacts to process-launch and login events for the resource layer. A launch builds the global
 * init task and runs it at once if an account is logged in; otherwise the task waits in the static
 * pendingInitTask field. A login in the main process schedules work on the idle executor.
 * Depending on the kind of login, that work resets or refreshes app scores, triggers app updates
 * or pre-download, and may clear the package pools, then runs any pending init task.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.ResourcePackagePool;
import com.alipay.mobile.nebulax.resource.api.ResourceEvent;
import com.alipay.mobile.nebulax.resource.api.credit.NXAppCreditList;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.NebulaXResource;

public class ResourceReceiver {

    /**
     * Set after the first automatic login is handled, so later automatic logins in the same
     * process do nothing.
     */
    private static boolean hasHandleAuthLogin;
    private static final ResourceReceiver instance = new ResourceReceiver();
    /**
     * Shared between launch and login handling: a non-null value means global init is still owed,
     * and it is cleared after running so that init runs once.
     */
    private static Runnable pendingInitTask = null;

    public static ResourceReceiver getInstance() {
        return instance;
    }

    public void dispatchEvent(ResourceEvent event, Bundle finishParams) {
        switch (event) {
            case PROCESS_LAUNCH:
                runInitOnLaunch();
                break;
            case LOGIN:
                // Absent keys read as false, so a bundle without these flags is handled as an
                // automatic login.
                boolean switchAccount = BundleUtils.getBoolean(finishParams, "isSwitchAccount", false);
                boolean firstLogin = BundleUtils.getBoolean(finishParams, "isFirstLogin", false);
                boolean withPwd = BundleUtils.getBoolean(finishParams, "isWithPwd", false);
                onLogin(switchAccount, firstLogin, withPwd);
                break;
            default:
                break;
        }
    }

    private void runInitOnLaunch() {
        pendingInitTask = new Runnable() {
            @Override
            public void run() {
                RVLogger.d("NebulaX.AriverRes:EventHandler", "do init stuff");
                NebulaXResource.doGlobalInit();
            }
        };
        RVAccountService accountService = RVProxy.get(RVAccountService.class);
        if (accountService != null && accountService.isLogin()) {
            pendingInitTask.run();
            pendingInitTask = null;
        } else {
            RVLogger.d("NebulaX.AriverRes:EventHandler", "not do init stuff when not Login");
        }
    }

    private void onLogin(final boolean isSwitchAccount, final boolean isFirstLogin, final boolean isWithPwd) {
        RVLogger.d("NebulaX.AriverRes:EventHandler", "onLogin, switchAccount: " + isSwitchAccount + ", firstLogin: " + isFirstLogin + ", withPwd: " + isWithPwd);
        // Outside the main process nothing runs, including any pending init task.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
            @Override
            public void run() {
                // 切换账号时，清空app score信息，并清空资源缓存
                if (isSwitchAccount) {
                    // 清空app score信息
                    NXAppCreditList.getInstance().clearAppScoreInfo();
                    // Scores are cleared first, then refreshed for the new account before the
                    // package caches are dropped.
                    updateScoreAndNebulaApps();
                    clearResourcesOnSwitchAccount();
                } else if (isFirstLogin || isWithPwd) {
                    // 用户第一次登录或者密码登录，更新app score信息，并触发所有NebulaX app更新
                    updateScoreAndNebulaApps();
                } else if(!hasHandleAuthLogin){
                    // 用户自动登录，只更新app score信息
                    hasHandleAuthLogin = true;
                    NXAppCreditList.getInstance().checkPreInstallApp();
                    NXAppCreditList.getInstance().updateAppScoreInfo(false, null);
                    // 检查是否需要预下载，并触发预下载
                    PreDownloadUtil.preDownload("auto_login");
                } else {
                    // Returning here skips the pending init task, so a repeated automatic login
                    // does not run it.
                    RVLogger.d("NebulaX.AriverRes:EventHandler", "sHasHandleAuthLogin, return");
                    return;
                }
                if (pendingInitTask != null) {
                    pendingInitTask.run();
                    pendingInitTask = null;
                }
            }
        });

    }

    // 切换账号的时候，是否清空资源及应用缓存
    private static void clearResourcesOnSwitchAccount() {
        // 默认需要清空
        String clearOnSwitchAccount = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_clearResourceSwitchAccount", "");
        // Only the value no, in any letter case, keeps the pools; the empty default or any other
        // value such as yes clears both the global and the per-app package pools.
        if ("no".equalsIgnoreCase(clearOnSwitchAccount)) {
            // 不需要清空
            return;
        }
        GlobalPackagePool.getInstance().removeAll();
        ResourcePackagePool.getInstance().removeAll();
    }

    private static void updateScoreAndNebulaApps() {
        RVLogger.d("NebulaX.AriverRes:EventHandler", "updateScoreAndNebulaApps");
        // Defaults to true; when turned off, a login neither refreshes scores here nor triggers
        // the update of all apps.
        boolean needTriggerAll = RVProxy.get(RVConfigService.class).getConfigBoolean("nebulax_triggerUpdateAllWhenLogin", true);
        if (needTriggerAll) {
            NXAppCreditList.getInstance().updateAppScoreInfo(true, null);
            NXResourceUtils.updateAllApp(true);
        }
    }
}
