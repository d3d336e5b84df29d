package com.alipay.mobile.nebulaappcenter.db;

import com.alipay.mobile.nebulaappcenter.dao.DaoProvider;

import java.sql.SQLException;

/** Stand-in for the app center's unit of database work, run by a {@link DbTaskExecutor}. */
public abstract class DbTask<T> {
    public abstract T execute(DaoProvider daoProvider) throws SQLException;
}
