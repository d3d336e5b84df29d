/*
 * Reads and writes TaConfigBean rows through ORMLite. Each database step is wrapped in a DbTask
 * and run by the inherited runTask. Rows are looked up by the "app_id" column, and the shared
 * global row uses the fixed id "globalConfig". saveDirectConfigsMem merges a server configInfo
 * response into an app row through TaConfigBeanUtils.updateTaConfigBean. saveAppCdnConfigs stores
 * a downloaded app CDN config, first applying "sync_scene" deltas to the direct configs, and
 * saveGlobalConfigs writes the global row. getTaConfig and getGlobalConfig return the stored row,
 * or a new bean that has not been saved.
 */
package com.alipay.mobile.nebulaappcenter.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.dao.DaoProvider;
import com.alipay.mobile.nebulaappcenter.db.DbTask;
import com.alipay.mobile.nebulaappcenter.db.DbTaskExecutor;
import com.alipay.mobile.nebulaappcenter.dbbean.TaConfigBean;

import java.sql.SQLException;

/**
 * 提供默认的 访问{@link TaConfigBean} 的数据库接口
 */
public final class TaConfigDao extends DbTaskExecutor {

    // 单例
    private static TaConfigDao instance = new TaConfigDao();

    /**
     * The field is set when the class loads, so the synchronized null check only creates an
     * instance if the field is ever null.
     */
    public static synchronized TaConfigDao getInstance() {
        if (instance == null) {
            instance = new TaConfigDao();
        }
        return instance;
    }

    /**
     * 保存配置(包含directConfigs)到数据库
     */
    public final void saveDirectConfigsMem(final String appId
            , final JSONObject directConfigsInfo
            , final String queryType
    ) {

        //仅在配置信息合法时保存
        if (appId == null
                || !TaConfigBeanUtils.hasConfigInfo(directConfigsInfo)) {
            // Returns silently when appId is null or the response has no "configInfo" key, and
            // writes nothing.
            return;
        }

        long start = System.currentTimeMillis();

        final DbTask<Object> dbTask = new DbTask<Object>() {

            @Override
            public Object execute(DaoProvider daoProvider) throws SQLException {

                // The app row and the global row are both read inside one task. This lets
                // updateTaConfigBean compare the response's globalConfig md5 against the stored
                // global md5.
                Dao<TaConfigBean, Integer> taConfigDao = daoProvider.getTaConfigDao();

                QueryBuilder<TaConfigBean, Integer> queryBuilder = taConfigDao.queryBuilder();
                queryBuilder.where().eq("app_id", appId);
                TaConfigBean taConfigBean = queryBuilder.queryForFirst();

                QueryBuilder<TaConfigBean, Integer> queryBuilder1 = taConfigDao.queryBuilder();
                queryBuilder1.where().eq("app_id", "globalConfig");
                TaConfigBean globalConfigBean = queryBuilder1.queryForFirst();

                // With no global row yet, a fresh bean with id "globalConfig" is only used for the
                // comparison. It is not saved here.
                if(globalConfigBean == null) {
                    globalConfigBean = new TaConfigBean("globalConfig");
                }

                // An existing row is updated in place. Otherwise a new bean for appId is filled
                // from the response and inserted.
                if (taConfigBean != null) {
                    TaConfigBean ret = TaConfigBeanUtils.updateTaConfigBean(taConfigBean
                            , appId
                            , directConfigsInfo
                            , globalConfigBean
                            , queryType);
                    taConfigDao.update(ret);
                } else {
                    TaConfigBean ret = new TaConfigBean(appId);
                    ret = TaConfigBeanUtils.updateTaConfigBean(ret
                            , appId
                            , directConfigsInfo
                            , globalConfigBean
                            , queryType);
                    taConfigDao.create(ret);
                }

                return null;
            }

        };
        runTask(dbTask);

        // The logged cost covers building the task and the runTask call.
        long end = System.currentTimeMillis();
        long cost = end - start;
        H5Log.d("TaConfigDao", "saveDirectConfigsMem " + DbTaskExecutor.getExecutorName()+ " " + appId + " cost : " + cost);
    }

    /**
     * 同步方法防止多数据库事务导致冲突，同步方法一次获取或创建{@link TaConfigBean}
     *
     * @param appId 小程序id
     */
    public final TaConfigBean getTaConfig(final String appId) {

        // An empty appId gets a blank bean without touching the database.
        if (TextUtils.isEmpty(appId)) {
            return new TaConfigBean();
        }

        return runTask(new DbTask<TaConfigBean>() {

            @Override
            public TaConfigBean execute(DaoProvider daoProvider) throws SQLException {

                // 尝试获取
                TaConfigBean taConfig = null;
                QueryBuilder<TaConfigBean, Integer> queryBuilder = daoProvider.getTaConfigDao().queryBuilder();
                queryBuilder.where().eq("app_id", appId);
                taConfig = queryBuilder.queryForFirst();

                // 获取已有数据，直接返回
                if (taConfig != null) {
                    return taConfig;
                }

                // 否则新建一个table entry后返回
                TaConfigBean constraintsBean = new TaConfigBean(appId);
                return constraintsBean;
            }
        });
    }

    /**
     * 同步方法防止多数据库事务导致冲突，同步方法一次获取或创建{@link TaConfigBean}
     */
    public final TaConfigBean getGlobalConfig() {
        return runTask(new DbTask<TaConfigBean>() {

            @Override
            public TaConfigBean execute(DaoProvider daoProvider) throws SQLException {
                return getGlobalConfig(daoProvider);
            }

            private TaConfigBean getGlobalConfig(DaoProvider daoProvider) throws SQLException {
                // 尝试获取
                TaConfigBean taConfig = null;
                QueryBuilder<TaConfigBean, Integer> queryBuilder = daoProvider.getTaConfigDao().queryBuilder();
                queryBuilder.where().eq("app_id", "globalConfig");
                taConfig = queryBuilder.queryForFirst();

                // 获取已有数据，直接返回
                if (taConfig != null) {
                    return taConfig;
                }

                // 否则新建一个table entry后返回
                TaConfigBean constraintsBean = new TaConfigBean();
                return constraintsBean;
            }
        });
    }

    /**
     * 保存cdn的config
     */
    public final void saveAppCdnConfigs(final String appId
            , final String configsInfo
            , final String md5
            , final String querySource) {

        // All three arguments must be non-empty; otherwise only an error is logged.
        if (!TextUtils.isEmpty(configsInfo) &&
                !TextUtils.isEmpty(md5) &&
                !TextUtils.isEmpty(appId) ) {
            long start = System.currentTimeMillis();
            // The bean is read in its own task and changed outside the database. The write happens
            // later in a second task.
            final TaConfigBean taConfigBean = getTaConfig(appId);

            // In the "sync_scene" query source, each delta key overwrites the whole local
            // direct-config entry, with no dataVersion check. For example, local {"a":1,"b":2}
            // with delta {"b":3} gives {"a":1,"b":3}. The method returns without saving the CDN
            // config when there are no local direct configs, or when either side parses to null or
            // empty.
            if("sync_scene".equalsIgnoreCase(querySource)) {
                String dbDirectConfigInfo = taConfigBean.getDirectConfigs();
                if(TextUtils.isEmpty(dbDirectConfigInfo)) { //无本地数据，忽略增量数据
                    return;
                }
                dbDirectConfigInfo = AlipaySecurityEncryptor.decryptString(dbDirectConfigInfo);

                JSONObject localConfigs = H5Utils.parseObject(dbDirectConfigInfo);
                JSONObject deltaConfigInfo = H5Utils.parseObject(configsInfo);
                if (null == localConfigs || localConfigs.isEmpty()){
                    return;
                }
                if (null == deltaConfigInfo || deltaConfigInfo.isEmpty()){
                    return;
                }
                for (String key : deltaConfigInfo.keySet()) {
                    if(deltaConfigInfo.keySet().contains(key)) {
                        localConfigs.put(key, deltaConfigInfo.get(key));
                        H5Log.d("TaConfigDao", "sync config info sync update key = " + key);
                    }
                }
                String encryptStr = AlipaySecurityEncryptor.encrypt(localConfigs.toJSONString());
                taConfigBean.setDirectConfigs(encryptStr);
            }

            // The inputs were already checked to be non-empty, so this returns the same bean
            // rather than null.
            final TaConfigBean ret = TaConfigBeanUtils.setCdnConfigsIfValid(taConfigBean, configsInfo, md5);
            runTask(new DbTask<Object>() {

                @Override
                public Object execute(DaoProvider daoProvider) throws SQLException {
                    Dao<TaConfigBean, Integer> taConfigDao = daoProvider.getTaConfigDao();

                    QueryBuilder<TaConfigBean, Integer> queryBuilder = taConfigDao.queryBuilder();
                    queryBuilder.where().eq("app_id", appId);
                    // This query only decides between update and create. Either way the bean
                    // prepared earlier is what gets written.
                    TaConfigBean taConfigBean = queryBuilder.queryForFirst();

                    if (taConfigBean != null) {
                        taConfigDao.update(ret);
                    } else {
                        taConfigDao.create(ret);
                    }

                    return null;
                }
            });
            long end = System.currentTimeMillis();
            long cost = end - start;
            H5Log.d("TaConfigDao", "saveAppCdnConfigs " + DbTaskExecutor.getExecutorName()+ " " + appId + " cost : " + cost);
        } else {
            H5Log.e("TaConfigDao", "appInfo == null");
        }
    }

    /**
     * 保存globalConfig
     */
    public final void saveGlobalConfigs(final String configs
            , final String md5) {

        // Only the config string is checked; the md5 is stored even when empty.
        if (!TextUtils.isEmpty(configs)) {
            long start = System.currentTimeMillis();

            runTask(new DbTask<Object>() {

                @Override
                public Object execute(DaoProvider daoProvider) throws SQLException {
                    Dao<TaConfigBean, Integer> taConfigDao = daoProvider.getTaConfigDao();

                    QueryBuilder<TaConfigBean, Integer> queryBuilder = taConfigDao.queryBuilder();
                    queryBuilder.where().eq("app_id", "globalConfig");
                    TaConfigBean globalConfig = queryBuilder.queryForFirst();

                    if (globalConfig != null) {
                        // The configs are non-empty here, so setCdnConfigs returns the same row
                        // bean, now holding the encrypted configs and the md5.
                        TaConfigBean ret = TaConfigBeanUtils.setCdnConfigs(globalConfig, configs, md5);
                        taConfigDao.update(ret);
                    } else {
                        // The new row is given the "globalConfig" id so that later lookups by that
                        // app_id find it.
                        globalConfig = new TaConfigBean("globalConfig");
                        String encryptStr = AlipaySecurityEncryptor.encrypt(configs);
                        globalConfig.setCdnConfigs(encryptStr);
                        globalConfig.setCdnMd5(md5);
                        taConfigDao.create(globalConfig);
                    }

                    return null;
                }
            });
            long end = System.currentTimeMillis();
            long cost = end - start;
            H5Log.d("TaConfigDao", "saveGlobalConfigs " + DbTaskExecutor.getExecutorName() + " cdnmd5 " + md5 + " cost : " + cost);
        } else {
            H5Log.e("TaConfigDao", "cdnConfig == null");
        }
    }

}
