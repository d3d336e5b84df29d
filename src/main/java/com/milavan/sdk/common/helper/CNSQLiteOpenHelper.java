/*
 * Opens and creates a SQLite database, BgxSql.db at version 1, that holds one table of process
 * records. onCreate builds that table from the name constants in the nested
 * PractialProcessInfo.ProcessInfo class. The constants are the single place where the table and
 * column names are defined, so queries elsewhere should use them rather than literal strings.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class CNSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + PractialProcessInfo.ProcessInfo.TABLE_NAME;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases that already exist; onCreate
     * runs only when the file is new.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "BgxSql.db";

    public CNSQLiteOpenHelper(Context context) {
        // A null cursor factory makes the database use the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT except _ID, which is INTEGER PRIMARY KEY and so takes the SQLite
        // rowid, assigned automatically when an insert leaves it out.
        db.execSQL("CREATE TABLE " + PractialProcessInfo.ProcessInfo.TABLE_NAME + " (" +
                PractialProcessInfo.ProcessInfo._ID + " INTEGER PRIMARY KEY," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_DS + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_TASK_ORDER_ID + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_PERSONAL_ID + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_ENTERPRISE_ID + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_ACTION_TYPE + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_STATUS + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_LOCATION + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_EXTRA_INFO + " TEXT," +
                PractialProcessInfo.ProcessInfo.COLUMN_NAME_TIME + " TEXT" +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * practical process info
     */
    public static final class PractialProcessInfo {

        /**
         * The private constructor keeps this class a holder of constants only.
         */
        private PractialProcessInfo() {

        }

        /**
         * BaseColumns supplies the _ID name used as the primary key in onCreate.
         */
        public static class ProcessInfo implements BaseColumns {
            public static final String TABLE_NAME = "table_process_info";

            public static final String COLUMN_NAME_DS = "ds";
            public static final String COLUMN_NAME_TASK_ORDER_ID = "taskOrderId";
            public static final String COLUMN_NAME_PERSONAL_ID = "personalId";
            public static final String COLUMN_NAME_ENTERPRISE_ID = "enterpriseId";
            public static final String COLUMN_NAME_ACTION_TYPE = "actionType";
            public static final String COLUMN_NAME_STATUS = "status";
            public static final String COLUMN_NAME_LOCATION = "location";
            public static final String COLUMN_NAME_EXTRA_INFO = "extraInfo";
            public static final String COLUMN_NAME_TIME = "time";
        }
    }

}
