package com.alipay.mobile.nebulaappcenter.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.nebulaappcenter.dbbean.TaConfigBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** Stand-in for the app center's database: an ORMLite helper over SQLite that hands out its DAOs. */
public class DaoProvider extends OrmLiteSqliteOpenHelper {
    public DaoProvider(Context context) {
        super(context, "nebula_appcenter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, TaConfigBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<TaConfigBean, Integer> getTaConfigDao() throws SQLException {
        return getDao(TaConfigBean.class);
    }
}
