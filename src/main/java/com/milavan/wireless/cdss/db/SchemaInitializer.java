package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.db.config.SchemaConfigManager;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the business tables of DB-store topics from the table list (dbInfo JSON) the server sent
 * with their sequence, keeps the resulting schema config and marks the topic initialised; the
 * callback hears which topics worked and which failed.
 */
public class SchemaInitializer {

    public interface InitDBCallback {
        void initSuccess(List<SyncTopicDO> topics);

        void initFail(List<SyncTopicDO> topics);
    }

    private final ISqliteDataManager dataManager;
    private final SchemaConfigManager configManager;

    public SchemaInitializer(ISqliteDataManager dataManager, SchemaConfigManager configManager) {
        this.dataManager = dataManager;
        this.configManager = configManager;
    }

    public void initSchemaDB(List<SyncTopicDO> topics, InitDBCallback callback) {
        List<SyncTopicDO> success = new ArrayList<>();
        List<SyncTopicDO> fail = new ArrayList<>();
        if (topics != null) {
            for (SyncTopicDO topic : topics) {
                SchemaConfigDO config = createTables(topic);
                if (config == null) {
                    fail.add(topic);
                } else {
                    configManager.saveConfigList(Collections.singletonList(config));
                    TopicManager.getInstance().updateTopicInitSuccess(topic, config);
                    success.add(topic);
                }
            }
        }
        if (callback != null) {
            if (!success.isEmpty()) {
                callback.initSuccess(success);
            }
            if (!fail.isEmpty()) {
                callback.initFail(fail);
            }
        }
    }

    private SchemaConfigDO createTables(SyncTopicDO topic) {
        List<DBInfoDO> tables;
        try {
            tables = JSON.parseArray(topic.dbInfo, DBInfoDO.class);
        } catch (RuntimeException e) {
            CDSSLogger.e(CDSSLogger.TAG_DB, "bad table list of " + topic.topic, e);
            return null;
        }
        if (tables == null || tables.isEmpty()) {
            return null;
        }
        for (DBInfoDO table : tables) {
            SqliteResult result = dataManager.createTable(topic.topic, table);
            if (result == null || !result.isSuccess()) {
                return null;
            }
        }
        SchemaConfigDO config = new SchemaConfigDO();
        config.setTopic(topic.topic);
        config.setVersion(topic.version);
        config.setDbInfoList(tables);
        config.setSuccess(true);
        config.setStoreType(SchemaConfigDO.DB_STORE);
        return config;
    }
}
