package com.milavan.wireless.greendao.query;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;

/**
 * A repeatable delete query. Use {@link #forCurrentThread()} to get the instance for the calling thread and then
 * execute it using {@link #executeDeleteWithoutDetachingEntities()}.
 *
 * @param <T>
 *            Entity class of the delete.
 */
public class DeleteQuery<T> extends AbstractQuery<T> {
    /**
     * Shared holder that hands each thread its own DeleteQuery built from the same SQL and initial
     * parameters.
     */
    private final QueryData<T> queryData;

    /** For internal use by greenDAO only. */
    static <T2> DeleteQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] initialValues) {
        // Initial values are converted to strings once here; every per-thread query starts from a
        // copy of this array.
        QueryData<T2> queryData = new QueryData<T2>(dao, sql, toStringArray(initialValues));
        return queryData.forCurrentThread();
    }

    private DeleteQuery(QueryData<T> queryData, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.queryData = queryData;
    }

    /** Returns the query instance for the current thread. */
    public DeleteQuery<T> forCurrentThread() {
        return queryData.forCurrentThread(this);
    }

    /**
     * Executes the delete and does <em>not</em> detach resolved entities from the DAO's identity scope. A transaction
     * is started unless the database is already locked by the current thread.
     */
    public void executeDeleteWithoutDetachingEntities() {
        // Instances are bound to one thread; calling from another thread is rejected before
        // touching the database.
        checkThread();
        SQLiteDatabase db = dao.getDatabase();
        // A nested beginTransaction is avoided when this thread already holds the lock, so the
        // delete joins the caller's transaction.
        if (!db.isDbLockedByCurrentThread()) {
            db.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, parameters);
                // Without marking success, endTransaction in the finally block rolls the delete
                // back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // Already locked by this thread, so no own transaction
            dao.getDatabase().execSQL(sql, parameters);
        }
    }

    /**
     * Holds the query data and creates DeleteQuery instances per thread.
     */
    private final static class QueryData<T2> extends AbstractQueryData<T2, DeleteQuery<T2>> {
        private QueryData(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        protected DeleteQuery<T2> createQuery() {
            // Cloning keeps parameter changes on one thread's query from leaking into another
            // thread's copy.
            return new DeleteQuery<T2>(this, dao, sql, initialValues.clone());
        }
    }
}
