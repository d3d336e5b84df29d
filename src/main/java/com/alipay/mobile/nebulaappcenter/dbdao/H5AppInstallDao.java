package com.alipay.mobile.nebulaappcenter.dbdao;

import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoExecutor;
import com.alipay.mobile.nebulaappcenter.dbapi.H5DaoTemplate;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInstallBean;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;
import com.j256.ormlite.dao.Dao;

/**
 * The installed version of each app id (one row per app id).
 */
public class H5AppInstallDao extends H5DaoTemplate {
    private static final H5AppInstallDao instance = new H5AppInstallDao();

    public static H5AppInstallDao getDao() {
        return instance;
    }

    public void createOrUpdateAppInstalled(final String appId, final String version) {
        execute(new H5DaoExecutor<Object>() {
            @Override
            public Object execute(H5NebulaDBOpenHelper helper) throws Exception {
                Dao<H5AppInstallBean, Integer> dao = helper.getH5AppInstallDao();
                H5AppInstallBean bean = dao.queryBuilder().where().eq("app_id", appId).queryForFirst();
                if (bean == null) {
                    bean = new H5AppInstallBean();
                    bean.setApp_id(appId);
                }
                bean.setVersion(version);
                dao.createOrUpdate(bean);
                return null;
            }
        });
    }

    /** The installed version of the app, or null. */
    public String findInstallAppVersion(final String appId) {
        return execute(new H5DaoExecutor<String>() {
            @Override
            public String execute(H5NebulaDBOpenHelper helper) throws Exception {
                H5AppInstallBean bean = helper.getH5AppInstallDao().queryBuilder().where().eq("app_id", appId).queryForFirst();
                return bean == null ? null : bean.getVersion();
            }
        });
    }
}
