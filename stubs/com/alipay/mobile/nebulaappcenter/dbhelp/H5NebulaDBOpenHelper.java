package com.alipay.mobile.nebulaappcenter.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInfoBean;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppInstallBean;
import com.alipay.mobile.nebulaappcenter.dbbean.H5AppPoolBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** Stand-in for the app center's app database: an ORMLite helper over SQLite with the app pool, app info and installed-version tables. */
public class H5NebulaDBOpenHelper extends OrmLiteSqliteOpenHelper {
    public H5NebulaDBOpenHelper(Context context) {
        super(context, "nebula_app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, H5AppPoolBean.class);
            TableUtils.createTableIfNotExists(connectionSource, H5AppInfoBean.class);
            TableUtils.createTableIfNotExists(connectionSource, H5AppInstallBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<H5AppPoolBean, Integer> getH5AppPoolDao() throws SQLException {
        return getDao(H5AppPoolBean.class);
    }

    public Dao<H5AppInfoBean, Integer> getH5AppInfoDao() throws SQLException {
        return getDao(H5AppInfoBean.class);
    }

    public Dao<H5AppInstallBean, Integer> getH5AppInstallDao() throws SQLException {
        return getDao(H5AppInstallBean.class);
    }
}
