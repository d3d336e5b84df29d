/*
 * Contract for per-user database access. initContext picks the database by tag. Entity-level
 * insert, update, delete and load calls sit beside raw SQL, cursor and compiled-statement access
 * and a transaction wrapper. The implementations shown either forward to a supplied module, use
 * DAO sessions, or do nothing.
 */
package com.milavan.wireless.im.module.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;

import java.util.List;

public interface IDatabaseModule {
    /**
     * In GreenDaoModule, this call switches every later operation to the database named by the
     * tag.
     */
    void initContext(String databaseTag);

    <T> long insert(T object);

    <T> long insertOrReplace(T object);

    <T> void update(T record);

    <T> void update(Class<T> clazz, ContentValues contentValues, String whereClause, String[] whereArgs);

    <T> void delete(T object);

    <T> void deleteAll(Class<T> clazz);

    <T, K> T load(Class<T> clazz, K primaryKey);

    <T> T loadByConditions(Class<T> clazz, String[] fields, String[] values);

    <T> List<T> loadAll(Class<T> clazz);

    <T> List<T> queryRecords(Class<T> clazz, String where, String... whereCondition);

    void executeSQL(String sql);

    /**
     * GreenDaoModule returns the database's rawQuery cursor unchanged, leaving the caller to close
     * it, while EmptyDatabaseModule returns null.
     */
    Cursor rawSQL(String sql, String... condition);

    <T> List<T> query(Class<T> clazz, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    void executeInTransaction(Runnable runnable);

    SQLiteStatement compileStatement(String sql);
}
