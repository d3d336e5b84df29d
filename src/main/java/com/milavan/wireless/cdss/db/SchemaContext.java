package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.db.config.SchemaConfigDAO;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;

/**
 * The DB side of the sync library: schema configs, table creation and row writing, sharing one
 * table manager.
 */
public class SchemaContext {
    private static SchemaContext sInstance;

    public final SchemaConfigManager schemaConfigManager;
    public final SchemaInitializer schemaInitializer;
    public final DbSyncProcessor dbSyncProcessor;

    private SchemaContext() {
        ISqliteDataManager dataManager = new SqliteDataManager();
        schemaConfigManager = new SchemaConfigManager(new SchemaConfigDAO());
        schemaInitializer = new SchemaInitializer(dataManager, schemaConfigManager);
        dbSyncProcessor = new DbSyncProcessor(dataManager);
    }

    public static synchronized SchemaContext getInstance() {
        if (sInstance == null) {
            sInstance = new SchemaContext();
        }
        return sInstance;
    }
}
