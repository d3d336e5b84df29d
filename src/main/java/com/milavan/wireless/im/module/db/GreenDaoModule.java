/*
 * Implements IDatabaseModule with DAO sessions over a SQLite database file named from a fixed
 * prefix, a version segment and the context tag. The constructor prepares encryption for app codes
 * other than the default, then calls initContext. initContext opens the file, wraps it in a master
 * and session, and stores that session under the tag. Every operation then goes through the
 * session for mCurrentTag. Entity reads first clear that session's identity caches, so they do not
 * return instances cached by earlier reads.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.cipher.CipherManager;
import com.milavan.wireless.cipher.crypt.IReinforce;
import com.milavan.wireless.im.IMServiceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GreenDaoModule implements IDatabaseModule {

    /**
     * Example: with tag "42" the file name becomes "guoguo-im-db_v2_42".
     */
    private final String DATABASE_NAME_PREFIX = "guoguo-im-db_";
    private final String VERSION = "v2_";
    private Context mContext;
    private String mDatabaseName;

    private static final String TAG = GreenDaoModule.class.getSimpleName();

    private String mCurrentTag;

    /**
     * After initContext switches tags, sessions for earlier tags stay in this map, but only the
     * current tag's session is used.
     */
    private Map<String, GreenDaoSession> mSessionMap = new HashMap<>();
    private String mBizCode;
    private final String BIZ_CODE_GUOGUO = "guoguo_android";
    private final String mPassword = "000000";

    /**
     * Stays null for the default app code; getSqliteOpenHelper dereferences it only under the same
     * condition.
     */
    private IReinforce mReinforce = null;

    public GreenDaoModule(Context context, String currentTag) {
        this.mContext = context;
        // 当appcode不是默认的guoguo_android时，采用动态加解密
        mBizCode = IMServiceEngine.getInstance().getAppCode();
        // This must run before initContext, because opening the database asks the reinforce
        // service for the password.
        if (!BIZ_CODE_GUOGUO.equals(mBizCode)) {
            mReinforce = CipherManager.getInstance(context).getDynReinforceService();
            mReinforce.initialize(IMServiceEngine.getInstance().getAppCode(), currentTag);
        }
        this.initContext(currentTag);
    }

    @Override
    public synchronized void initContext(String contextTag) {
        // Calling this again with another tag moves every later operation to that tag's file, and
        // reopening the same tag replaces its stored session.
        this.mCurrentTag = contextTag;
        mDatabaseName = DATABASE_NAME_PREFIX + VERSION + mCurrentTag;
        // Opening the writable database creates the file if needed and runs OpenHelper's onCreate
        // or onUpgrade before the master is built.
        SQLiteDatabase sqLiteDatabase = this.getSqliteOpenHelper().getWritableDatabase();
        GreenDaoMaster daoMaster = new GreenDaoMaster(sqLiteDatabase);
        GreenDaoSession daoSession = daoMaster.newSession();
        mSessionMap.put(mCurrentTag, daoSession);
    }

    private SQLiteOpenHelper getSqliteOpenHelper() {
        // A new helper is built on every call, using the engine's global context rather than
        // mContext.
        SQLiteOpenHelper sqLiteOpenHelper = new GreenDaoMaster.OpenHelper(IMServiceEngine.getInstance().getGlobalContext(), mDatabaseName, null);
        if (!BIZ_CODE_GUOGUO.equals(mBizCode)) {
            // For non-default app codes, the password is the reinforce service's CBC encryption of
            // the fixed password field.
            sqLiteOpenHelper.setPassword(mReinforce.encryptByCBC(mPassword));
        }
        return sqLiteOpenHelper;
    }

    @Override
    public <T> long insert(T object) {
        return mSessionMap.get(mCurrentTag).insert(object);
    }

    @Override
    public <T> long insertOrReplace(T object) {
        return mSessionMap.get(mCurrentTag).insertOrReplace(object);
    }

    @Override
    public <T> void update(T record) {
        mSessionMap.get(mCurrentTag).update(record);
    }

    @Override
    public <T> void update(Class<T> clazz, ContentValues contentValues, String whereClause, String[] whereArgs) {
        // Resolves the entity class to its DAO's table name, then updates through the raw
        // database. No entities are loaded, and the identity caches are not cleared.
        String tableName = mSessionMap.get(mCurrentTag).getDao(clazz).getTablename();
        mSessionMap.get(mCurrentTag).getDatabase().update(tableName, contentValues, whereClause, whereArgs);
    }

    @Override
    public <T> void delete(T object) {
        mSessionMap.get(mCurrentTag).delete(object);
    }

    @Override
    public <T> void deleteAll(Class<T> clazz) {
        mSessionMap.get(mCurrentTag).deleteAll(clazz);
    }

    @Override
    public <T, K> T load(Class<T> clazz, K primaryKey) {
        // Cleared before each entity read so that an object cached by an earlier read is not
        // returned instead of the current row.
        clearCache();
        return mSessionMap.get(mCurrentTag).load(clazz, primaryKey);
    }

    @Override
    public <T> T loadByConditions(Class<T> clazz, String[] fields, String[] values) {
        clearCache();
        return mSessionMap.get(mCurrentTag).loadByConditions(clazz, fields, values);
    }

    @Override
    public <T> List<T> loadAll(Class<T> clazz) {
        clearCache();
        return mSessionMap.get(mCurrentTag).loadAll(clazz);
    }

    @Override
    public <T> List<T> queryRecords(Class<T> clazz, String where, String... whereCondition) {
        clearCache();
        return mSessionMap.get(mCurrentTag).queryRaw(clazz, where, whereCondition);
    }

    @Override
    public void executeSQL(String sql) {
        // Raw SQL bypasses the session's caches and does not clear them.
        mSessionMap.get(mCurrentTag).getDatabase().execSQL(sql);
    }

    @Override
    public Cursor rawSQL(String sql, String... condition) {
        return mSessionMap.get(mCurrentTag).getDatabase().rawQuery(sql, condition);
    }

    @Override
    public <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        clearCache();
        // The DAO maps the cursor's rows to entities and closes it, so table and columns must suit
        // the DAO of clazz.
        Cursor cursor = mSessionMap.get(mCurrentTag).getDatabase().query(table, columns,
                selection, selectionArgs, groupBy, having, orderBy, limit);
        List result = mSessionMap.get(mCurrentTag).getDao(clazz).loadAllAndCloseCursor(cursor);
        Log.d(TAG, "Result size: " + result.size());
        return result;
    }

    @Override
    public void executeInTransaction(Runnable runnable) {
        // The runnable runs inside one transaction on the current session's database.
        mSessionMap.get(mCurrentTag).runInTx(runnable);
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        return mSessionMap.get(mCurrentTag).getDatabase().compileStatement(sql);
    }

    /**
     * Empties the identity scopes of all four DAOs in the current session.
     */
    private void clearCache() {
        mSessionMap.get(mCurrentTag).clear();
    }
}
