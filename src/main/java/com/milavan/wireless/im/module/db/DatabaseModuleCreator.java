/*
 * Presents a database module that subclasses supply as an IDatabaseModule in its own right. Each
 * operation is final and forwards its arguments unchanged to the module returned by get() from
 * CacheSupplier. Subclasses provide that module by overriding create(), as DatabaseModuleProxy
 * does. Callers can therefore hold this object and use it like any module.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.support.CacheSupplier;

import java.util.List;

/**
 * Because every method calls get() and then dereferences the result, a null module makes each
 * operation throw NullPointerException. Making the methods final keeps subclasses from bypassing
 * the delegation.
 */
public abstract class DatabaseModuleCreator extends CacheSupplier<IDatabaseModule> implements IDatabaseModule {
    /**
     * Re-targeting the database tag also goes through the supplied module, so later calls on this
     * object follow that tag.
     */
    @Override
    public final void initContext(String id) {
        get().initContext(id);
    }

    @Override
    public final <T> long insert(T object) {
        return get().insert(object);
    }

    @Override
    final public <T> long insertOrReplace(T object) {
        return get().insertOrReplace(object);
    }

    @Override
    final public <T> void update(T record) {
        get().update(record);
    }

    @Override
    final public <T> void update(Class<T> clazz, ContentValues contentValues, String whereClause, String[] whereArgs) {
        get().update(clazz, contentValues, whereClause, whereArgs);
    }

    @Override
    final public <T> void delete(T object) {
        get().delete(object);
    }

    @Override
    final public <T> void deleteAll(Class<T> clazz) {
        get().deleteAll(clazz);
    }

    @Override
    final public <T, K> T load(Class<T> clazz, K primaryKey) {
        return get().load(clazz, primaryKey);
    }

    @Override
    final public <T> T loadByConditions(Class<T> clazz, String[] fields, String[] values) {
        return get().loadByConditions(clazz, fields, values);
    }

    @Override
    final public <T> List<T> loadAll(Class<T> clazz) {
        return get().loadAll(clazz);
    }

    @Override
    final public <T> List<T> queryRecords(Class<T> clazz, String where, String... whereCondition) {
        return get().queryRecords(clazz, where, whereCondition);
    }

    @Override
    final public void executeSQL(String sql) {
        get().executeSQL(sql);
    }

    @Override
    final public Cursor rawSQL(String sql, String... condition) {
        return get().rawSQL(sql, condition);
    }

    @Override
    final public <T> List<T> query(Class<T> clazz, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return get().query(clazz, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * The runnable's transaction handling is entirely up to the underlying module.
     */
    @Override
    final public void executeInTransaction(Runnable runnable) {
        get().executeInTransaction(runnable);
    }

    @Override
    final public SQLiteStatement compileStatement(String sql) {
        return get().compileStatement(sql);
    }
}
