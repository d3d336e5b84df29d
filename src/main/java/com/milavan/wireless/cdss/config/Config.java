package com.milavan.wireless.cdss.config;

/**
 * File names of the sync library's two databases: its own bookkeeping (upward requests, pushed
 * rows) and the business tables it syncs.
 */
public class Config {
    public static String getDoradoBaseDatabaseName() {
        return "dorado_base.db";
    }

    public static String getSyncDataDatabaseName() {
        return "dorado_sync_data.db";
    }
}
