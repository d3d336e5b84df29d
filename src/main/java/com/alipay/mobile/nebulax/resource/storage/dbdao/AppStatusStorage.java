package com.alipay.mobile.nebulax.resource.storage.dbdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

/**
 * Per-app install status: the installed package version and its folder (and whether it is an
 * appx-ng solo package), and when the app info was last updated. One row per app id.
 */
public class AppStatusStorage {
    private static final String TAG = "NebulaX.AriverRes:AppStatusStorage";
    private static final String TABLE = "app_status";
    private static AppStatusStorage instance;

    private final SQLiteOpenHelper helper;

    private AppStatusStorage(Context context) {
        helper = new SQLiteOpenHelper(context, "nebulax_app_status.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (app_id TEXT PRIMARY KEY, install_version TEXT,"
                        + " install_path TEXT, appxng_solo INTEGER DEFAULT 0, update_time INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized AppStatusStorage getInstance() {
        if (instance == null) {
            instance = new AppStatusStorage(NXResourceUtils.getAppContext());
        }
        return instance;
    }

    public synchronized void createOrUpdateAppInstalled(String appId, String version, String installPath, int appxNgSolo) {
        ContentValues values = new ContentValues();
        values.put("install_version", version);
        values.put("install_path", installPath);
        values.put("appxng_solo", appxNgSolo);
        upsert(appId, values);
    }

    public String findInstallAppVersion(String appId) {
        return queryString(appId, "install_version");
    }

    public String getInstalledPath(String appId) {
        return queryString(appId, "install_path");
    }

    /** Forgets the install of that version only; a newer install of the app stays. */
    public synchronized void deleteAppInstall(String appId, String version) {
        ContentValues values = new ContentValues();
        values.putNull("install_version");
        values.putNull("install_path");
        values.put("appxng_solo", 0);
        try {
            helper.getWritableDatabase().update(TABLE, values, "app_id = ? AND install_version = ?", new String[]{appId, version});
        } catch (Exception e) {
            RVLogger.e(TAG, "deleteAppInstall " + appId, e);
        }
    }

    public synchronized void refreshUpdateTime(String appId, long time) {
        ContentValues values = new ContentValues();
        values.put("update_time", time);
        upsert(appId, values);
    }

    public synchronized void clearUpdateTime(String appId) {
        refreshUpdateTime(appId, 0);
    }

    public synchronized void clearStatus(String appId) {
        try {
            helper.getWritableDatabase().delete(TABLE, "app_id = ?", new String[]{appId});
        } catch (Exception e) {
            RVLogger.e(TAG, "clearStatus " + appId, e);
        }
    }

    private void upsert(String appId, ContentValues values) {
        if (appId == null) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.update(TABLE, values, "app_id = ?", new String[]{appId}) == 0) {
                values.put("app_id", appId);
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "save status of " + appId, e);
        }
    }

    private synchronized String queryString(String appId, String column) {
        if (appId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query(TABLE, new String[]{column}, "app_id = ?", new String[]{appId}, null, null, null);
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            RVLogger.e(TAG, "read " + column + " of " + appId, e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
