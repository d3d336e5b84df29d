/*
 * Decides the SETUP prepare step for development launches of ALIPAY-type instances. before() may
 * force a synchronous update, then sends an RPC authorization whose callback either advances the
 * controller or fails it with error code "8" and a toast. After the START step, DEBUG or TRIAL
 * launches are added to the client's recent debug apps. All methods read the PrepareContext stored
 * by init, so init must run first.
 */
package com.alipay.mobile.nebulax.resource.advice.tiny;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alipay.mobile.nebula.provider.H5BugMeRpcAuthProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.api.ClientProxy;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;

public class TinyDevModeInterceptor implements StepInterceptor {
    private static final String TAG = "NebulaX.AriverRes:TinyDevModeInterceptor";
    /**
     * Assigned only in init. Every other method dereferences it for start params and the app id.
     */
    private PrepareContext context;

    @Override
    public void init(PrepareContext context, PrepareCallback prepareCallback) {
        this.context = context;
    }

    @Override
    public boolean onError(PrepareException e, PrepareController prepareController) {
        // "8" is the code authorizeDevApp puts on its PrepareException when authorization is
        // refused, so only that error returns true.
        if ("8".equals(e.getCode())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {

    }

    @Override
    public boolean before(PrepareStep prepareStep, final PrepareController prepareController) {
        // Only the SETUP step of a dev-source launch with an ALIPAY instance type is intercepted;
        // its outcome is decided later in the authorization callback. Every other step returns
        // false without touching the controller.
        if (prepareStep.getType() == StepType.SETUP
                && MultiInstanceUtils.getInstanceTypeFromParam(context.getStartParams()) == InstanceType.ALIPAY
                && AppInfoScene.isDevSource(context.getStartParams())) {//setup step & alipay's devApp

            // The enbsv start param is treated as a version. Forced sync update is chosen when it
            // is non-empty and either no app model exists yet or AppInfoUtil.compareVersion ranks
            // it above the app model's version. An empty enbsv leaves updateMode as it was.
            String nbApi = BundleUtils.getString(context.getStartParams(), "enbsv");
            if (!TextUtils.isEmpty(nbApi)
                    && ( null == context.getAppModel() || AppInfoUtil.compareVersion(nbApi, context.getAppModel().getAppVersion()) > 0) ) {
                context.updateMode = UpdateMode.SYNC_FORCE;
            }

            authorizeDevApp(prepareController);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Case-insensitive match of the nbtoken start param against "appcenter".
     */
    private static boolean isAppCenterToken(Bundle params) {
        return "appcenter".equalsIgnoreCase(BundleUtils.getString(params, "nbtoken"));
    }

    /**
     * Records the app only when all of these hold: the launch is dev-source, the token is not the
     * appcenter one, the scene is DEBUG or TRIAL, and the business proxy returns an EntryInfo.
     * Title, icon and slogan come from that entry; scene and version come from nbsn and nbsv.
     */
    private void addRecentDebugApp() {
        Bundle startParams = context.getStartParams();
        if (AppInfoScene.isDevSource(startParams) && !isAppCenterToken(startParams)) {
            AppInfoScene scene = AppInfoScene.extractScene(startParams);
            boolean isDebugApp = scene == AppInfoScene.DEBUG;
            boolean isTrailApp = scene == AppInfoScene.TRIAL;
            if (isDebugApp || isTrailApp) {
                NXResourceBizProxy resourceBizProxy = RVProxy.get(NXResourceBizProxy.class);
                EntryInfo entryInfo = resourceBizProxy.getEntryInfo(context.getAppId());
                RVLogger.d(TAG, "tryAddRecentAppForDebugMode: " + entryInfo);
                if (entryInfo != null) {
                    String appId = context.getAppId();
                    String appName = entryInfo.title;
                    String appLogo = entryInfo.iconUrl;
                    String appDesc = entryInfo.slogan;
                    String sScene = BundleUtils.getString(startParams, "nbsn");
                    String apSv = BundleUtils.getString(startParams, "nbsv");

                    ClientProxy clientProxy = RVProxy.get(ClientProxy.class);
                    clientProxy.addRecentAppForDebugMode(appId, sScene, apSv, appName, appLogo, appDesc, null);
                }
            }
        }
    }

    /**
     * Scene, version and token are read from the original start params with empty-string defaults,
     * while the resulting whitelist is written into the current start params.
     */
    private void authorizeDevApp(final PrepareController controller) {
        String devAppId = context.getAppId();
        // 获取启动参数中的scene、sv、token
        String scene = context.getOriginStartParams().getString("nbsn", "");
        String sv = context.getOriginStartParams().getString("nbsv", "");
        String token = context.getOriginStartParams().getString("nbtoken", "");
        // the token itself is not written to the log
        RVLogger.d(TAG, "devAppId : " + devAppId + " nbsn : " + scene + " nbsv : " + sv + " token : "
                + (TextUtils.isEmpty(token) ? "" : "***"));

        H5BugMeRpcAuthProvider h5BugMeRpcAuthProvider = H5Utils.getProvider(H5BugMeRpcAuthProvider.class.getName());
        if (null != h5BugMeRpcAuthProvider) {
            h5BugMeRpcAuthProvider.rpcAuth(devAppId, scene, null, token, new H5BugMeRpcAuthProvider.AuthRpcCallback() {
                @Override
                public void onResponse(boolean pass, boolean isSuperUser, String[] bizApiArray) {
                    RVLogger.d(TAG, "pass : " + pass + " isSuperUser : " + isSuperUser);
                    if (pass) {
                        // Each allowed api is URL-encoded and followed by "|", so ["a","b"]
                        // becomes "a|b|". A null or empty array yields an empty string.
                        StringBuilder sb = new StringBuilder();
                        if (null != bizApiArray) {
                            for (String s : bizApiArray) {
                                sb.append(UrlUtils.encode(s));
                                sb.append("|");
                            }
                        }
                        // The whitelist is stored before moveToNext so later steps reading the
                        // start params see it. A null bundle skips the store but the step still
                        // advances.
                        Bundle startParams = context.getStartParams();

                        if (null != startParams) {
                            startParams.putString("domainWhiteList", sb.toString());
                        }
                        controller.moveToNext();
                    } else {
                        // The error is marked to show the failure, and its code "8" is what
                        // onError matches. The toast is posted after the controller is moved to
                        // error.
                        PrepareException prepareException = new PrepareException("8", "dev rpc error");
                        prepareException.setNeedShowFail(true);
                        controller.moveToError(prepareException);
                        showNoPermissionToast();
                    }
                }
            });
        }
    }

    private void showNoPermissionToast() {
        // The toast is created and shown on the main thread via ExecutorUtils.runOnMain, whatever
        // thread the callback ran on. Any Throwable is logged, not rethrown.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    Application application = Utils.getApplicationContext();
                    if (application != null) {
                        Toast.makeText(application, "抱歉，您未获得此应用的使用权限", Toast.LENGTH_LONG).show();
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    @Override
    public boolean after(PrepareStep prepareStep, PrepareController prepareController) {
        // Only the START step triggers the recent-app record, and false is returned for every
        // step.
        if (prepareStep.getType() == StepType.START) {
            this.addRecentDebugApp();
        }
        return false;
    }
}
