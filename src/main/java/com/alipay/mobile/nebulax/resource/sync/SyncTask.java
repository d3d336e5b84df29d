/*
 * Parses one sync message, a JSON array of push lines, and applies what it carries to local app,
 * plugin and config storage. run first passes each line's "pl" payload to handleSyncMessage, which
 * sorts it by syncType into a SyncBatch or, for client config and request expiry, acts at once.
 * Only after all lines are read does run write the batch: the newest model of each app, then all
 * plugins, then app discards, then template discards, and last a credit-list refresh if a request
 * expiry is still ahead. Any exception is logged and ends the run.
 */
package com.alipay.mobile.nebulax.resource.sync;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;
import com.alipay.mobile.nebulax.resource.api.credit.NXAppCreditList;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.PreDownloadUtil;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;
import com.alipay.mobile.nebulax.resource.storage.utils.DeepCleanManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SyncTask implements Runnable {

    private final static String TAG = "NebulaX.AriverRes:Sync";
    /**
     * Epoch milliseconds up to which a credit-list refresh is wanted, shared by all tasks; 0 means
     * none is pending.
     */
    private static long expireTime = 0;
    private String message;
    private RVAppInfoManager appInfoManager;
    private NXResourceConfigProxy configProxy;

    SyncTask(String message) {
        this.message = message;
        appInfoManager = RVProxy.get(RVAppInfoManager.class);
        configProxy = RVProxy.get(NXResourceConfigProxy.class);
    }

    @Override
    public final void run() {
        try {
            if (appInfoManager == null) {
                return;
            }

            final SyncBatch batch = new SyncBatch();
            JSONArray jsonArray = JSONUtils.parseArray(this.message);
            if (jsonArray != null && !jsonArray.isEmpty()) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    // A line that is not a JSON object throws here, and the outer catch then drops
                    // the rest of the message, including the whole write phase.
                    JSONObject pushLine = (JSONObject) jsonArray.get(i);
                    final String payload = JSONUtils.getString(pushLine, "pl");
                    if (!TextUtils.isEmpty(payload)) {
                        handleSyncMessage(payload, batch);
                    }
                }

                JSONObject registerSyncJson = H5Utils.getRegisterSyncInfo();
                // delayTime is in seconds, as passed to scheduleMerge; a value of 0 or an empty
                // register-sync config turns the merged predownload off.
                int delayTime = H5Utils.getInt(registerSyncJson, "delayTime");

                //循环写到app info表
                for (Map.Entry<String, List<Pair<AppModel, Long>>> entry : batch.appModels.entrySet()) {
                    if(!InsideUtils.isInside()) {
                        // Outside Inside builds, each item first calls the performance scene
                        // helper's cyclic check before its storage work.
                        PerformanceSceneHelper.getInstance().cyclicScenceCheck();
                    }
                    List<Pair<AppModel, Long>> pairs = entry.getValue();
                    if (pairs != null && !pairs.isEmpty()) {
                        // Only the last pair per app id is written, so when one message carries
                        // versions 1.0 and then 1.1 of an app, only 1.1 is saved.
                        Pair<AppModel, Long> pair = pairs.get(pairs.size() - 1);
                        if (pair != null && pair.first != null) {
                            long insertTime = pair.second == null ? 0 : pair.second;
                            RVLogger.d(TAG, "APP_SYNC " + pair.first.getAppId() + " " + pair.first.getAppVersion() + " ts: " + insertTime);
                            // 先落库
                            AppInfoStorage.getInstance().saveAppInfo(pair.first, false);
                            // A missing syncInfo timeStamp defaults to 0, which skips the
                            // update-time refresh.
                            if (insertTime != 0) {
                                RVProxy.get(RVAppInfoManager.class).refreshUpdateTime(entry.getKey(), pair.second);
                            }
                            final boolean enablePredownload = registerSyncJson != null && !registerSyncJson.isEmpty() && delayTime != 0;
                            if (enablePredownload) {
                                // Before the merge timer fires, the app joins the delayed batch;
                                // once it has fired, scheduleMerge would no longer record it, so
                                // the check runs directly.
                                if (!SyncDownloadController.mergeStarted.get()) {
                                    SyncDownloadController.scheduleMerge(pair.first, "sync_scene", delayTime);
                                } else {
                                    RVLogger.d(TAG,"not merge appId because of delayTime out");
                                    PreDownloadUtil.preDownloadCheck(pair.first, "sync_scene");
                                }
                            } else {
                                RVLogger.d(TAG,"not merge appId because of RVConfigService");
                                PreDownloadUtil.preDownloadCheck(pair.first, "sync_scene");
                            }
                        }
                    }
                }

                for (Map.Entry<String, List<PluginModel>> entry : batch.pluginModels.entrySet()) {
                    if(!InsideUtils.isInside()) {
                        PerformanceSceneHelper.getInstance().cyclicScenceCheck();
                    }
                    List<PluginModel> pluginModels = entry.getValue();
                    if (pluginModels != null && !pluginModels.isEmpty()) {
                        // Unlike apps, every plugin version received for an app id is saved, not
                        // just the last.
                        PluginStorage.getInstance().savePluginModelList(pluginModels);
                    }
                }
                // Discards run after the app writes; a discard line has already removed earlier
                // queued models of the same app id from the batch, but an app line after the
                // discard adds it back.
                for (DiscardedApp discardedApp : batch.discardedApps) {
                    if(!InsideUtils.isInside()) {
                        PerformanceSceneHelper.getInstance().cyclicScenceCheck();
                    }
                    discardApp(discardedApp);
                }
                for (Pair<String, String> discardedTemplate : batch.discardedTemplates) {
                    if(!InsideUtils.isInside()) {
                        PerformanceSceneHelper.getInstance().cyclicScenceCheck();
                    }
                    discardTemplate(discardedTemplate);
                }
                // A refresh runs only while now is before expireTime; an expiry already past
                // leaves the value in place until a later Request raises it.
                if (expireTime > 0 && System.currentTimeMillis() < expireTime) {
                    RVLogger.d(TAG, "updateAppScoreInfo from sync");
                    NXAppCreditList.getInstance().updateAppScoreInfo(true, null);
                    //clean the expire time,prevent repeat updateAppScoreInfo
                    expireTime = 0;
                }
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "sync exception", throwable);
        }
    }

    /**
     * Template discards carry the template's app id and a package url that may be null; every app
     * id the query returns loses its stored update time.
     */
    private static void discardTemplate(Pair<String, String> discardedTemplate) {
        RVLogger.d(TAG, "TEMPLATE_DISCARD_SYNC with appId: " + discardedTemplate.first + " packageUrl:" + discardedTemplate.second);
        // 清除使用该模板的应用的更新时间
        for (String appId : AppInfoStorage.getInstance().getAllHighestAppInfoWithTemplateId(discardedTemplate.first, discardedTemplate.second)) {
            AppStatusStorage.getInstance().clearUpdateTime(appId);
        }
    }

    /**
     * Reads syncType, syncInfo and its timeStamp (default 0) from the payload; protocol version
     * exactly "1.0" selects the list-of-strings format, anything else the legacy object format.
     * App, plugin and discard entries go into the batch, while CLIENT_SYNC and Request take effect
     * immediately.
     */
    private void handleSyncMessage(final String payload, final SyncBatch syncBatch) {
        JSONObject jsonObject = JSONUtils.parseObject(payload);
        String syncType = JSONUtils.getString(jsonObject, "syncType");
        JSONObject syncInfo = JSONUtils.getJSONObject(jsonObject, "syncInfo", null);
        long timeStamp = JSONUtils.getLong(syncInfo, "timeStamp", 0L);

        JSONObject protocol = JSONUtils.getJSONObject(syncInfo, "protocol", null);
        String version = JSONUtils.getString(protocol, "version");
        boolean isIncremental = "1.0".equals(version);

        if ("APP_SYNC".equals(syncType)) {
            if (isIncremental) {
                // protocol 1.0 format
                handleAppInfoList(syncBatch, syncInfo, timeStamp);
            } else {
                // legacy format
                handleLegacyAppSync(syncBatch, syncInfo, timeStamp);
            }
        } else if ("CLIENT_SYNC".equals(syncType)) {
            JSONObject clientConfig = JSONUtils.getJSONObject(syncInfo, "clientConfig", null);
            if (clientConfig != null && !clientConfig.isEmpty()) {
                for (String key : clientConfig.keySet()) {
                    // Each clientConfig value is stored in its string form under its own key.
                    configProxy.putConfig(key, clientConfig.getString(key));
                }
            }
        } else if ("Request".equals(syncType)) {
            // expire is read as seconds and scaled to milliseconds; the larger of it and the
            // current expireTime is kept, so 30 followed by 20 leaves 30000.
            long tempExpireTime = TypeUtils.parseLong(JSONUtils.getString(syncInfo, "expire")) * 1000;
            expireTime = tempExpireTime > expireTime ? tempExpireTime : expireTime;
            RVLogger.d(TAG, "expireTime : " + expireTime);
        } else if ("APP_DISCARD_SYNC".equals(syncType)) {
            if (isIncremental) {
                // protocol 1.0 format
                JSONArray appArray = JSONUtils.getJSONArray(syncInfo, "appInfoList", null);
                if (appArray != null) {
                    for (int i = 0, size = appArray.size(); i < size; i++) {
                        AppModel appModel = NXResourceUtils.fromStringV1(appArray.getString(i), AppInfoScene.ONLINE);
                        if (appModel != null) {
                            // The 1.0 format reuses the online-scene parser, so app id, version
                            // and extend infos come from the same fields as in an app sync.
                            syncBatch.discardedApps.add(new DiscardedApp(appModel.getAppId(), appModel.getAppVersion(), appModel.getExtendInfos()));
                            // Dropping queued models means an app that was both synced and
                            // discarded earlier in the same message is not saved.
                            syncBatch.appModels.remove(appModel.getAppId());
                        }
                    }
                }
            } else {
                // legacy format
                JSONObject appObject = JSONUtils.getJSONObject(syncInfo, "app", null);
                if (appObject != null) {
                    String appId = appObject.getString("app_id");
                    String version1 = appObject.getString("version");
                    // Legacy discards need both app_id and version; the 1.0 branch adds whatever
                    // the parse returns and leaves that check to discardApp.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version1)) {
                        syncBatch.discardedApps.add(new DiscardedApp(appId, version1, appObject.getJSONObject("extend_info")));
                        syncBatch.appModels.remove(appId);
                    }
                }
            }
        } else if ("PLUGIN_SYNC".equals(syncType)) {
            JSONArray plugins = JSONUtils.getJSONArray(syncInfo, "plugins", null);
            if (plugins != null && plugins.size() > 0) {
                for (int i = 0, size = plugins.size(); i < size; i++) {
                    String jsonString = plugins.getString(i);
                    // Each plugin is parsed on its own, so one bad entry is logged and skipped
                    // without losing the rest.
                    try {
                        PluginModel pluginModel = JSONUtils.parseObject(jsonString.getBytes(), PluginModel.class);
                        if (pluginModel != null) {
                            syncBatch.addPlugin(pluginModel);
                        }
                    } catch (Throwable t) {
                        RVLogger.w(TAG, "plugin sync parse exception!", t);
                    }
                }
            }
        } else if ("TEMPLATE_DISCARD_SYNC".equals(syncType)) {
            String templateAppId = JSONUtils.getString(syncInfo, "templateAppId", null);
            if (!TextUtils.isEmpty(templateAppId)) {
                String packageUrl = JSONUtils.getString(syncInfo, "packageUrl", null);
                syncBatch.discardedTemplates.add(new Pair<>(templateAppId, packageUrl));
            }
        }
    }

    /**
     * Removes one app version from app info and install status storage, and from the H5 app
     * database if that service exists, and stops the app's lite process unless it is showing.
     * Nothing happens when app id or version is empty.
     */
    private static void discardApp(DiscardedApp discardedApp) {
        final String appId = discardedApp.appId;
        final String version = discardedApp.version;
        final JSONObject extendInfo = discardedApp.extendInfo;

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            RVLogger.d(TAG, "APP_DISCARD_SYNC appId: " + appId + " version: " + version + " extend: " + extendInfo);

            AppInfoStorage.getInstance().deleteAppInfo(appId, version);
            AppStatusStorage.getInstance().deleteAppInstall(appId, version);

            LiteProcess liteProcess = LiteProcessApi.findProcessByAppId(appId);
            if (liteProcess != null && !liteProcess.isShow()) {
                LiteProcessApi.stopLiteProcessByAppIdInServer(appId);
                RVLogger.d(TAG, "kill process by APP_DISCARD_SYNC!");
            }

            H5AppDBService h5AppDBService = H5ServiceUtils.getAppDBService();
            if (h5AppDBService != null) {
                h5AppDBService.deleteAppInfo(appId, version);
            }

            JSONObject paramMap = JSONUtils.getJSONObject(extendInfo, "paramMap", null);
            // Deep rollback is requested only when extendInfo.paramMap.isDeepRollback equals "YES"
            // ignoring case; a missing flag counts as "NO".
            if (paramMap != null && "YES".equalsIgnoreCase(JSONUtils.getString(paramMap, "isDeepRollback", "NO"))) {
                RVLogger.d(TAG, "discardAppInfo isDeepRollback!");
                //注册后台清除事件监听器
                DeepCleanManager.registerBgListener();
            }
        }
    }


    /**
     * Each appInfoList element is a string turned into an AppModel for the online scene; entries
     * that fail to convert are skipped, and all share the message's timeStamp.
     */
    private static void handleAppInfoList(SyncBatch syncBatch, JSONObject syncInfo, long timeStamp) {
        final JSONArray appArray = JSONUtils.getJSONArray(syncInfo, "appInfoList", null);
        if (appArray != null && appArray.size() > 0) {
            for (int i = 0, size = appArray.size(); i < size; i++) {
                String json = appArray.getString(i);
                AppModel appModel = NXResourceUtils.fromStringV1(json, AppInfoScene.ONLINE);
                if (appModel != null) {
                    syncBatch.addApp(appModel, timeStamp);
                }
            }
        }
    }

    /**
     * Legacy messages may carry a single "app" object, an "appList" array, or both; each goes
     * through addAppFromJson with the same timeStamp.
     */
    private static void handleLegacyAppSync(SyncBatch syncBatch, JSONObject syncInfo, long timeStamp) {
        final JSONObject appObject = JSONUtils.getJSONObject(syncInfo, "app", null);
        if (appObject != null) {
            addAppFromJson(syncBatch, timeStamp, appObject);
        }

        final JSONArray appArray = JSONUtils.getJSONArray(syncInfo, "appList", null);
        if (appArray != null) {
            for (int i = 0, size = appArray.size(); i < size; i++) {
                addAppFromJson(syncBatch, timeStamp, appArray.getJSONObject(i));
            }
        }
    }

    private static void addAppFromJson(SyncBatch syncBatch, long timeStamp, JSONObject o) {
        AppModel model = NXResourceUtils.fromJSON(o, null);
        // Models without an app info model are skipped.
        if (model != null && model.getAppInfoModel() != null) {
            syncBatch.addApp(model, timeStamp);
        }
    }

    /**
     * Per-message staging area filled by handleSyncMessage and read by run; the maps key by app id
     * and keep arrival order within each list.
     */
    private class SyncBatch {
        Map<String, List<Pair<AppModel, Long>>> appModels = new ConcurrentHashMap<>();
        Map<String, List<PluginModel>> pluginModels = new ConcurrentHashMap<>();
        List<DiscardedApp> discardedApps = new ArrayList<>();
        List<Pair<String, String>> discardedTemplates = new ArrayList<>();
        /**
         * Records "appId_version|" for each added app or plugin, giving "a_1|b_2|" for app a
         * version 1 followed by plugin b version 2.
         */
        StringBuilder syncKeys = new StringBuilder();

        /**
         * The first model for an app id creates its list; later models append to it.
         */
        final void addApp(AppModel model, long timeStamp) {
            List<Pair<AppModel, Long>> entries = appModels.get(model.getAppId());
            if (entries == null) {
                entries = new ArrayList<>();
                appModels.put(model.getAppId(), entries);
            }
            entries.add(new Pair<>(model, timeStamp));
            syncKeys.append(model.getAppId()).append("_").append(model.getAppVersion()).append("|");
        }

        final void addPlugin(PluginModel pluginModel) {
            List<PluginModel> entries = pluginModels.get(pluginModel.getAppId());
            if (entries != null) {
                entries.add(pluginModel);
            } else {
                entries = new ArrayList<>();
                entries.add(pluginModel);
                pluginModels.put(pluginModel.getAppId(), entries);
            }
            syncKeys.append(pluginModel.getAppId()).append("_").append(pluginModel.getVersion()).append("|");
        }
    }

    /**
     * One app version to discard plus its extend info, which discardApp checks for a deep rollback
     * flag.
     */
    private class DiscardedApp {
        String appId;
        String version;
        JSONObject extendInfo;

        public DiscardedApp(String appId, String version, JSONObject extendInfo) {
            this.appId = appId;
            this.version = version;
            this.extendInfo = extendInfo;
        }
    }
}
