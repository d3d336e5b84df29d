package com.milavan.wireless.cdss.module.db;

/**
 * Creates the tables of a new database and upgrades an older one.
 */
public interface UpgradeCallback {
    void onCreate(Database db);

    void onUpgrade(Database db, int oldVersion, int newVersion);
}
