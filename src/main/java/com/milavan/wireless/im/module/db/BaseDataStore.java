/*
 * Base for data stores that reach the database through the service engine's current database
 * module. store() looks the module up on each call and substitutes an inert module when the engine
 * has none, so callers need not check for null. The inert module ignores writes, returns 0 from
 * inserts and null from loads, queries, cursors and statements. valuesStatement builds the
 * placeholder group used by parameterised SQL.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

public class BaseDataStore {
    /**
     * The module is looked up from the engine on each get() instead of being cached, so a module
     * replaced in the engine is seen by later calls.
     */
    private Supplier<IDatabaseModule> dataStore = new Supplier<IDatabaseModule>() {
        @Override
        public IDatabaseModule get() {
            return IMServiceEngine.getInstance().getDatabaseModule();
        }
    };

    public IDatabaseModule store() {
        // When the engine has no module, a new EmptyDatabaseModule is created on every call.
        if (null != dataStore.get()) {
            return dataStore.get();
        }
        return new EmptyDatabaseModule();
    }

    /**
     * Emits one "?" per value, separated by commas, inside parentheses. Example: 3 gives
     * "(?,?,?)", while 0 or any negative count gives "()".
     */
    protected String valuesStatement(int valueCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int i = 0; i < valueCount; i ++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Resolved from the engine on every call.
     */
    public L log() {
        return IMServiceEngine.getInstance().getLog();
    }

    /**
     * Callers still receive null from its load, query, rawSQL and compileStatement methods and
     * must handle it. executeInTransaction returns without running the runnable.
     */
    final class EmptyDatabaseModule implements IDatabaseModule {

        @Override
        public void initContext(String id) {

        }

        @Override
        public <T> long insert(T object) {
            return 0;
        }

        @Override
        public <T> long insertOrReplace(T object) {
            return 0;
        }

        @Override
        public <T> void update(T record) {

        }

        @Override
        public <T> void update(Class<T> clazz, ContentValues contentValues, String whereClause, String[] whereArgs) {

        }

        @Override
        public <T> void delete(T object) {

        }

        @Override
        public <T> void deleteAll(Class<T> clazz) {

        }

        @Override
        public <T, K> T load(Class<T> clazz, K primaryKey) {
            return null;
        }

        @Override
        public <T> T loadByConditions(Class<T> clazz, String[] fields, String[] values) {
            return null;
        }

        @Override
        public <T> List<T> loadAll(Class<T> clazz) {
            return null;
        }

        @Override
        public <T> List<T> queryRecords(Class<T> clazz, String where, String... whereCondition) {
            return null;
        }

        @Override
        public void executeSQL(String sql) {

        }

        @Override
        public Cursor rawSQL(String sql, String... condition) {
            return null;
        }

        @Override
        public <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
            return null;
        }

        @Override
        public void executeInTransaction(Runnable runnable) {

        }

        @Override
        public SQLiteStatement compileStatement(String sql) {
            return null;
        }
    };
}
