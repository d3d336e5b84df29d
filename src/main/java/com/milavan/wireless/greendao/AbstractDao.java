package com.milavan.wireless.greendao;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.identityscope.IdentityScope;
import com.milavan.wireless.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes one entity type in its table. Subclasses bind an entity's columns to a
 * statement in column order (primary key first) and read entities back from cursor rows; this
 * class builds the SQL from the DaoConfig and keeps loaded and written entities in the session's
 * identity scope, when it has one.
 *
 * @param <T> entity type
 * @param <K> primary key type
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final SQLiteDatabase db;
    protected final AbstractDaoSession session;
    private final IdentityScope<K, T> identityScope;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    @SuppressWarnings("unchecked")
    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.db = config.db;
        this.session = daoSession;
        this.identityScope = (IdentityScope<K, T>) config.getIdentityScope();
    }

    protected abstract void bindValues(SQLiteStatement stmt, T entity);

    protected abstract K readKey(Cursor cursor, int offset);

    protected abstract T readEntity(Cursor cursor, int offset);

    protected abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    protected abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();

    public String getTablename() {
        return config.tablename;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public Property[] getProperties() {
        return config.properties;
    }

    public long insert(T entity) {
        return executeInsert(entity, "INSERT INTO ");
    }

    public long insertOrReplace(T entity) {
        return executeInsert(entity, "INSERT OR REPLACE INTO ");
    }

    private long executeInsert(T entity, String verb) {
        StringBuilder sql = new StringBuilder(verb).append('"').append(config.tablename).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i == 0 ? "" : ",").append('"').append(config.allColumns[i]).append('"');
            marks.append(i == 0 ? "?" : ",?");
        }
        sql.append(") VALUES (").append(marks).append(')');
        SQLiteStatement stmt = db.compileStatement(sql.toString());
        long rowId;
        try {
            bindValues(stmt, entity);
            rowId = stmt.executeInsert();
        } finally {
            stmt.close();
        }
        K key = updateKeyAfterInsert(entity, rowId);
        attach(key, entity);
        return rowId;
    }

    public void update(T entity) {
        K key = requireKey(entity);
        StringBuilder sql = new StringBuilder("UPDATE \"").append(config.tablename).append("\" SET ");
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i == 0 ? "" : ",").append('"').append(config.allColumns[i]).append("\"=?");
        }
        sql.append(" WHERE \"").append(config.pkProperty.columnName).append("\"=?");
        SQLiteStatement stmt = db.compileStatement(sql.toString());
        try {
            bindValues(stmt, entity);
            bindKey(stmt, config.allColumns.length + 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
        attach(key, entity);
    }

    public void delete(T entity) {
        K key = requireKey(entity);
        SQLiteStatement stmt = db.compileStatement("DELETE FROM \"" + config.tablename + "\" WHERE \""
                + config.pkProperty.columnName + "\"=?");
        try {
            bindKey(stmt, 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
        if (identityScope != null) {
            identityScope.remove(key);
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public T load(K key) {
        if (key == null) {
            return null;
        }
        if (identityScope != null) {
            T cached = identityScope.get(key);
            if (cached != null) {
                return cached;
            }
        }
        List<T> list = queryRaw("WHERE T.\"" + config.pkProperty.columnName + "\"=?", String.valueOf(key));
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAll() {
        return loadAllAndCloseCursor(db.rawQuery(selectAll(), null));
    }

    /** Rows matching a WHERE clause written against the table alias T. */
    public List<T> queryRaw(String where, String... selectionArg) {
        return loadAllAndCloseCursor(db.rawQuery(selectAll() + (where == null ? "" : where), selectionArg));
    }

    /** The first row whose given columns equal the given values, or null. */
    public T loadByConditions(String[] fields, String[] values) {
        StringBuilder where = new StringBuilder();
        for (int i = 0; fields != null && i < fields.length; i++) {
            where.append(i == 0 ? "WHERE " : " AND ").append("T.\"").append(fields[i]).append("\"=?");
        }
        List<T> list = queryRaw(where.toString(), values);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAllAndCloseCursor(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(loadCurrent(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private T loadCurrent(Cursor cursor) {
        if (identityScope == null) {
            return readEntity(cursor, 0);
        }
        K key = readKey(cursor, 0);
        T entity = key == null ? null : identityScope.get(key);
        if (entity != null) {
            return entity;
        }
        entity = readEntity(cursor, 0);
        attach(key, entity);
        return entity;
    }

    private String selectAll() {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < config.allColumns.length; i++) {
            sql.append(i == 0 ? "" : ",").append("T.\"").append(config.allColumns[i]).append('"');
        }
        return sql.append(" FROM \"").append(config.tablename).append("\" T ").toString();
    }

    private K requireKey(T entity) {
        K key = getKey(entity);
        if (key == null || config.pkProperty == null) {
            throw new DaoException("Entity has no key: " + entity);
        }
        return key;
    }

    private void bindKey(SQLiteStatement stmt, int index, K key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, String.valueOf(key));
        }
    }

    private void attach(K key, T entity) {
        if (identityScope != null && key != null) {
            identityScope.put(key, entity);
        }
    }
}
