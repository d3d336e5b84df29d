package com.milavan.wireless.greendao.query;

import com.milavan.wireless.greendao.AbstractDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * What the queries of one kind share: each thread gets its own query, which starts from the
 * initial parameter values every time it is handed out.
 */
abstract class AbstractQueryData<T, Q extends AbstractQuery<T>> {
    final AbstractDao<T, ?> dao;
    final String sql;
    final String[] initialValues;
    private final Map<Long, WeakReference<Q>> queriesForThreads = new HashMap<>();

    AbstractQueryData(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.initialValues = initialValues;
    }

    protected abstract Q createQuery();

    /** The given query when the calling thread owns it, else the calling thread's own query. */
    Q forCurrentThread(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            return query;
        }
        return forCurrentThread();
    }

    Q forCurrentThread() {
        long threadId = Thread.currentThread().getId();
        synchronized (queriesForThreads) {
            WeakReference<Q> ref = queriesForThreads.get(threadId);
            Q query = ref != null ? ref.get() : null;
            // A thread id may be reused once its thread has ended.
            if (query == null || query.ownerThread != Thread.currentThread()) {
                query = createQuery();
                queriesForThreads.put(threadId, new WeakReference<Q>(query));
            } else {
                System.arraycopy(initialValues, 0, query.parameters, 0, initialValues.length);
            }
            return query;
        }
    }
}
