/*
 * Creates and opens the local octans.db database, which holds one trail table at schema version 1.
 */
package com.milavan.wireless.octans.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OctansSQLiteOpenHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "octans.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_NAME = "trail";
    
    protected OctansSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * uuid is UNIQUE, which lets the CONFLICT_REPLACE inserts in OctansSQLiteDAO overwrite an
     * earlier row with the same uuid. _id is assigned automatically, so each replacement gets a
     * new id.
     */
    private static final String CREATE_TABLE_IF_NO_EXIST_SQL =
        "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "userId INTEGER, " +
            "bizType TEXT, " +
            "bizKey TEXT, " +
            "timestamp INTEGER, " +
            "lon REAL, " +
            "lat REAL, " +
            "uuid TEXT UNIQUE, " +
            "feature TEXT " +
        ")";
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_IF_NO_EXIST_SQL);
    }

    /**
     * onUpgrade changes nothing, so raising DATABASE_VERSION leaves an existing table exactly as
     * it was created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
