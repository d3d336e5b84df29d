/*
 * Holds the local database name, its single upload-snapshot table name and that table's column
 * names, and assembles the create statement from those same constants, so the schema and any
 * queries built on them share one spelling.
 */
package com.milavan.wireless.cdss.core.persistence;

public class DoradoDBConstants {

    public final static String DATABASE_NAME = "dorado.db";

    //user_data_upload_snapshot表
    public final static String TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT = "user_data_upload_snapshot";

    //user_data_upload_snapshot表字段
    public final static String COL_ID = "id";
    public final static String COL_GMT_CREATE = "gmt_create";
    public final static String COL_GMT_MODIFIED = "gmt_modified";
    public final static String COL_USER_ID = "user_id";
    public final static String COL_TOPIC = "topic";
    /**
     * Names the local_id column even though, unlike its siblings, it has no COL_ prefix.
     */
    public final static String LOCAL_ID = "local_id";
    public final static String COL_UUID = "uuid";
    public final static String COL_DATA = "data";
    public final static String COL_METHOD = "method";
    public final static String COL_STATUS = "status";


    /**
     * IF NOT EXISTS makes the statement a no-op when the table is already there; id is assigned by
     * the database, the two gmt times, method and status are INTEGER, and the other columns are
     * TEXT.
     */
    public final static String CREATE_TABLE_IF_NO_EXIST_SQL_USER_DATA_UPLOAD_SNAPSHOT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT +
                    " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_GMT_CREATE + " INTEGER, " +
                    COL_GMT_MODIFIED + " INTEGER, " +
                    COL_USER_ID + " TEXT, " +
                    COL_TOPIC + " TEXT, " +
                    LOCAL_ID + " TEXT," + COL_UUID + " TEXT, " +
                    COL_DATA + " TEXT, " +
                    COL_METHOD + " INTEGER, " +
                    COL_STATUS + " INTEGER" +
                    " )";
}
