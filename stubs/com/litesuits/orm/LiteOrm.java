package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LiteOrm (com.litesuits.orm): a small object-relational mapper over Android's SQLite.
 * Each entity class maps to one table (@Table or the class name); every non-static, non-transient
 * field of the class and its superclasses is a column (@Column or the field name). Numbers and
 * booleans are stored as INTEGER/REAL, Date as epoch millis, String as TEXT, anything else as JSON
 * text. Tables are created on first use and missing columns are added.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final DataBaseConfig config;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();
    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, Math.max(1, config.dbVersion)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(new DataBaseConfig(context, dbName));
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        config.debugged = debugged;
    }

    public synchronized void close() {
        helper.close();
        checkedTables.clear();
    }

    // ---------------------------------------------------------------- writes

    /** Inserts the row; an auto-increment key is written back into the object. Returns the row id. */
    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Inserts every object; returns how many rows were written. */
    public int insert(Collection<?> collection) {
        return writeAll(collection, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Inserts, or replaces the row with the same key. Returns the row id. */
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int save(Collection<?> collection) {
        return writeAll(collection, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private synchronized int writeAll(Collection<?> collection, int conflict) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (Object o : collection) {
                if (write(o, conflict) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    private synchronized long write(Object entity, int conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable table = table(entity.getClass());
        SQLiteDatabase db = db(table);
        ContentValues values = new ContentValues();
        for (EntityColumn c : table.columns) {
            Object v = c.get(entity);
            if (c == table.key && table.autoKey && (v == null || ((Number) v).longValue() <= 0)) {
                continue;
            }
            c.put(values, v);
        }
        long id = db.insertWithOnConflict(table.name, null, values, conflict);
        if (id != -1 && table.key != null && table.autoKey) {
            table.key.setNumber(entity, id);
        }
        if (config.debugged) {
            Log.d(TAG, "insert " + table.name + " -> " + id);
        }
        return id;
    }

    // ---------------------------------------------------------------- deletes

    /** Deletes the rows of these objects by their keys; returns how many rows went. */
    public synchronized int delete(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object o : collection) {
                EntityTable table = table(o.getClass());
                if (table.key == null) {
                    continue;
                }
                Object key = table.key.get(o);
                if (key == null) {
                    continue;
                }
                count += db(table).delete(table.name, table.key.column + "=?", new String[]{String.valueOf(key)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the rows from position start (inclusive) to end (exclusive) when the table is
     * sorted ascending by orderAscColumn; returns how many rows went.
     */
    public synchronized int delete(Class<?> claxx, long start, long end, String orderAscColumn) {
        if (end <= start) {
            return 0;
        }
        EntityTable table = table(claxx);
        SQLiteStatement statement = db(table).compileStatement("DELETE FROM " + table.name
                + " WHERE rowid IN (SELECT rowid FROM " + table.name + " ORDER BY " + orderAscColumn
                + " ASC LIMIT ? OFFSET ?)");
        try {
            statement.bindLong(1, end - start);
            statement.bindLong(2, start);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public synchronized int deleteAll(Class<?> claxx) {
        EntityTable table = table(claxx);
        return db(table).delete(table.name, null, null);
    }

    // ---------------------------------------------------------------- queries

    public synchronized long queryCount(Class<?> claxx) {
        EntityTable table = table(claxx);
        Cursor cursor = db(table).rawQuery("SELECT COUNT(*) FROM " + table.name, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        EntityTable table = table(qb.getQueryClass());
        Cursor cursor = db(table).query(table.name, null, qb.getWhere(), qb.getWhereArgs(), null, null,
                qb.getOrderBy(), qb.getLimit());
        ArrayList<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                list.add(table.read(cursor, qb.getQueryClass()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- mapping

    private SQLiteDatabase db(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!checkedTables.contains(table.type)) {
            table.ensure(db);
            checkedTables.add(table.type);
        }
        return db;
    }

    private static EntityTable table(Class<?> claxx) {
        synchronized (TABLES) {
            EntityTable t = TABLES.get(claxx);
            if (t == null) {
                t = new EntityTable(claxx);
                TABLES.put(claxx, t);
            }
            return t;
        }
    }

    private static final class EntityTable {
        final Class<?> type;
        final String name;
        final List<EntityColumn> columns = new ArrayList<EntityColumn>();
        EntityColumn key;
        boolean autoKey;

        EntityTable(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null ? t.value() : type.getName().replace('.', '_').replace('$', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    EntityColumn col = new EntityColumn(f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null && key == null) {
                        key = col;
                        autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                        columns.add(0, col);
                    } else {
                        columns.add(col);
                    }
                }
            }
        }

        void ensure(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                EntityColumn c = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(c.column).append(' ').append(c.sqlType());
                if (c == key) {
                    sql.append(" PRIMARY KEY");
                    if (autoKey && c.sqlType().equals("INTEGER")) {
                        sql.append(" AUTOINCREMENT");
                    }
                }
            }
            db.execSQL(sql.append(')').toString());
            Set<String> existing = new HashSet<String>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            } finally {
                cursor.close();
            }
            for (EntityColumn c : columns) {
                if (!existing.contains(c.column)) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + c.column + " " + c.sqlType());
                }
            }
        }

        <T> T read(Cursor cursor, Class<T> claxx) {
            try {
                java.lang.reflect.Constructor<T> ctor = claxx.getDeclaredConstructor();
                ctor.setAccessible(true);
                T obj = ctor.newInstance();
                for (EntityColumn c : columns) {
                    int index = cursor.getColumnIndex(c.column);
                    if (index >= 0 && !cursor.isNull(index)) {
                        c.read(obj, cursor, index);
                    }
                }
                return obj;
            } catch (Exception e) {
                throw new RuntimeException("LiteOrm cannot build " + claxx.getName(), e);
            }
        }
    }

    private static final class EntityColumn {
        final Field field;
        final String column;
        final Class<?> type;

        EntityColumn(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column c = field.getAnnotation(Column.class);
            column = c != null ? c.value() : field.getName();
            type = field.getType();
        }

        boolean isInteger() {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class || type == Date.class;
        }

        boolean isReal() {
            return type == double.class || type == Double.class || type == float.class || type == Float.class;
        }

        String sqlType() {
            return isInteger() ? "INTEGER" : isReal() ? "REAL" : "TEXT";
        }

        Object get(Object obj) {
            try {
                return field.get(obj);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        void put(ContentValues values, Object v) {
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(column, ((Date) v).getTime());
            } else if (isInteger()) {
                values.put(column, ((Number) v).longValue());
            } else if (isReal()) {
                values.put(column, ((Number) v).doubleValue());
            } else if (v instanceof CharSequence || v instanceof Character || v instanceof Enum) {
                values.put(column, v.toString());
            } else {
                values.put(column, JSON.toJSONString(v));
            }
        }

        void setNumber(Object obj, long id) {
            try {
                if (type == int.class || type == Integer.class) {
                    field.set(obj, (int) id);
                } else if (type == long.class || type == Long.class) {
                    field.set(obj, id);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void read(Object obj, Cursor cursor, int i) throws IllegalAccessException {
            Object v;
            if (type == int.class || type == Integer.class) {
                v = cursor.getInt(i);
            } else if (type == long.class || type == Long.class) {
                v = cursor.getLong(i);
            } else if (type == short.class || type == Short.class) {
                v = cursor.getShort(i);
            } else if (type == byte.class || type == Byte.class) {
                v = (byte) cursor.getInt(i);
            } else if (type == boolean.class || type == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else if (type == Date.class) {
                v = new Date(cursor.getLong(i));
            } else if (type == double.class || type == Double.class) {
                v = cursor.getDouble(i);
            } else if (type == float.class || type == Float.class) {
                v = cursor.getFloat(i);
            } else if (type == String.class || type == CharSequence.class) {
                v = cursor.getString(i);
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(i);
                v = s.isEmpty() ? null : s.charAt(0);
            } else if (type.isEnum()) {
                v = Enum.valueOf((Class<Enum>) type, cursor.getString(i));
            } else {
                v = JSON.parseObject(cursor.getString(i), field.getGenericType());
            }
            if (v != null) {
                field.set(obj, v);
            }
        }
    }
}
