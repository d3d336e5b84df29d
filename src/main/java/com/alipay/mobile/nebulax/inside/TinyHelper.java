/*
 * Gives static entry points for an embedding host: it toggles the privacy agreement from a remote
 * config flag, launches mini apps and H5 pages through the launcher context, forwards foreground
 * and background events, triggers log uploads and records entry exposure and click events. App
 * updates run as a callback chain: an updater is built, UpdateAppCallbackImpl receives the
 * returned models, each model passing the version check has its main package downloaded and then
 * installed, and its plugins are downloaded and then installed in parallel. All results reach the
 * caller's PackageInstallCallback. The class holds no state between calls.
 */
package com.alipay.mobile.nebulax.inside;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.model.tinyapp.TinyAppJumpModel;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TinyHelper {
    private static final String TAG = "TinyHelper";

    /**
     * When true, agreement is not set directly: it follows the "ta_disableLogUpload" config value,
     * read now with default "false", and a listener re-applies each later change, so switching the
     * flag on after agreement withdraws it. When false, agreement is cleared directly and no
     * listener is registered.
     */
    public static void setUserAgreed(boolean userAgreed) {
        if (userAgreed) {
            setUserAgreedInner(RVProxy.get(RVConfigService.class).getConfig("ta_disableLogUpload", "false", new RVConfigService.OnConfigChangeListener() {
                @Override
                public void onChange(String newValue) {
                    setUserAgreedInner(newValue);
                }
            }));
        } else {
            PrivacyUtil.setAgreed(ContextHolder.getContext(), false);
        }
    }

    /**
     * Only "yes" or "true", case-insensitive, count as disabling log upload and so record
     * disagreement; every other value, including null or "no", records agreement. Example: "TRUE"
     * gives setAgreed(false), "1" gives setAgreed(true).
     */
    private static void setUserAgreedInner(String newValue) {
        boolean disableLogUpload = newValue != null && (newValue.equalsIgnoreCase("yes") || newValue.equalsIgnoreCase("true"));
        if (disableLogUpload) {
            Log.i(TAG, "setAgreed false");
            PrivacyUtil.setAgreed(ContextHolder.getContext(), false);
        } else {
            Log.i(TAG, "setAgreed true");
            PrivacyUtil.setAgreed(ContextHolder.getContext(), true);
        }
    }

    /**
     * The appId is concatenated into the query without encoding, so characters such as '&' in it
     * would change the parsed query; e.g. "123" yields ".../startapp?appId=123". The URI is then
     * handed to the scheme service found by interface name.
     */
    public static void startTinyAppByScheme(String targetAppId) {
        Uri data = Uri.parse("alipays://platformapi/startapp?appId=" + targetAppId);
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.process(data);
    }

    /**
     * The URL reaches the started app only as the "url" string in the start bundle.
     */
    public static void startH5(String url) {
        Bundle params = new Bundle();
        params.putString("url", url);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000067", params);
    }

    /**
     * Passes a null bundle, so the app starts with no extra parameters.
     */
    public static void startTinyApp(String targetAppId) {
        startTinyApp(targetAppId, null);
    }

    public static void startTinyApp(String targetAppId, Bundle bundle) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, targetAppId, bundle);
    }

    /**
     * The only start parameter is "debug" set to "framework".
     */
    public static void startTinyAppForAppxDebug(String appId) {
        Bundle params = new Bundle();
        params.putString("debug", "framework");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, params);
    }

    /**
     * Both notifications send a fixed client event name with no payload; only the event names
     * differ.
     */
    public static void notifyGoToBackground() {
        LoggerFactory.getLogContext().notifyClientEvent("gotoBackground", null);
    }

    public static void notifyGoToForeground() {
        LoggerFactory.getLogContext().notifyClientEvent("ClientEvent_GotoForeground", null);
    }

    /**
     * Returns at once; the work runs off the main thread under the "URGENT_DISPLAY" type, and any
     * failure is only logged by the inner method, so the caller gets no result.
     */
    public static void startTinyAppWithAuth(final Context context, final String appId, final String alipayUserId,
                                            final String authToken, final Bundle params) {
        H5Utils.runNotOnMain("URGENT_DISPLAY", new Runnable() {
            @Override
            public void run() {
                startTinyAppWithAuthInner(context, appId, alipayUserId, authToken, params);
            }
        });
    }

    /**
     * An empty taskId takes the manual-upload path, which uses only appId (as accountName) and a
     * fixed 24-hour window and ignores userId, fromTime and toTime. A non-empty taskId sends one
     * task to the monitor service, where string times are checked and replaced by the same window
     * if missing or unparsable. Every Throwable is swallowed, so failures are silent.
     */
    public static void uploadAppLog(Context context, String appId, String userId, String taskId, String fromTime, String toTime) {
        try {
            long toTimeValue = System.currentTimeMillis();
            // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int before widening to long;
            // e.g. a current time of 1,000,000,000,000 gives a start of 999,913,600,000.
            long formTimeValue = toTimeValue - 24 * 3600 * 1000;
            if (TextUtils.isEmpty(taskId)) {
                Bundle params = new Bundle();
                params.putString("bizType", "h5plugin.uploadLog");
                params.putString("taskType", "applog");
                params.putString("networkCondition", "any");
                params.putLong("fromTime", formTimeValue);
                params.putLong("toTime", toTimeValue);
                params.putString("accountName", appId);
                // A null callback, so the upload outcome is never reported back.
                MonitorFactory.getMonitorContext().uploadLogByManualTrigger(params, null);
            } else {
                // The intent is made explicit by package and class, and the action is derived from
                // the package name; e.g. package "a.b" gives "a.b.push.action.MONITOR_RECEIVED".
                String pkgName = context.getPackageName();
                Intent intent = new Intent();
                intent.setPackage(pkgName);
                intent.setClassName(context, "com.alipay.mobile.logmonitor.ClientMonitorService");
                intent.setAction(pkgName + ".push.action.MONITOR_RECEIVED");

                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                // One pattern serves both to check caller strings and to format the default
                // bounds, so sent values always use it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                object.put("taskId", TextUtils.isEmpty(taskId) ? "manual" : taskId);
                object.put("type", "applog");
                object.put("network", "any");
                // Parsing only validates: a readable string is sent exactly as the caller gave it,
                // not reformatted. An unreadable one such as "yesterday" is nulled so the default
                // start, now minus 24 hours, replaces it.
                if (!TextUtils.isEmpty(fromTime)) {
                    try {
                        sdf.parse(fromTime);
                    } catch (Exception e) {
                        RVLogger.e(TAG, "uploadAppLog, ", e);
                        fromTime = null;
                    }
                }
                if (TextUtils.isEmpty(fromTime)) {
                    fromTime = sdf.format(new Date(formTimeValue));
                }
                // Same check for the end bound, which defaults to the current time.
                if (!TextUtils.isEmpty(toTime)) {
                    try {
                        sdf.parse(toTime);
                    } catch (Exception e) {
                        RVLogger.e(TAG, "uploadAppLog, ", e);
                        toTime = null;
                    }
                }
                if (TextUtils.isEmpty(toTime)) {
                    toTime = sdf.format(new Date(toTimeValue));
                }
                object.put("from", fromTime);
                object.put("to", toTime);
                array.add(object);

                // The task list is sent as a JSON array string holding the single task object,
                // next to the user id.
                intent.putExtra("config_msg_tasks", array.toJSONString());
                intent.putExtra("config_msg_userid", userId);
                // A null ComponentName means the service could not be started; it is only logged,
                // with no retry or caller notice.
                ComponentName componentName = OreoServiceUnlimited.startService(context, intent);
                if (componentName == null) {
                    LoggerFactory.getTraceLogger().error(TAG, "syncRequestLogConfig: start service for diagnose occured error");
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Shared by single and batch updates: on success, every returned model goes through the
     * version check and download below; errors are logged and reported to installCallback as a
     * failed result.
     */
    private static class UpdateAppCallbackImpl implements UpdateAppCallback {
        /**
         * May be null: onError and the plugin adapter check it, but the main-package install
         * receives it as is.
         */
        private PackageInstallCallback mInstallCallback;

        public UpdateAppCallbackImpl(PackageInstallCallback installCallback) {
            mInstallCallback = installCallback;
        }

        @Override
        public void onSuccess(List<AppModel> appModels) {
            RVLogger.d(TAG, "update app success, size: " + appModels.size() + ", " + appModels.toString());

            // Nothing is reported here; results come only from the later install callbacks, so a
            // model that fails the version check yields no callback at all.
            downloadAndInstallApp(appModels, mInstallCallback);
        }

        @Override
        public void onError(UpdateAppException e) {
            // The exception message becomes the failure string passed to the callback.
            RVLogger.e(TAG, "update app error, ", e);
            if (mInstallCallback != null) {
                mInstallCallback.onResult(false, e.getMessage());
            }
        }
    }

    /**
     * Both batch entry points catch every Throwable, so a request that throws is logged and the
     * callback is never invoked.
     */
    public static void batchDownloadAndInstallAPApps(Map<String, String> requestApps, PackageInstallCallback installCallback) {
        // Null params make the updater use its default instance.
        try {
            batchDownloadAndInstallApps(requestApps, installCallback, null);
        } catch (Throwable e) {
            RVLogger.e(TAG, "downloadApps , ", e);
        }
    }

    /**
     * Marks the request with the TAOBAO instance-type value under "_mp_code" so the updater is
     * built for that instance.
     */
    public static void batchDownloadAndInstallTBApps(Map<String, String> requestApps, PackageInstallCallback installCallback) {
        try {
            Bundle params = new Bundle();
            params.putString("_mp_code", InstanceType.TAOBAO.getValue());
            batchDownloadAndInstallApps(requestApps, installCallback, params);
        } catch (Throwable e) {
            RVLogger.e(TAG, "downloadApps , ", e);
        }
    }

    /**
     * appId and version stay null because the requestApps map names the apps; the force flag,
     * SYNC_FORCE mode and ONLINE scene make the update query online rather than reuse cached info.
     */
    private static void batchDownloadAndInstallApps(Map<String, String> requestApps, PackageInstallCallback installCallback, Bundle params) {
        UpdateAppParam appParam = new UpdateAppParam(null, null);
        appParam.setForce(true);
        appParam.setUpdateMode(UpdateMode.SYNC_FORCE);
        appParam.setQueryScene(AppInfoScene.ONLINE);
        appParam.setRequestApps(requestApps);
        AppUpdaterFactory.createUpdater(null, params)
                .updateApp(appParam, new UpdateAppCallbackImpl(installCallback));
    }

    /**
     * Same wrappers as the batch ones for one app: a throwing request is logged and the callback
     * is never called.
     */
    public static void downLoadAndInstallAPApp(String appId, String version, PackageInstallCallback installCallback) {
        try {
            downloadAndInstallApp(appId, version, installCallback, null);
        } catch (Throwable e) {
            RVLogger.e(TAG, "downLoadAndInstallAPApp, ", e);
        }
    }

    public static void downLoadAndInstallTBApp(String appId, String version, PackageInstallCallback installCallback) {
        try {
            Bundle params = new Bundle();
            params.putString("_mp_code", InstanceType.TAOBAO.getValue());
            downloadAndInstallApp(appId, version, installCallback, params);
        } catch (Throwable e) {
            RVLogger.e(TAG, "downLoadAndInstallAPApp, ", e);
        }
    }

    /**
     * Same settings as the batch path, but the single app and version go into the param and also
     * key the updater.
     */
    private static void downloadAndInstallApp(String appId, String version, PackageInstallCallback installCallback, Bundle params) {
        UpdateAppParam appParam = new UpdateAppParam(appId, version);
        appParam.setForce(true);
        appParam.setUpdateMode(UpdateMode.SYNC_FORCE);
        appParam.setQueryScene(AppInfoScene.ONLINE);
        AppUpdaterFactory.createUpdater(appId, params)
                .updateApp(appParam, new UpdateAppCallbackImpl(installCallback));
    }

    /**
     * For each model, only a compareVersion result of 1 for the returned version against the
     * installed one starts downloads; any other result skips the model silently. The main package
     * and its plugins download in parallel, so one caller callback may receive one result from the
     * main install plus one per plugin outcome.
     */
    private static void downloadAndInstallApp(List<AppModel> appModels, PackageInstallCallback installCallback) {
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        for (AppModel appModel : appModels) {
            if (RVResourceUtils.compareVersion(appModel.getAppVersion(), resourceManager.getInstalledAppVersion(appModel.getAppId())) == 1) {
                // download main pkg
                resourceManager.downloadApp(appModel, true, new InsideMainPkgDownloadCallbackImpl(appModel, installCallback));

                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                if (plugins != null && plugins.size() > 0) {
                    RVProxy.get(RVPluginResourceManager.class).downloadPlugins(appModel, plugins, new InsidePluginDownloadCallback(appModel, plugins, new InsidePluginInstallCallback(installCallback)));
                }
            }
        }
    }

    /**
     * A missing app model yields false without asking the resource manager.
     */
    public static boolean isAppIdAvailable(String appId) {
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(appId));
        return appModel == null ? false : RVProxy.get(RVResourceManager.class).isAvailable(appModel);
    }

    /**
     * Only onFinish acts: a failed or cancelled main download is just logged or ignored, so the
     * caller's callback is not told of it.
     */
    private static class InsideMainPkgDownloadCallbackImpl implements PackageDownloadCallback {
        private AppModel mAppModel;
        private PackageInstallCallback mInstallCallback;

        public InsideMainPkgDownloadCallbackImpl(AppModel appModel, PackageInstallCallback installCallback) {
            mAppModel = appModel;
            mInstallCallback = installCallback;
        }

        @Override
        public void onPrepare(String appId) {

        }

        @Override
        public void onFinish(String appId) {
            RVLogger.d(TAG, "download main pkg finish " + appId);
            // The caller's callback goes straight to the resource manager, so the main install
            // result comes from there.
            RVProxy.get(RVResourceManager.class).installApp(mAppModel, mInstallCallback);
        }

        @Override
        public void onFailed(String appId, int i, String s) {
            RVLogger.d(TAG, "download app failed: " + appId + ", " + i + ", " + s);
        }

        @Override
        public void onCancel(String appId) {

        }

        @Override
        public void onProgress(String s, int i) {

        }
    }

    /**
     * Waits for all plugins to download and then installs the same list; download failures,
     * overall or per plugin, are only logged and never reach the caller.
     */
    private static class InsidePluginDownloadCallback implements PluginDownloadCallback {
        private AppModel mAppModel;
        private List<PluginModel> mPlugins;
        private InsidePluginInstallCallback mInstallCallback;

        public InsidePluginDownloadCallback(AppModel appModel, List<PluginModel> plugins, InsidePluginInstallCallback callback) {
            mAppModel = appModel;
            mPlugins = plugins;
            mInstallCallback = callback;
        }

        @Override
        public void onSuccess() {
            RVLogger.d(TAG, "download plugins pkg finish");
            RVProxy.get(RVPluginResourceManager.class).installPlugins(mAppModel, mPlugins, mInstallCallback);
        }

        @Override
        public void onFailed(int failCode, String errorMsg) {
            RVLogger.d(TAG, "download plugins pkg failed: " + failCode + ", " + errorMsg);
        }

        @Override
        public void onSingleFailed(PluginModel plugin, int failCode, String errorMsg) {
            RVLogger.d(TAG, "download plugins pkg failed: " + plugin.getAppId() + ", " + failCode + ", " + errorMsg);
        }
    }

    /**
     * Maps plugin install results onto the caller's PackageInstallCallback and does nothing when
     * that callback is null.
     */
    private static class InsidePluginInstallCallback implements PluginInstallCallback {
        private PackageInstallCallback mInstallCallback;

        public InsidePluginInstallCallback(PackageInstallCallback installCallback) {
            mInstallCallback = installCallback;
        }

        @Override
        public void onSuccess(List<Pair<PluginModel, String>> list) {
            if (mInstallCallback == null) {
                return;
            }
            // Calls onResult(true, version) once per non-null pair, with the version taken from
            // pair.second; e.g. two installed plugins give two success calls.
            for (Pair<PluginModel, String> pair : list) {
                if (pair != null) {
                    String version = pair.second;
                    mInstallCallback.onResult(true, version);
                }
            }
        }

        @Override
        public void onFailed(int failCode, String errorMsg) {
            // The overall failure and each single-plugin failure both become onResult(false,
            // errorMsg), so the caller may see failures mixed with earlier successes.
            if (mInstallCallback != null) {
                mInstallCallback.onResult(false, errorMsg);
            }
        }

        @Override
        public void onSingleFailed(PluginModel plugin, int failCode, String errorMsg) {
            if (mInstallCallback != null) {
                mInstallCallback.onResult(false, errorMsg);
            }
        }
    }

    /**
     * 记录入口曝光埋点（appId及其版本）
     */
    public static void logAppPresent(String appId, Map<String, String> params) {
        // A null or empty appId records nothing.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
        // An app with no local model is logged with an empty version string rather than skipped.
        String presetVersion = appModel != null ? appModel.getAppVersion() : "";
        // appId and version go into param2 under the seed id; the caller's map goes into param1.
        H5LogUtil.logNebulaTech(H5LogData
                .seedId("H5_AL_SESSION_ENTRY_PRESENT")
                .param2()
                .add("appId", appId)
                .add("version", presetVersion)
                .param1()
                .addMapParam(params));
    }

    /**
     * 记录入口点击埋点（appId及其版本）
     */
    public static void logAppClick(String appId, Map<String, String> params) {
        // Same rules as logAppPresent with a different seed id: nothing for an empty appId, and an
        // empty version when no model exists.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
        String presetVersion = appModel != null ? appModel.getAppVersion() : "";
        H5LogUtil.logNebulaTech(H5LogData
                .seedId("H5_AL_SESSION_ENTRY_CLICK")
                .param2()
                .add("appId", appId)
                .add("version", presetVersion)
                .param1()
                .addMapParam(params));
    }

    /**
     * Builds a jump model with auth login enabled and copies only String values from params; other
     * value types are dropped, e.g. {"page":"x","n":1} passes only page. The action result is only
     * logged as JSON, and any Throwable from building or starting is logged and swallowed.
     */
    private static void startTinyAppWithAuthInner(Context context, String appId, String alipayUserId, String authToken,
                                                             Bundle params) {
        try {
            TinyAppJumpModel tinyAppJumpModel = new TinyAppJumpModel();
            tinyAppJumpModel.setOpenAuthLogin(true);
            tinyAppJumpModel.setAppId(appId);
            tinyAppJumpModel.setAlipayUserId(alipayUserId);
            tinyAppJumpModel.setAuthToken(authToken);
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value instanceof String) {
                        tinyAppJumpModel.putKV(key, (String) value);
                    }
                }
            }
            H5Log.d(TAG, "openMiniProgramByInside..." + "result=" + InsideOperationService.getInstance().startAction(context, tinyAppJumpModel).toJsonString());
        } catch (Throwable t) {
            H5Log.e(TAG, "openMiniProgramByInside..." + "e=" + t);
        }
    }
}
