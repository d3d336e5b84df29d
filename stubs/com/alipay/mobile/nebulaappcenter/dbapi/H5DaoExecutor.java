package com.alipay.mobile.nebulaappcenter.dbapi;

import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;

/** Stand-in for the app center's database task: work done with the open database. */
public interface H5DaoExecutor<T> {
    T execute(H5NebulaDBOpenHelper helper) throws Exception;
}
