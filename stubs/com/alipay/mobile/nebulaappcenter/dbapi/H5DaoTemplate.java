package com.alipay.mobile.nebulaappcenter.dbapi;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.dbhelp.H5NebulaDBOpenHelper;

/** Stand-in for the app center's DAO base: runs each task on the caller's thread, one at a time, with the app database. */
public abstract class H5DaoTemplate {
    private static final Object LOCK = new Object();
    private static H5NebulaDBOpenHelper helper;

    /** The task's result, or null when the database failed. */
    protected <T> T execute(H5DaoExecutor<T> executor) {
        synchronized (LOCK) {
            try {
                if (helper == null) {
                    helper = new H5NebulaDBOpenHelper(H5Utils.getContext());
                }
                return executor.execute(helper);
            } catch (Exception e) {
                H5Log.e("H5DaoTemplate", "execute error", e);
                return null;
            }
        }
    }
}
