package com.alipay.mobile.nebulaappcenter.db;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.dao.DaoProvider;

/** Stand-in for the app center's database task runner: runs each task on the caller's thread, one at a time. */
public class DbTaskExecutor {
    private static final Object LOCK = new Object();
    private static DaoProvider daoProvider;

    public static String getExecutorName() {
        return "sync";
    }

    /** The task's result, or null when the database failed. */
    protected <T> T runTask(DbTask<T> task) {
        synchronized (LOCK) {
            try {
                if (daoProvider == null) {
                    daoProvider = new DaoProvider(H5Utils.getContext());
                }
                return task.execute(daoProvider);
            } catch (Exception e) {
                H5Log.e("DbTaskExecutor", "runTask error", e);
                return null;
            }
        }
    }
}
