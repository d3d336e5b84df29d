package com.taobao.android.alivfsdb;

/**
 * One statement to run on a database: its SQL and arguments, whether it reads, the extension type
 * (null for plain SQL), timing and the callbacks that receive its result.
 */
public class DbTask {
    public String sql;
    public Object[] args;
    public boolean isRead;
    public boolean isLog = true;
    public String extType;
    public long beginTime;
    public long endTime;
    public IExecCallback execCallback;
    public IExecExtCallback execExtCallback;

    public interface IExecCallback {
        void onExecDone(AliDBExecResult result);
    }

    public interface IExecExtCallback {
        void onExecDone(AliDBExecExtResult result);
    }

    public DbTask(String sql, Object[] args, boolean isRead) {
        this.sql = sql;
        this.args = args;
        this.isRead = isRead;
        this.beginTime = AliDBLogger.getTime();
    }

    public boolean isExt() {
        return extType != null;
    }
}
