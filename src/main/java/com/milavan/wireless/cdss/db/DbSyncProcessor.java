package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes pushed rows of a DB-store topic into its business tables: an added or modified object
 * replaces its rows (keyed by the row's uuid) in every table of the topic's schema, a deleted one
 * removes them. All rows of one update are written in one transaction.
 */
public class DbSyncProcessor {
    private final ISqliteDataManager dataManager;

    public DbSyncProcessor(ISqliteDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public boolean handleDataSync(UpdateInfoDO info) {
        SchemaConfigDO config = info == null ? null : TopicManager.getInstance().findConfigByTopic(info.topic);
        if (config == null || config.getDbInfoList() == null) {
            return false;
        }
        List<DbOperation> operations = new ArrayList<>();
        for (DataRowDO row : info.childList) {
            DataSyncMethod method = DataSyncMethod.get(row.method);
            for (DBInfoDO table : config.getDbInfoList()) {
                DbOperation operation;
                if (method == DataSyncMethod.DELETE) {
                    operation = dataManager.buildDeleteOperation(table, row.uuid);
                } else {
                    JSONObject json = row.data == null ? null : JSON.parseObject(row.data);
                    operation = dataManager.buildInsertAfterDeleteOperation(table, row.uuid, json);
                }
                if (operation == null) {
                    CDSSLogger.w(CDSSLogger.TAG_SYNC_DATA, "row {} of topic {} cannot be written", row.uuid, info.topic);
                    return false;
                }
                operations.add(operation);
            }
        }
        Database db = SyncDataSQLiteOpenHelper.getInstance().getWritableDatabase();
        return DbResolver.applyBatch(db, operations);
    }
}
