package com.alipay.mobile.nebulax.resource.storage.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbbean.AppInfoBean;
import com.alipay.mobile.nebulax.resource.storage.dbbean.PluginBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The app-info database of the resource storage and the user filter its queries share. */
public class DBUtils {
    private static final String TAG = "NebulaX.AriverRes:DBUtils";
    private static DBHelper dbHelper;

    public static synchronized DBHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(NXResourceUtils.getAppContext());
        }
        return dbHelper;
    }

    /** Starts the where clause with the current user and leaves it open for the next condition. */
    public static <T, ID> Where<T, ID> buildWhereWithUserId(QueryBuilder<T, ID> queryBuilder) throws SQLException {
        return queryBuilder.where().eq("user_id", NXResourceUtils.getUserId()).and();
    }

    public static <T, ID> Where<T, ID> handleQueryUserId(QueryBuilder<T, ID> queryBuilder) throws SQLException {
        return queryBuilder.where().eq("user_id", NXResourceUtils.getUserId());
    }

    public static void logDbError(String action, Throwable t) {
        RVLogger.e(TAG, action + " db error", t);
    }

    public static class DBHelper extends OrmLiteSqliteOpenHelper {
        DBHelper(Context context) {
            super(context, "nebulax_app_info.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, AppInfoBean.class);
                TableUtils.createTableIfNotExists(connectionSource, PluginBean.class);
            } catch (SQLException e) {
                logDbError("onCreate", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }

        @Override
        public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
            try {
                return super.getDao(clazz);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
