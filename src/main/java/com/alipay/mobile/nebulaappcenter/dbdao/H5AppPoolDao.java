/*
 * Reads and writes the app pool table, where each row records one stored version of an app. Each
 * row has an app_id and version, a pool id, an is_limit flag, an is_mapping flag and an update
 * time kept as a millisecond string. Every operation wraps its ORMLite work in an H5DaoExecutor
 * and passes it to the inherited execute, which supplies the helper whose getH5AppPoolDao gives
 * the table's Dao. Picks of the highest or lowest version rank rows with
 * H5AppGlobal.compareVersion, not the SQL orderBy, and skip versions containing "*", which
 * createOrUpdateAppPool also refuses to store. insertInstalledAppInfo ties this table to
 * H5AppInfoDao and H5AppInstallDao, and the deletion-candidate queries read the installed version
 * from H5AppInstallDao.
 */
package com.alipay.mobile.nebulaappcenter.dbdao;

import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.alipay.mobile.nebulaappcenter.util.H5AppGlobal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: H5AppPoolDao
 * @Description: 应用池操作
 */
public class H5AppPoolDao extends H5DaoTemplate {
    private static final String TAG = "H5AppPoolDao";
    /**
     * Eagerly created shared instance returned by getDao; because it is built when the class
     * loads, the lazy branch in getDao does not run in normal use.
     */
    private static H5AppPoolDao instance = new H5AppPoolDao();

    public static H5AppPoolDao getDao() {
        if (instance == null) {
            instance = new H5AppPoolDao();
        }
        return instance;
    }

    //查询某个app的版本号是否存在
    public int findAppPoolID(final String appId, final String version) {
        // Returns the pool id of the first row with this exact appId and version, or 0 when either
        // argument is empty or no row matches; markAppManageVersion treats that 0 as "not in the
        // pool". No checkVersion mapping is applied, so the version must match the stored text.
        int appPoolId = 0;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
            H5DaoExecutor<Integer> executor = new H5DaoExecutor<Integer>() {
                @Override
                public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                    Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                    QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                    queryBuilder.where().eq("app_id", appId).and().eq("version", version);
                    int appPoolId = 0;
                    // The first queryForFirst only tests for a row and the second fetches it, so
                    // the query runs twice.
                    if (queryBuilder.queryForFirst() != null) {
                        H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                        appPoolId = h5AppPoolBean == null ? 0 : h5AppPoolBean.getApp_pool_id();
                    }
                    return appPoolId;
                }
            };
            appPoolId = execute(executor);
        }
        return appPoolId;
    }

    /**
     * Resolves a pool id to a full AppInfo in two steps: the pool row supplies appId and version,
     * which are then looked up through H5AppInfoDao. Returns null when no pool row has this id.
     */
    public AppInfo getAppInfo(final int appPoolId) {
        H5DaoExecutor<H5AppPoolBean> executor = new H5DaoExecutor<H5AppPoolBean>() {
            @Override
            public H5AppPoolBean execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_pool_id", appPoolId);
                return queryBuilder.queryForFirst() != null ? queryBuilder.queryForFirst() : null;
            }
        };
        H5AppPoolBean h5AppPoolBean = execute(executor);
        AppInfo appInfo = null;
        if (h5AppPoolBean != null) {
            appInfo = H5AppInfoDao.getDao().getAppInfo(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
        }
        return appInfo;
    }

    /**
     * Returns the stored version of appId that compareVersion ranks highest, ignoring null
     * versions and any containing "*". Returns null for an empty appId, a null executor result, or
     * no usable version; an exception thrown inside the try is logged and null is returned.
     */
    public String getHighestAppVersion(final String appId) {
        String result = null;
        if (TextUtils.isEmpty(appId)) {
            return result;
        }

        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                // This descending text order only shapes the debug log; the returned list is
                // re-sorted below with compareVersion, so the orderBy does not decide the result.
                queryBuilder.orderBy("version", false);
                queryBuilder.where().eq("app_id", appId);
                String versionPool = "";
                for (H5AppPoolBean appPoolBean : queryBuilder.query()) {
                    versionPool += " " + appPoolBean.getVersion();
                }
                H5Log.d(TAG, "getHighestAppVersion result version :" + versionPool);
                // The query runs a second time here; the first pass only built the space-separated
                // version string for the log.
                return queryBuilder.query();
            }
        };
        try {
            List<H5AppPoolBean> listAppPool = execute(executor);
            List<String> listVersions = new ArrayList<String>();
            if (listAppPool != null) {
                for (H5AppPoolBean appPoolBean : listAppPool) {
                    // Null versions and wildcard entries such as "2.*" are skipped, so only
                    // concrete versions compete.
                    if (appPoolBean.getVersion() != null && !appPoolBean.getVersion().contains("*")) {
                        listVersions.add(appPoolBean.getVersion());
                    }
                }
            } else {
                return null;
            }
            // Text order differs from version order: descending text puts "1.2.0" before "1.10.0"
            // because '2' > '1' at the third character, which is why the pick relies on this
            // compareVersion sort instead.
            Comparator comparator = new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return H5AppGlobal.compareVersion(lhs, rhs);
                }
            };
            Collections.sort(listVersions, comparator);
            if (listVersions.size() == 0) {
                return null;
            }
            // After the ascending sort the last element is the one compareVersion ranks highest;
            // the size check above keeps this index from being -1.
            result = listVersions.get(listVersions.size() - 1);
            H5Log.d(TAG, "getHighestAppVersion  appId:" + appId + " version:" + result);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        return result;
    }

    /**
     * Picks the highest stored version of appId that fits a wildcard. An empty matchVersion or a
     * bare "*" falls back to getHighestAppVersion; a value without "*" returns null rather than an
     * exact match; otherwise the text before the first star is the required prefix. Only the first
     * star counts: "1.*.3" gives prefix "1." and ignores ".3", and "*1" gives an empty prefix that
     * every version starts with.
     */
    public String getMatchHighestAppVersion(final String appId, final String matchVersion) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        } else if (TextUtils.isEmpty(matchVersion)) {
            return getHighestAppVersion(appId);
        } else if (!matchVersion.contains("*")) {
            H5Log.d(TAG, "!version.contains *");
            return null;
        } else {
            int index = matchVersion.indexOf("*");
            if (matchVersion.length() == 1) {
                return getHighestAppVersion(appId);
            }
            // The cut keeps everything before the star. For example, "1.2.*" has the star at
            // index 4 and gives the prefix "1.2." (substring 0..4).
            String matchVersionPrefix = matchVersion.substring(0, index);
            // Stays the empty string if the try block throws, so an exception yields "" while the
            // no-row and no-match paths return null.
            String result = "";
            H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
                @Override
                public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                    Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                    QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                    queryBuilder.orderBy("version", false);
                    queryBuilder.where().eq("app_id", appId);
                    String versionPool = "";
                    for (H5AppPoolBean appPoolBean : queryBuilder.query()) {
                        versionPool += " " + appPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getMatchHighestAppVersion result version :" + versionPool);
                    return queryBuilder.query();
                }
            };
            try {
                List<String> listVersions = new ArrayList<String>();
                List<H5AppPoolBean> listAppPool = execute(executor);
                if (listAppPool != null) {
                    for (H5AppPoolBean appPoolBean : listAppPool) {
                        // The match is a plain startsWith on text. With the prefix "1.2.",
                        // "1.2.5" is kept and "1.20.0" is not. Wildcard versions are skipped, as in
                        // getHighestAppVersion.
                        if (appPoolBean.getVersion() != null && !appPoolBean.getVersion().contains("*") && appPoolBean.getVersion().startsWith(matchVersionPrefix)) {
                            listVersions.add(appPoolBean.getVersion());
                        }
                    }
                } else {
                    return null;
                }
                Comparator comparator = new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return H5AppGlobal.compareVersion(lhs, rhs);
                    }
                };
                // Same ascending compareVersion sort as getHighestAppVersion; the last element is
                // the chosen match.
                Collections.sort(listVersions, comparator);
                if (listVersions.size() == 0) {
                    return null;
                }
                result = listVersions.get(listVersions.size() - 1);
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
            H5Log.d(TAG, "getMatchHighestAppVersion  appId:" + appId + " version:" + matchVersionPrefix + " matchVersion:" + result);
            return result;
        }

    }

    /**
     * Sets is_limit to 1 and stamps update_app_time with the current epoch milliseconds as a
     * decimal string on the first row matching appId and version exactly. Nothing happens when
     * either argument is empty or no row matches. Unlike isLimitApp, the version is not passed
     * through checkVersion, so it must equal the stored text.
     */
    public void updateAppLimit(final String appId, final String version) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TextUtils.isEmpty(version)) {
            return;
        }
        H5DaoExecutor<Object> executor = new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId).and().eq("version", version);
                // query() loads all matching rows just to test emptiness and queryForFirst then
                // runs twice; only the first matching row is changed.
                if (!queryBuilder.query().isEmpty() && queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    h5AppPoolBean.setIs_limit(1);
                    h5AppPoolBean.setUpdate_app_time(System.currentTimeMillis() + "");
                    dao.update(h5AppPoolBean);
                }
                return null;
            }
        };
        execute(executor);
    }

    /**
     * Counterpart of updateAppLimit: resets is_limit to 0 and refreshes update_app_time on the
     * first exact match, so isLimitApp then reports false for that row.
     */
    public void cleanAppLimit(final String appId, final String version) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TextUtils.isEmpty(version)) {
            return;
        }
        H5DaoExecutor<Object> executor = new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId).and().eq("version", version);
                if (!queryBuilder.query().isEmpty() && queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    h5AppPoolBean.setIs_limit(0);
                    h5AppPoolBean.setUpdate_app_time(System.currentTimeMillis() + "");
                    dao.update(h5AppPoolBean);
                }
                return null;
            }
        };
        execute(executor);
    }

    /**
     * True only when the row found has is_limit exactly 1; an empty argument, no matching row, or
     * any other flag value gives false.
     */
    public boolean isLimitApp(final String appId, final String version) {
        boolean isLimit = false;
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        H5DaoExecutor<H5AppPoolBean> executor = new H5DaoExecutor<H5AppPoolBean>() {
            @Override
            public H5AppPoolBean execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                // The lookup uses H5AppGlobal.checkVersion(appId, version) rather than the raw
                // argument, so the row consulted is the one for the version that call yields; the
                // log still prints the raw argument.
                queryBuilder.where().eq("app_id", appId).and().eq("version", H5AppGlobal.checkVersion(appId, version));
                return queryBuilder.queryForFirst() != null ? queryBuilder.queryForFirst() : null;
            }
        };
        H5AppPoolBean h5AppPoolBean = execute(executor);
        if (h5AppPoolBean != null) {
            isLimit = h5AppPoolBean.getIs_limit() == 1 ? true : false;
            H5Log.d(TAG, "isLimitApp  appId:" + appId + " version:" + version + " isLimit:" + isLimit);
        }
        return isLimit;
    }

    /**
     * Returns the stored update_app_time string, which this class writes as epoch milliseconds,
     * for the row found through checkVersion. Returns null when an argument is empty or no row
     * matches.
     */
    public String getUpdateAppTime(final String appId, final String version) {
        String updateTime = null;
        if (TextUtils.isEmpty(appId)) {
            return updateTime;
        }
        if (TextUtils.isEmpty(version)) {
            return updateTime;
        }
        H5DaoExecutor<String> executor = new H5DaoExecutor<String>() {
            @Override
            public String execute(H5NebulaDBOpenHelper helper) throws Exception {
                String updateTime = null;
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId).and().eq("version", H5AppGlobal.checkVersion(appId, version));
                if (queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    if (h5AppPoolBean != null) {
                        H5Log.d(TAG, "getUpdateAppTime  appId:" + appId + " version:" + version + " updateTime:" + h5AppPoolBean.getUpdate_app_time());
                        updateTime = h5AppPoolBean.getUpdate_app_time();
                    }
                }
                return updateTime;
            }
        };
        updateTime = execute(executor);
        return updateTime;
    }

    /**
     * Lists the appId of every pool row, one entry per row, so an app with three stored versions
     * appears three times. An empty table gives an empty list; null comes back only if the
     * executor yields null.
     */
    public List<String> getAppIdList() {
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                return queryBuilder.query();
            }
        };
        List<H5AppPoolBean> list = execute(executor);
        List<String> appIdList = null;
        if (list != null) {
            appIdList = new ArrayList<String>();
            for (H5AppPoolBean h5AppPoolBean : list) {
                appIdList.add(h5AppPoolBean.getApp_id());
            }
        }
        return appIdList;
    }

    /**
     * Maps each appId that has a row with is_limit 1 to that row's version. If one appId has
     * several limited versions, put overwrites, and the last such row in query order wins. Returns
     * null, not an empty map, when no row is limited.
     */
    public Map<String, String> getLimitAppList() {
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("is_limit", 1);
                return queryBuilder.query();
            }
        };
        List<H5AppPoolBean> list = execute(executor);
        Map<String, String> limitList = null;
        if (list != null && !list.isEmpty()) {
            limitList = new HashMap<>();
            String result = "";
            for (H5AppPoolBean h5AppPoolBean : list) {
                limitList.put(h5AppPoolBean.getApp_id(), h5AppPoolBean.getVersion());
                // Rebuilt on every pass, so the logged string holds only the last row's appId and
                // version followed by the whole map.
                result = "appId:" + h5AppPoolBean.getApp_id() + " version:" + h5AppPoolBean.getVersion() + "_" + limitList;
            }
            H5Log.d(TAG, "getLimitAppList result:" + result);
        }
        return limitList;
    }

    /**
     * Inserts a pool row for appInfo's app_id and version, or refreshes update_app_time on an
     * existing one. A null appInfo or a version containing "*" is refused, the latter logged as an
     * error.
     */
    public void createOrUpdateAppPool(final AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(appInfo.version) && appInfo.version.contains("*")) {
            H5Log.e(TAG, appInfo.app_id + " " + appInfo.version + " version contain * not createOrUpdateAppPool is dirty data");
            return;
        }
        H5DaoExecutor<Object> executor = new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appInfo.app_id).and().eq("version", appInfo.version);
                H5AppPoolBean h5AppPoolBean = null;
                // An existing row keeps its pool id, is_limit and is_mapping; only its timestamp
                // changes, so re-saving a limited or marked version does not clear those flags.
                if (!queryBuilder.query().isEmpty() && queryBuilder.queryForFirst() != null) {
                    h5AppPoolBean = queryBuilder.queryForFirst();
                    h5AppPoolBean.setUpdate_app_time(System.currentTimeMillis() + "");
                } else {
                    // A new row starts unmarked and unlimited, with nbl_id copied from appInfo;
                    // app_pool_id is not set here.
                    h5AppPoolBean = new H5AppPoolBean();
                    h5AppPoolBean.setNbl_id(appInfo.nbl_id);
                    h5AppPoolBean.setApp_id(appInfo.app_id);
                    h5AppPoolBean.setIs_mapping(0);
                    h5AppPoolBean.setUpdate_app_time(System.currentTimeMillis() + "");
                    h5AppPoolBean.setIs_limit(0);
                    h5AppPoolBean.setVersion(appInfo.version);
                }
                // ORMLite createOrUpdate chooses insert or update by the bean's id, so the fetched
                // row is updated in place and the new bean is inserted.
                dao.createOrUpdate(h5AppPoolBean);
                return null;
            }
        };
        execute(executor);
        H5Log.d(TAG, "createOrUpdateAppPool: version" + appInfo.version + " appId:" + appInfo.app_id);
    }

    /**
     * Stamps update_app_time with the current epoch milliseconds on the first row matching appId
     * and version exactly. Unlike the other setters it does not check for empty arguments; with no
     * matching row nothing changes.
     */
    public void updateAppTime(final String appId, final String version) {
        H5DaoExecutor<Object> executor = new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId).and().eq("version", version);
                if (queryBuilder != null && queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    if (h5AppPoolBean != null) {
                        H5Log.d(TAG, "updateAppTime: appId:" + appId + " version:" + version);
                        h5AppPoolBean.setUpdate_app_time(System.currentTimeMillis() + "");

                        dao.update(h5AppPoolBean);
                    }
                }
                return null;
            }
        };
        execute(executor);
    }

    /**
     * Records an installed app in order: the pool row, the app info via H5AppInfoDao with
     * forceSync passed through, the installed-version record via H5AppInstallDao, then a second
     * update-time refresh of the pool row. synchronized serializes calls to this method on the
     * shared instance; the other methods here are not synchronized. appInfo must not be null
     * because its fields are read after createOrUpdateAppPool returns. A wildcard version gets no
     * pool row, yet the later two steps still run.
     */
    public synchronized void insertInstalledAppInfo(AppInfo appInfo, boolean forceSync) {
        createOrUpdateAppPool(appInfo);
        H5AppInfoDao.getDao().saveAppInfo(appInfo, forceSync);
        H5AppInstallDao.getDao().createOrUpdateAppInstalled(appInfo.app_id, appInfo.version);
        updateAppTime(appInfo.app_id, appInfo.version);
    }

    /*
     *查看某个appId在应用池里面的个数
     */
    public int checkAppPoolAppCount(final String appId) {
        // Counts the pool rows for appId, that is, its stored versions including any duplicates;
        // an empty appId gives 0.
        int count = 0;
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }
        H5DaoExecutor<Integer> executor = new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId);
                // query() runs twice, once for the null test and once for the size.
                return queryBuilder.query() != null ? queryBuilder.query().size() : 0;
            }
        };
        count = execute(executor);
        H5Log.d(TAG, "checkAppPoolAppCount appId:" + appId + " count:" + count);
        return count;
    }

    /*
     *获取应用池能够删除的应用appPoolId
     */
    public List<H5AppPoolBean> getCanDeleteAppPooIdList(final String appId) {
        // Returns the rows that may be removed for appId: those with is_mapping 0 whose version
        // differs from the installed version reported by H5AppInstallDao, in ascending text order
        // of version. When no version is installed, the version filter is dropped. Returns null
        // for an empty appId or when nothing qualifies; the list created here is replaced by the
        // executor's result.
        List<H5AppPoolBean> list = new ArrayList<H5AppPoolBean>();
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        final String installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                if (TextUtils.isEmpty(installVersion)) {
                    // Ascending text order puts "1.10.0" before "1.9.0", since '1' < '9' at the
                    // third character, so callers needing version order sort again, as
                    // getLowestAppPoolId does.
                    queryBuilder.orderBy("version", true);
                    queryBuilder.where().eq("app_id", appId).and().eq("is_mapping", 0);
                } else {
                    queryBuilder.orderBy("version", true);
                    // not().eq on version keeps the installed version out of the candidates,
                    // alongside rows marked by markAppManageVersion.
                    queryBuilder.where().eq("app_id", appId).and().eq("is_mapping", 0).and().not().eq("version", installVersion);
                }
                if (queryBuilder.queryForFirst() != null) {
                    String vionsions = "";
                    for (H5AppPoolBean h5AppPoolBean : queryBuilder.query()) {
                        vionsions += " " + h5AppPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getCanDeleteAppPooIdList result version :" + vionsions);
                    return queryBuilder.query();
                }
                return null;
            }
        };
        list = execute(executor);
        return list;
    }

    /*
     *标记应用管理的某个版本
     */
    public void markAppManageVersion(final String appId, final String version) {
        // Marks one version of appId as the managed one by rewriting every pool row of appId:
        // is_mapping becomes 1 where the version equals the argument and 0 elsewhere, so marking a
        // new version clears the old mark. Nothing happens if the exact pair is not in the pool,
        // which includes empty arguments because findAppPoolID then returns 0, or if the version
        // contains "*".
        if (findAppPoolID(appId, version) == 0) {
            return;
        }
        H5Log.d(TAG, "markAppManageVersion: appId:" + appId + " version:" + version);
        if (version == null || version.contains("*")) {
            return;
        }
        H5DaoExecutor<Object> executor = new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId);
                if (queryBuilder.queryForFirst() != null) {
                    for (H5AppPoolBean h5AppPoolBean : queryBuilder.query()) {
                        // TextUtils.equals compares exact text. With "1.0.0" marked and "1.1.0"
                        // unmarked, marking "1.1.0" writes 0 to the first row and 1 to the second;
                        // every row is updated even when its flag is already correct.
                        if (h5AppPoolBean != null && TextUtils.equals(h5AppPoolBean.getVersion(), version)) {
                            h5AppPoolBean.setIs_mapping(1);
                            dao.update(h5AppPoolBean);
                        } else {
                            h5AppPoolBean.setIs_mapping(0);
                            dao.update(h5AppPoolBean);
                        }
                    }
                }
                return null;
            }
        };
        execute(executor);
    }

    /*
     *获取某个appId的最小版本对应的appPoolId
     */
    public int getLowestAppPoolId(final String appId) {
        // Returns the pool id of the deletion candidate that compareVersion ranks lowest. It uses
        // the same filter as getCanDeleteAppPooIdList: is_mapping 0 and not the installed version.
        // Returns 0 for an empty appId or when no row qualifies.
        int appPoolId = 0;
        if (TextUtils.isEmpty(appId)) {
            return appPoolId;
        }
        final String installVersion = H5AppInstallDao.getDao().findInstallAppVersion(appId);
        H5DaoExecutor<Integer> executor = new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                if (TextUtils.isEmpty(installVersion)) {
                    queryBuilder.orderBy("version", true);
                    queryBuilder.where().eq("app_id", appId).and().eq("is_mapping", 0);
                } else {
                    queryBuilder.orderBy("version", true);
                    queryBuilder.where().eq("app_id", appId).and().eq("is_mapping", 0).and().not().eq("version", installVersion);
                }
                if (queryBuilder.queryForFirst() != null) {
                    String vionsions = "";
                    for (H5AppPoolBean h5AppPoolBean : queryBuilder.query()) {
                        vionsions += " " + h5AppPoolBean.getVersion();
                    }
                    H5Log.d(TAG, "getLowestAppPoolId result version :" + vionsions);
                    List<H5AppPoolBean> poolList = queryBuilder.query();
                    // The text orderBy above is not version order, so the list is re-sorted with
                    // compareVersion before element 0 is taken as the lowest.
                    Collections.sort(poolList, new Comparator<H5AppPoolBean>() {
                        @Override
                        public int compare(H5AppPoolBean lhs, H5AppPoolBean rhs) {
                            return H5AppGlobal.compareVersion(lhs.getVersion(), rhs.getVersion());
                        }
                    });
                    H5AppPoolBean h5AppPoolBean = poolList.get(0);
                    return h5AppPoolBean != null ? h5AppPoolBean.getApp_pool_id() : 0;
                }
                return 0;
            }
        };
        appPoolId = execute(executor);
        H5Log.d(TAG, "getLowestAppPoolId  appId:" + appId + " appPoolId:" + appPoolId);
        return appPoolId;
    }

    /**
     * Deletes only the first row matching appId and version exactly; empty arguments or no match
     * leave the table unchanged, and no other table is touched here.
     */
    public void deleteAppPool(final String appId, final String version) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (TextUtils.isEmpty(version)) {
            return;
        }
        H5DaoExecutor<Integer> executor = new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_id", appId).and().eq("version", version);
                if (queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    if (h5AppPoolBean != null) {
                        H5Log.d(TAG, "deleteAppPool appId:" + appId + " version:" + version);
                        dao.delete(h5AppPoolBean);
                    }
                }
                return null;
            }
        };
        execute(executor);
    }

    /**
     * Deletes the row whose app_pool_id equals the argument. The 0 that findAppPoolID or
     * getLowestAppPoolId return for "none" deletes nothing unless a row has that id.
     */
    public void deleteAppPool(final int appPoolId) {
        H5DaoExecutor<Integer> executor = new H5DaoExecutor<Integer>() {
            @Override
            public Integer execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("app_pool_id", appPoolId);
                if (queryBuilder.queryForFirst() != null) {
                    H5AppPoolBean h5AppPoolBean = queryBuilder.queryForFirst();
                    if (h5AppPoolBean != null) {
                        H5Log.d(TAG, "deleteAppPool appPoolId:" + appPoolId);
                        dao.delete(h5AppPoolBean);
                    }
                }
                return null;
            }
        };
        execute(executor);
    }

    /**
     * Groups every pool row's version under its appId in query order, returning null only if the
     * executor yields null. Duplicate versions stay duplicated, and rows with a null appId gather
     * under the null key, which HashMap accepts.
     */
    public Map<String, List<String>> getAllApp() {
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                return queryBuilder.query();
            }
        };
        List<H5AppPoolBean> appList = execute(executor);
        Map<String, List<String>> resule = null;
        if (appList != null) {
            resule = new HashMap<String, List<String>>();
            for (H5AppPoolBean h5AppPoolBean : appList) {
                // The list taken from the map is the same object already stored there, so adding
                // to it updates the entry directly.
                if (resule.get(h5AppPoolBean.getApp_id()) != null) {
                    List<String> versionList = resule.get(h5AppPoolBean.getApp_id());
                    versionList.add(h5AppPoolBean.getVersion());
                    resule.put(h5AppPoolBean.getApp_id(), versionList);
                } else {
                    List<String> versionList = new ArrayList<String>();
                    versionList.add(h5AppPoolBean.getVersion());
                    resule.put(h5AppPoolBean.getApp_id(), versionList);
                }
            }
        }
        return resule;
    }

    /**
     * Maps each distinct non-null appId to getHighestAppVersion's answer, which runs one more
     * query per app. An app whose versions are all null or contain "*" maps to null. Returns null
     * only if the executor yields null.
     */
    public Map<String, String> getAllHighestAppVersion() {
        H5DaoExecutor<List<H5AppPoolBean>> executor = new H5DaoExecutor<List<H5AppPoolBean>>() {
            @Override
            public List<H5AppPoolBean> execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppPoolBean, Integer> dao = helper.getH5AppPoolDao();
                QueryBuilder<H5AppPoolBean, Integer> queryBuilder = dao.queryBuilder();
                return queryBuilder.query();
            }
        };
        List<H5AppPoolBean> appList = execute(executor);
        Map<String, String> resule = null;
        if (appList != null) {
            resule = new HashMap<String, String>();
            for (H5AppPoolBean h5AppPoolBean : appList) {
                // containsKey stops getHighestAppVersion from running again for an appId already
                // seen, since the table holds one row per stored version.
                if (h5AppPoolBean.getApp_id() != null && !resule.containsKey(h5AppPoolBean.getApp_id())) {
                    resule.put(h5AppPoolBean.getApp_id(), getHighestAppVersion(h5AppPoolBean.getApp_id()));
                }
            }
        }
        return resule;
    }
}
