package com.taobao.android.alivfsdb;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.android.cipherdb.CipherDBException;

/**
 * Runs tasks on one open SQLite database. Reads give a result set, writes run with the task's
 * arguments bound. An extension task gets no preparation and its result comes back as an extension
 * result.
 */
public class DBHandler {
    private final SQLiteDatabase database;

    public DBHandler(SQLiteDatabase database) {
        this.database = database;
    }

    public AliDBExecResult excutePreExt(DbTask dbTask) {
        return new AliDBExecResult();
    }

    public AliDBExecResult executeSql(DbTask dbTask) throws CipherDBException {
        try {
            if (dbTask.isRead) {
                String[] args = null;
                if (dbTask.args != null) {
                    args = new String[dbTask.args.length];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = dbTask.args[i] == null ? null : String.valueOf(dbTask.args[i]);
                    }
                }
                return new AliDBExecResult(new AliResultSet(database.rawQuery(dbTask.sql, args)));
            }
            database.execSQL(dbTask.sql, dbTask.args == null ? new Object[0] : dbTask.args);
            return new AliDBExecResult();
        } catch (SQLException e) {
            throw new CipherDBException(e.getMessage(), e);
        }
    }

    public AliDBExecResult excutePostExt(DbTask dbTask, AliDBExecResult result) {
        return new AliDBExecExtResult(dbTask.extType, result);
    }
}
