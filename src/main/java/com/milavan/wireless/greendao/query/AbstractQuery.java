package com.milavan.wireless.greendao.query;

import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.DaoException;

/**
 * A query bound to the thread that made it: its SQL, its DAO and the parameter values it runs with.
 *
 * @param <T> entity type
 */
abstract class AbstractQuery<T> {
    protected final AbstractDao<T, ?> dao;
    protected final String sql;
    protected final String[] parameters;
    protected final Thread ownerThread;

    protected AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        ownerThread = Thread.currentThread();
    }

    /** Values are bound as their strings; a null stays null. */
    protected static String[] toStringArray(Object[] values) {
        int length = values == null ? 0 : values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = values[i] == null ? null : values[i].toString();
        }
        return strings;
    }

    protected void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
