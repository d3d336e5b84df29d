package com.alipay.mobile.nebulaappcenter.dbdao;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInfoBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.j256.ormlite.dao.Dao;

/**
 * The stored app infos, one row per (app_id, version).
 */
public class H5AppInfoDao extends H5DaoTemplate {
    private static final H5AppInfoDao instance = new H5AppInfoDao();

    public static H5AppInfoDao getDao() {
        return instance;
    }

    /** The stored info of the app version, or null. */
    public AppInfo getAppInfo(final String appId, final String version) {
        H5AppInfoBean bean = execute(new H5DaoExecutor<H5AppInfoBean>() {
            @Override
            public H5AppInfoBean execute(H5NebulaDBOpenHelper helper) throws Exception {
                return helper.getH5AppInfoDao().queryBuilder().where().eq("app_id", appId).and().eq("version", version).queryForFirst();
            }
        });
        return bean == null ? null : JSON.parseObject(bean.getInfo(), AppInfo.class);
    }

    /** Stores the info under its app id and version, replacing an older one; the write is done before this returns. */
    public void saveAppInfo(final AppInfo appInfo, boolean forceSync) {
        if (appInfo == null) {
            return;
        }
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppInfoBean, Integer> dao = helper.getH5AppInfoDao();
                H5AppInfoBean bean = dao.queryBuilder().where().eq("app_id", appInfo.app_id).and().eq("version", appInfo.version).queryForFirst();
                if (bean == null) {
                    bean = new H5AppInfoBean();
                    bean.setApp_id(appInfo.app_id);
                    bean.setVersion(appInfo.version);
                }
                bean.setInfo(JSON.toJSONString(appInfo));
                dao.createOrUpdate(bean);
                return null;
            }
        });
    }
}
