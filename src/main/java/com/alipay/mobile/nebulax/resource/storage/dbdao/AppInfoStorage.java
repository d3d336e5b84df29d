/*
 * Persists mini-app metadata (AppModel) as AppInfoBean rows through an ORMLite Dao, scoped to the
 * current user, and answers lookups by exact version, highest version or a "prefix.*" wildcard.
 * Reads for ONLINE queries go first through a static LRU cache that maps an app id to a list of
 * its cached models; the database is the fallback, and a business proxy is asked when both miss.
 * Saving a non-preset model first trims older stored versions of that app and scene down to a
 * configured pool size, skipping the installed version, then updates or inserts the row, its
 * plugins and its direct configs. Apps in the protected set cannot be deleted, and every delete or
 * column update drops that app's cache entry so later reads go back to the database.
 */
package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.alipay.mobile.nebulaappcenter.app.TaConfigManager;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.config.ResourceConfigs;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;
import com.alipay.mobile.nebulax.resource.storage.utils.DBUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class AppInfoStorage implements com.alibaba.ariver.resource.api.proxy.RVAppInfoManager {
    /**
     * Lazily created by getDao and shared by every instance; all queries, updates, deletes and
     * batch saves in this class go through it.
     */
    private static Dao<AppInfoBean, Integer> dao = null;

    private static AppInfoStorage instance = null;

    /**
     * Holds at most 20 app ids; each value is a synchronized list of that app's ONLINE models,
     * kept sorted by AppModel.COMPARATOR in putCache, and getCache answers "highest" queries from
     * its last element.
     */
    private static final LruCache<String, List<AppModel>> appModelCache = new LruCache<>(20);

    /**
     * App ids whose rows deleteAppInfo and deleteAllAppInfo refuse to remove; changed only under
     * its own lock through protectApp and unProtectApp.
     */
    private final Set<String> protectedApps = new HashSet<>();

    /**
     * Double-checked creation of the single shared instance; the class lock is taken only while no
     * instance exists yet.
     */
    public static AppInfoStorage getInstance() {
        if (null == instance) {
            synchronized (AppInfoStorage.class) {
                if (null == instance) {
                    instance = new AppInfoStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first callers fetch the Dao from the DB helper only once;
     * later calls return the cached Dao.
     */
    private synchronized static Dao<AppInfoBean, Integer> getDao() {
        if (null == dao) {
            dao = DBUtils.getDBHelper().getDao(AppInfoBean.class);
        }
        return dao;
    }

    /**
     * Adds the shared filter (current user id and app id) to any query, update or delete builder
     * and returns the Where so callers can chain more conditions. The scene condition is added
     * only when the query is not for a specific version, so an exact-version lookup matches that
     * version in whichever scene it was stored.
     */
    private static <T, ID> Where<T, ID> applyQueryFilter(StatementBuilder<T, ID> builder, AppInfoQuery query) throws SQLException {
        Where<T, ID> where = builder.where()
                .eq("user_id", NXResourceUtils.getUserId())
                .and().eq("app_id", query.getAppId());
        if (!query.forSpecificVersion()) {
            where = where.and().eq("scene", query.getScene().toString());
        }
        return where;
    }

    /**
     * Returns every stored version of the app for the current user, sorted from lowest to highest
     * by compareVersion; returns null for an empty app id or when the query fails, and an empty
     * list when nothing is stored.
     */
    public List<AppModel> getAllAppInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
            appInfoBeans = queryBuilder.query();
        } catch (SQLException exception) {
            DBUtils.logDbError("getAllAppInfo", exception);
        } catch (android.database.SQLException exception) {
            DBUtils.logDbError("getAllAppInfo", exception);
        }

        if (null == appInfoBeans) {
            return null;
        }

        Collections.sort(appInfoBeans, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean lhs, AppInfoBean rhs) {
                return RVResourceUtils.compareVersion(lhs.getVersion(), rhs.getVersion());
            }
        });

        List<AppModel> appInfoList = new ArrayList<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            appInfoList.add(BeanConverter.beanToInfo(appInfoBean));
        }

        return appInfoList;
    }

    /**
     * Same as getAppInfo with the miss callback enabled, so a database miss may still yield a
     * model from the business proxy.
     */
    @Override
    public AppModel getAppModel(AppInfoQuery query) {
        return getAppInfo(query);
    }

    /**
     * Unwraps the AppInfoModel from the same lookup, giving null when no AppModel is found.
     */
    @Override
    public com.alibaba.ariver.resource.api.models.AppInfoModel getAppInfoModel(AppInfoQuery query) {
        AppModel appModel = getAppInfo(query);
        return appModel == null ? null : appModel.getAppInfoModel();
    }

    /**
     * Delegates to AppStatusStorage, turning a null time into 0.
     */
    @Override
    public void refreshUpdateTime(String appId, Long updateTime) {
        AppStatusStorage.getInstance().refreshUpdateTime(appId, updateTime == null ? 0 : updateTime);
    }

    /**
     * Convenience form that lets the business proxy fill in a miss.
     */
    public AppModel getAppInfo(AppInfoQuery query) {
        return getAppInfo(query, true);
    }

    /**
     * Resolves a query in order: LRU cache, then one of three database lookups chosen by the
     * version form, then the proxy callback. For example, version "1.2.*" goes to
     * getMatchHighestAppInfo, while an exact "1.2.3" goes to queryAppInfoFromDb.
     */
    public AppModel getAppInfo(AppInfoQuery query, boolean enableCallback) {
        RVLogger.d("NebulaX.AriverRes:Dao", "getAppInfo for query: " + query);
        AppModel appModel = null;
        // Only ONLINE-scene queries that do not disable caching may be served from memory,
        // matching putCache, which stores ONLINE models only.
        if (!query.isDisableCache() && query.isOnlineScene()) {
            appModel = getCache(query);
        }
        if (null != appModel) {
            RVLogger.debug("NebulaX.AriverRes:Dao", query + " getAppInfo hit cache!");
            return appModel;
        }

        RVTraceUtils.traceBeginSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
        // A highest-version query wins over the wildcard check; any version containing a star uses
        // prefix matching; everything else is an exact match.
        if (query.forHighestVersion()) {
            appModel = getHighestAppInfo(query);
        } else if (query.getVersion().contains("*")) {
            appModel = getMatchHighestAppInfo(query);
        } else {
            appModel = queryAppInfoFromDb(query);
        }
        // A database hit is added to the cache (putCache ignores null and non-ONLINE models); a
        // model that comes from the proxy callback below is not cached here.
        putCache(appModel);
        // 如果appModel为空，那么尝试从其他地方获取
        if (null == appModel && enableCallback) {
            appModel = RVProxy.get(NXResourceBizProxy.class).onAppInfoMiss(query);
        }
        RVTraceUtils.traceEndSection("NXAppInfoStorage_getAppInfo_" + query.getAppId());
        return appModel;
    }

    /**
     * While an app id is in this set, version trimming in saveAppInfo and both delete methods
     * leave its rows alone.
     */
    public void protectApp(String appId) {
        synchronized (protectedApps) {
            protectedApps.add(appId);
        }
    }

    public void unProtectApp(String appId) {
        synchronized (protectedApps) {
            protectedApps.remove(appId);
        }
    }

    /**
     * Exact-version lookup: the shared filter plus an equality test on version, returning the
     * first matching row or null on no match or on any database error.
     */
    private static AppModel queryAppInfoFromDb(AppInfoQuery query) {
        AppModel appModel = null;
        try {
            AppInfoBean bean = applyQueryFilter(getDao().queryBuilder(), query)
                    .and().eq("version", query.getVersion()).queryForFirst();
            if (null != bean) {
                appModel = BeanConverter.beanToInfo(bean);
            }
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("getAppInfo", exception);
        }
        return appModel;
    }

    /**
     * Sets a single column to the given value on every row matching the query's user, app id and
     * (for non-specific-version queries) scene, then drops the app's cached list so the next read
     * reloads fresh data. Errors are logged and swallowed.
     */
    public void updateAppInfo(AppInfoQuery query, String field, Object value) {
        long start = System.currentTimeMillis();
        try {
            UpdateBuilder<AppInfoBean, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.updateColumnValue(field, value);
            applyQueryFilter(updateBuilder, query);

            int affected = updateBuilder.update();
            RVLogger.d("NebulaX.AriverRes:Dao", "update column " + field + " to value: "
                    + value + " query: " + query + " affected: " + affected + " cost: " + (System.currentTimeMillis() - start));
            clearCache(query.getAppId());
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("updateAppInfo", exception);
        }
    }

    /**
     * A non-preset save first refreshes an already cached app and trims old versions, then updates
     * the row with the same user, app id and version, or inserts a new one. Preset saves skip the
     * trimming and go straight to the upsert.
     */
    public void saveAppInfo(AppModel appInfoModel, boolean preset) {
        if (null == appInfoModel) {
            return;
        }

        // Models are only added to the cache when the app already has a cached list, so a
        // background save does not pull in apps that nobody has read.
        if (!preset) {
            // 只有已有cache才更新
            if (appModelCache.get(appInfoModel.getAppId()) != null) {
                putCache(appInfoModel);
            }

            // delete old app if exceed pool limit
            String scene = JSONUtils.getString(appInfoModel.getExtendInfos(),
                    "scene", AppInfoScene.ONLINE.name());
            List<String> sortedAppList = getSortedAppVersions(appInfoModel.getAppId(),
                    NXResourceUtils.parseScene(scene));// from oldest to newest
            // getSortedAppVersions returns null when there are no stored versions or the query
            // fails, so no trimming happens in either case.
            if (sortedAppList != null) {
                String appPoolLimit = ResourceConfigs.get("appPoolLimit", "3");
                int poolLimit = TypeUtils.parseInt(appPoolLimit);
                // The scene comes from the model's extend infos and defaults to ONLINE; only
                // ONLINE keeps the configured pool (default "3"), every other scene keeps one
                // version.
                if (!AppInfoScene.ONLINE.name().equalsIgnoreCase(scene)) {
                    poolLimit = 1; // 非ONLINE场景只缓存一个版本
                }
                // The +1 leaves room for the version about to be saved. Example: 3 stored versions
                // with a limit of 3 gives 3 - 3 + 1 = 1 deletion, so after the insert 3 remain;
                // with 1 stored and a limit of 3 it gives -1 and nothing is deleted.
                int needDeleteCount = sortedAppList.size() - poolLimit + 1;
                if (needDeleteCount > 0) {
                    RVLogger.d("NebulaX.AriverRes:Dao", "needDeleteCount > 0" +
                            ", getSortedAppVersions " + sortedAppList + " poolLimit: " + appPoolLimit);
                    int deleted = 0;
                    // The currently installed version is skipped and not counted, so the loop goes
                    // on to the next newer version; if every candidate is installed or the list
                    // ends first, fewer rows than needed are deleted.
                    String installAppVersion = AppStatusStorage.getInstance().findInstallAppVersion(appInfoModel.getAppId());
                    for (String appVersion : sortedAppList) {
                        // The list runs from oldest to newest, so the oldest versions are deleted
                        // first; deleteAppInfo itself does nothing for protected apps, but the
                        // counter still increases.
                        if (installAppVersion != null && TextUtils.equals(appVersion, installAppVersion)) {
                            RVLogger.d("NebulaX.AriverRes:Dao", "not delete installed version for " + appInfoModel.getAppId());
                            continue;
                        }
                        deleted ++;
                        deleteAppInfo(appInfoModel.getAppId(), appVersion);
                        if (deleted >= needDeleteCount) {
                            break;
                        }
                    }
                }
            }
        }

        // Records whether the row was updated or created, for the log message only.
        boolean useUpdate = true;
        try {
            Dao<AppInfoBean, Integer> dbDao = getDao();
            QueryBuilder<AppInfoBean, Integer> queryBuilder = dbDao.queryBuilder();
            // The upsert key is user id, app id and version, without scene, so saving the same
            // version in another scene overwrites the existing row.
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appInfoModel.getAppId())
                    .and().eq("version", appInfoModel.getAppVersion());
            AppInfoBean dbBean = queryBuilder.queryForFirst();
            int affected;

            // For an existing row, BeanConverter merges the model into the loaded bean so the row
            // keeps its identity; the row is then read back and re-cached only when the update
            // affected at least one row and the app already has a cached list.
            if (null != dbBean) {
                affected = dbDao.update(BeanConverter.infoToBean(dbBean, appInfoModel));
                if (affected > 0) {
                    dbBean = queryBuilder.queryForFirst();
                    AppModel refreshModel = BeanConverter.beanToInfo(dbBean);
                    // 只刷新内存已有cache的情况
                    if (appModelCache.get(refreshModel.getAppId()) != null) {
                        putCache(refreshModel);
                    }
                }
            } else {
                useUpdate = false;
                // No row exists for this version yet, so a new bean is built from the model alone
                // and inserted.
                dbBean = BeanConverter.infoToBean(null, appInfoModel);
                affected = dbDao.create(dbBean);
            }
            String msg = "saveAppInfo (preset=" + preset + ") " + dbBean + " affected: " + affected + " useUpdate: " + useUpdate;
            if (RVKernelUtils.isDebug()) {
                msg += " from stack: " + Log.getStackTraceString(new Throwable("Ignore"));
            }
            RVLogger.d("NebulaX.AriverRes:Dao", msg);

            // save plugins too
            if (appInfoModel.getAppInfoModel() != null && appInfoModel.getAppInfoModel().getPlugins() != null) {
                PluginStorage.getInstance().savePluginModelList(appInfoModel.getAppInfoModel().getPlugins());
            }

            // Runs after the database write in the same try block, so a failed save also skips the
            // plugin and config saves.
            TaConfigManager.getInstance().saveDirectConfigs(appInfoModel, null);
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("saveAppInfo", exception);
        }
    }

    /**
     * Saves every model inside one Dao batch via callBatchTasks, with the same preset flag for
     * each; a null or empty collection does nothing. Each saveAppInfo catches its own errors, so
     * one bad model does not stop the rest.
     */
    public void saveAppInfoList(final Collection<AppModel> appInfos, final boolean preset) {
        if (appInfos == null || appInfos.isEmpty()) {
            return;
        }
        try {
            RVTraceUtils.traceBeginSection("NXAppInfoStorage_saveAppInfoList");
            final Dao<AppInfoBean, Integer> dbDao = getDao();
            try {
                // The Callable only loops; exceptions from the batch call are logged by the inner
                // catch, and the trace section is closed in finally either way.
                dbDao.callBatchTasks(new Callable<java.lang.Object>() {
                    @Override
                    public java.lang.Object call() {
                        for (AppModel appInfoModel : appInfos) {
                            saveAppInfo(appInfoModel, preset);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                RVLogger.e("NebulaX.AriverRes:Dao", "savePluginModelList callBatchTasks error", e);
            }
        } catch (Exception exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("savePluginModelList", exception);
        } finally {
            RVTraceUtils.traceEndSection("NXAppInfoStorage_saveAppInfoList");
        }
    }

    /**
     * 删除某个小程序中的所有版本
     */
    public void deleteAllAppInfo(String appId) {
        // Protected apps are skipped completely, including their cache. Otherwise the cache is
        // cleared before the delete, and the delete matches app id only, not user id, so rows of
        // all users for this app are removed.
        if (protectedApps.contains(appId)) {
            RVLogger.d("NebulaX.AriverRes:Dao", "deleteAppInfo " + appId + " but in protect list!");
            return;
        }
        // remove cache as well
        clearCache(appId);

        try {
            DeleteBuilder<AppInfoBean, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("app_id", appId);
            RVLogger.d("NebulaX.AriverRes:Dao", "deleteAllAppInfo " + appId + " deleted: " + deleteBuilder.delete());
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("deleteAppInfo", exception);
        }
    }

    /**
     * Removes one version of an app, again by app id and version without a user filter. Protected
     * apps are left untouched, and the whole cached list of the app is dropped, not just this
     * version.
     */
    public void deleteAppInfo(String appId, String version) {
        if (protectedApps.contains(appId)) {
            RVLogger.d("NebulaX.AriverRes:Dao", "deleteAppInfo " + appId + " but in protect list!");
            return;
        }
        // remove cache as well
        clearCache(appId);

        try {
            DeleteBuilder<AppInfoBean, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("app_id", appId).and()
                    .eq("version", version);
            RVLogger.d("NebulaX.AriverRes:Dao", "deleteAppInfo " + appId + " " + version + " count: " + deleteBuilder.delete());
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("deleteAppInfo", exception);
        }
    }

    /**
     * Lists the stored versions of an app in one scene for the current user, ascending by
     * compareVersion, so the oldest comes first. Returns null both when the query fails and when
     * no rows match, never an empty list.
     */
    public List<String> getSortedAppVersions(String appId, AppInfoScene appInfoScene) {
        List<AppInfoBean> appList = null;
        try {
            // The query built with AppInfoQuery.make(appId).scene(appInfoScene) makes
            // applyQueryFilter add the scene condition here.
            appList = applyQueryFilter(getDao().queryBuilder(), AppInfoQuery.make(appId).scene(appInfoScene)).query();
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("getSortedAppVersions", exception);
        }
        if (appList == null) {
            return null;
        }

        Collections.sort(appList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean lhs, AppInfoBean rhs) {
                return RVResourceUtils.compareVersion(lhs.getVersion(), rhs.getVersion());
            }
        });

        if (appList.size() == 0) {
            return null;
        }
        List<String> versionList = new ArrayList<>();
        for (AppInfoBean appInfoBean : appList) {
            versionList.add(appInfoBean.getVersion());
        }
        return versionList;
    }

    /**
     * get all apps with specific appId
     */
    public List<AppModel> getAllApp(String appId) {
        // Unlike getAllAppInfo, there is no empty-id check and the rows keep the order the
        // database returns, unsorted.
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("app_id", appId);
            appInfoBeans = queryBuilder.query();
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("getAllApp", exception);
        }

        if (null == appInfoBeans) {
            return null;
        }

        List<AppModel> appInfoList = new ArrayList<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            appInfoList.add(BeanConverter.beanToInfo(appInfoBean));
        }
        return appInfoList;
    }

    /**
     * get all apps' highest version
     * @return a map with appid and version
     */
    public Map<String, String> getAllHighestAppVersion() {
        // Reads every row of the current user and keeps, per app id, the version that
        // compareVersion ranks highest; rows without an app id are skipped. Returns null when the
        // query fails.
        long start = System.currentTimeMillis();
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.handleQueryUserId(queryBuilder);
            appInfoBeans = queryBuilder.query();
        } catch (Throwable t) {
            DBUtils.logDbError("getAllHighestAppVersion", t);
        }

        if (null == appInfoBeans) {
            return null;
        }

        Map<String, String> appIdVersionMap = new HashMap<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            if (appInfoBean.getApp_id() != null) {
                if (appIdVersionMap.containsKey(appInfoBean.getApp_id())) {
                    String version = appIdVersionMap.get(appInfoBean.getApp_id());
                    // Only a strictly greater version replaces the kept one, so among versions
                    // that compare equal the first row seen stays.
                    if (RVResourceUtils.compareVersion(appInfoBean.getVersion(), version) > 0) {
                        appIdVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                    }
                } else {
                    appIdVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                }
            }
        }
        RVLogger.d("NebulaX.AriverRes:Dao",
                "getAllHighestAppVersion cost:" + (System.currentTimeMillis() - start));
        return appIdVersionMap;
    }

    /**
     * get all apps' highest version
     *
     * @return a map with appid and highest version
     */
    public Map<String, AppModel> getAllHighestAppInfo() {
        // Same scan as getAllHighestAppVersion, but it keeps the converted AppModel of the highest
        // row per app id and compares against that model's AppInfoModel version.
        long start = System.currentTimeMillis();
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.handleQueryUserId(queryBuilder);
            appInfoBeans = queryBuilder.query();
        } catch (Throwable t) {
            DBUtils.logDbError("getAllHighestAppInfo", t);
        }

        if (null == appInfoBeans) {
            return null;
        }

        Map<String, AppModel> appIdAppInfoMap = new HashMap<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            if (appInfoBean.getApp_id() != null) {
                if (appIdAppInfoMap.containsKey(appInfoBean.getApp_id())) {
                    AppModel appInfo = appIdAppInfoMap.get(appInfoBean.getApp_id());
                    if (appInfo != null && RVResourceUtils.compareVersion(appInfoBean.getVersion(),
                            appInfo.getAppInfoModel().getVersion()) > 0) {
                        appIdAppInfoMap.put(appInfoBean.getApp_id(), BeanConverter.beanToInfo(appInfoBean));
                    }
                } else {
                    appIdAppInfoMap.put(appInfoBean.getApp_id(), BeanConverter.beanToInfo(appInfoBean));
                }
            }
        }
        RVLogger.d("NebulaX.AriverRes:Dao",
                "getAllHighestAppInfo cost:" + (System.currentTimeMillis() - start));
        return appIdAppInfoMap;
    }

    /**
     * get all apps which contains specific template appId
     *
     * @return a list with appId which depends on templateAppId
     */
    public List<String> getAllHighestAppInfoWithTemplateId(String templateAppId, String packageUrl) {
        // Collects the app id of every current-user row whose template app id matches, without
        // picking versions, so an app with several matching versions appears once per row. Returns
        // an empty list, not null, for an empty template id or a failed query.
        if (TextUtils.isEmpty(templateAppId)) {
            return Collections.emptyList();
        }
        long start = System.currentTimeMillis();
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("template_app_id", templateAppId);
            appInfoBeans = queryBuilder.query();
        } catch (Throwable t) {
            DBUtils.logDbError("getAllHighestAppInfo", t);
        }

        if (null == appInfoBeans) {
            RVLogger.d("NebulaX.AriverRes:Dao", "getAllHighestAppInfoWithTemplateId " +
                    templateAppId + " but got empty! cost:" + (System.currentTimeMillis() - start));
            return Collections.emptyList();
        }

        List<String> templateAppIdList = new ArrayList<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            // A package URL of "*" (any case) or an empty one matches every row; otherwise a row
            // matches only if its package URL equals the given one, ignoring case.
            if ("*".equalsIgnoreCase(packageUrl) || TextUtils.isEmpty(packageUrl)) {
                RVLogger.d("NebulaX.AriverRes:Dao", "expiredTemplateAppIdList add appid " + appInfoBean.getApp_id());
                templateAppIdList.add(appInfoBean.getApp_id());
            } else {
                if (appInfoBean.getPackage_url().equalsIgnoreCase(packageUrl)) {
                    RVLogger.d("NebulaX.AriverRes:Dao", "expiredTemplateAppIdList add appid " + appInfoBean.getApp_id());
                    templateAppIdList.add(appInfoBean.getApp_id());
                }
            }
        }
        RVLogger.d("NebulaX.AriverRes:Dao", "getAllHighestAppInfoWithTemplateId " +
                templateAppId + " size: " + templateAppIdList.size() + " cost:" + (System.currentTimeMillis() - start));
        return templateAppIdList;
    }

    /**
     * get all apps' highest version with localReport flag
     *
     * @return a map with appid and version
     */
    public Map<String, String> getAllHighestLocalReportAppVersion() {
        // Like getAllHighestAppVersion, but restricted to current-user rows whose local_report
        // column equals 1.
        long start = System.currentTimeMillis();
        List<AppInfoBean> appInfoBeans = null;
        try {
            QueryBuilder<AppInfoBean, Integer> queryBuilder = getDao().queryBuilder();
            DBUtils.buildWhereWithUserId(queryBuilder).eq("local_report", 1);
            appInfoBeans = queryBuilder.query();
        } catch (Throwable t) {
            DBUtils.logDbError("getAllHighestLocalReportAppVersion", t);
        }

        if (null == appInfoBeans) {
            return null;
        }

        Map<String, String> appIdVersionMap = new HashMap<>();
        for (AppInfoBean appInfoBean : appInfoBeans) {
            if (appInfoBean.getApp_id() != null) {
                if (appIdVersionMap.containsKey(appInfoBean.getApp_id())) {
                    String version = appIdVersionMap.get(appInfoBean.getApp_id());
                    if (RVResourceUtils.compareVersion(appInfoBean.getVersion(), version) > 0) {
                        appIdVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                    }
                } else {
                    appIdVersionMap.put(appInfoBean.getApp_id(), appInfoBean.getVersion());
                }
            }
        }
        RVLogger.d("NebulaX.AriverRes:Dao",
                "getAllHighestLocalReportAppVersion cost:" + (System.currentTimeMillis() - start));
        return appIdVersionMap;
    }

    /**
     * Loads all rows matching the shared filter (including scene, when not a specific-version
     * query), sorts them ascending and converts the last one. Returns null on failure or when
     * there are no rows.
     */
    private AppModel getHighestAppInfo(AppInfoQuery query) {
        List<AppInfoBean> appList = null;
        try {
            appList = applyQueryFilter(getDao().queryBuilder(), query).query();
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("getHighestAppInfo", exception);
        }

        if (null == appList) {
            return null;
        }

        if (NXResourceUtils.isDebug()) {
            for (AppInfoBean item : appList) {
                RVLogger.d("NebulaX.AriverRes:Dao", "getHighestAppInfo, item: " + item);
            }
        }

        // Ascending sort by compareVersion, so the highest version ends up at the end of the list.
        Collections.sort(appList, new Comparator<AppInfoBean>() {
            @Override
            public int compare(AppInfoBean lhs, AppInfoBean rhs) {
                return RVResourceUtils.compareVersion(lhs.getVersion(), rhs.getVersion());
            }
        });

        if (appList.size() == 0) {
            return null;
        } else {
            return BeanConverter.beanToInfo(appList.get(appList.size() - 1));
        }
    }

    /**
     * get matched highest appInfo
     */
    private AppModel getMatchHighestAppInfo(AppInfoQuery query) {
        // The version is known to contain a star; a bare "*" means no prefix, so it is handled
        // exactly like a highest-version query.
        int startIndex = query.getVersion().indexOf("*");
        if (query.getVersion().length() == 1) {
            return getHighestAppInfo(query);
        }
        List<AppInfoBean> appList = new ArrayList<>();

        // The prefix is everything before the star. For "1.2.*", the star is at index 4, so the
        // prefix is "1.2.", and stored versions starting with "1.2." qualify.
        String version = query.getVersion().substring(0, startIndex);

        List<AppInfoBean> appInfoList = null;
        try {
            appInfoList = applyQueryFilter(getDao().queryBuilder(), query).query();
        } catch (Throwable exception) {
            // android.database.sqlite.SQLiteException
            DBUtils.logDbError("getMatchHighestApp", exception);
        }

        if (null == appInfoList) {
            return null;
        }
        // Stored versions that contain a star are excluded, so only concrete versions beginning
        // with the prefix can be returned.
        for (AppInfoBean appInfoBean : appInfoList) {
            if (appInfoBean.getVersion() != null && !appInfoBean.getVersion().contains("*")
                && appInfoBean.getVersion().startsWith(version)) {
                appList.add(appInfoBean);
            }
        }
        if (appList != null) {
            Collections.sort(appList, new Comparator<AppInfoBean>() {
                @Override
                public int compare(AppInfoBean lhs, AppInfoBean rhs) {
                    return RVResourceUtils.compareVersion(lhs.getVersion(), rhs.getVersion());
                }
            });
            // After the ascending sort the last matching entry is the highest concrete version
            // under the prefix; no match gives null.
            if (appList.size() != 0) {
                return BeanConverter.beanToInfo(appList.get(appList.size() - 1));
            }
        }
        return null;
    }

    /**
     * Adds a model to its app's cached list and re-sorts the list with AppModel.COMPARATOR. Any
     * exception is logged and swallowed so that caching never breaks the caller's load or save.
     */
    public void putCache(AppModel appModel) {
        if (appModel != null) {
            // 只缓存ONLINE版本，其他版本一律不缓存
            String extendInfo = JSONUtils.getString(appModel.getExtendInfos(), "scene");
            // The scene is read from the model's extend infos and compared without case; anything
            // other than ONLINE returns before the cache is touched.
            if (!extendInfo.equalsIgnoreCase(AppInfoScene.ONLINE.name())) {
                RVLogger.d("NebulaX.AriverRes:Dao", "AppModel " + appModel.getAppId() + "_"
                        + appModel.getAppVersion() + "_" + extendInfo + " not ONLINE version, not cache!");
                return;
            }

            try {
                // Creates the list at most once per app id: a first unlocked read, then a re-check
                // under the cache lock so two threads do not install two different lists.
                List<AppModel> modelList = appModelCache.get(appModel.getAppId());
                if (modelList == null) {
                    synchronized (appModelCache) {
                        modelList = appModelCache.get(appModel.getAppId());
                        if (modelList == null) {
                            modelList = Collections.synchronizedList(new ArrayList<AppModel>());
                            appModelCache.put(appModel.getAppId(), modelList);
                        }
                    }
                }
                // Adding and sorting happen under the list's own lock, the same lock getCache
                // holds while iterating, so a reader never sees a half-sorted list.
                synchronized (appModelCache.get(appModel.getAppId())) {
                    modelList.add(appModel);
                    if (modelList.size() > 1) {
                        Collections.sort(modelList, AppModel.COMPARATOR);
                    }
                }
            } catch (Throwable t) {
                // here we catch the potential exception, not affect the origin flow
                RVLogger.e("NebulaX.AriverRes:Dao", "putCache exception (no effect)!", t);
            }
        }
    }

    /**
     * Answers from memory only for exact-version and highest-version queries; any other query
     * form, a null query or an app without cached models returns null.
     */
    public AppModel getCache(AppInfoQuery appInfoQuery) {
        if (appInfoQuery != null) {
            List<AppModel> modelList = appModelCache.get(appInfoQuery.getAppId());
            if (modelList == null || modelList.size() <= 0) {
                return null;
            }
            // An exact-version query scans under the list lock and returns the first model whose
            // version string matches exactly.
            if (appInfoQuery.forSpecificVersion()) {
                synchronized (modelList) {
                    for (AppModel appModel : modelList) {
                        if (TextUtils.equals(appModel.getAppVersion(), appInfoQuery.getVersion())) {
                            return appModel;
                        }
                    }
                }
            } else if (appInfoQuery.forHighestVersion()) {
                // A highest-version query returns the last element of the list kept sorted by
                // putCache.
                return modelList.get(modelList.size() - 1);
            }
        }
        return null;
    }

    /**
     * Drops every cached version of one app; called after updates and deletes so the next
     * getAppInfo reloads from the database.
     */
    public void clearCache(String appId) {
        appModelCache.remove(appId);
    }

    /**
     * Empties the whole LRU cache for all apps.
     */
    public void clearCache() {
        appModelCache.evictAll();
    }
}
