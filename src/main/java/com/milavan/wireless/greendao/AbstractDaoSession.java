package com.milavan.wireless.greendao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DAOs of one database, found by entity class, with entity-level calls that go to the right
 * DAO and a way to run work in one transaction.
 */
public class AbstractDaoSession {
    private final SQLiteDatabase db;
    private final Map<Class<?>, AbstractDao<?, ?>> entityToDao = new HashMap<>();

    public AbstractDaoSession(SQLiteDatabase db) {
        this.db = db;
    }

    protected <T> void registerDao(Class<T> entityClass, AbstractDao<T, ?> dao) {
        entityToDao.put(entityClass, dao);
    }

    public AbstractDao<?, ?> getDao(Class<?> entityClass) {
        AbstractDao<?, ?> dao = entityToDao.get(entityClass);
        if (dao == null) {
            throw new DaoException("No DAO registered for " + entityClass);
        }
        return dao;
    }

    @SuppressWarnings("unchecked")
    private <T> AbstractDao<T, Object> daoOf(Class<?> entityClass) {
        return (AbstractDao<T, Object>) getDao(entityClass);
    }

    public <T> long insert(T entity) {
        return this.<T>daoOf(entity.getClass()).insert(entity);
    }

    public <T> long insertOrReplace(T entity) {
        return this.<T>daoOf(entity.getClass()).insertOrReplace(entity);
    }

    public <T> void update(T entity) {
        this.<T>daoOf(entity.getClass()).update(entity);
    }

    public <T> void delete(T entity) {
        this.<T>daoOf(entity.getClass()).delete(entity);
    }

    public <T> void deleteAll(Class<T> entityClass) {
        daoOf(entityClass).deleteAll();
    }

    public <T, K> T load(Class<T> entityClass, K key) {
        return this.<T>daoOf(entityClass).load(key);
    }

    public <T> List<T> loadAll(Class<T> entityClass) {
        return this.<T>daoOf(entityClass).loadAll();
    }

    public <T> List<T> queryRaw(Class<T> entityClass, String where, String... selectionArgs) {
        return this.<T>daoOf(entityClass).queryRaw(where, selectionArgs);
    }

    public <T> T loadByConditions(Class<T> entityClass, String[] fields, String[] values) {
        return this.<T>daoOf(entityClass).loadByConditions(fields, values);
    }

    /** Runs the work in one transaction; it is committed only if the work returns normally. */
    public void runInTx(Runnable runnable) {
        db.beginTransaction();
        try {
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
