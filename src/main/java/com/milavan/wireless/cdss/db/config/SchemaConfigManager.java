/*
 * Keeps an in-memory map from topic to schema config, filled lazily from SchemaConfigDAO and
 * updated alongside the store when configs are saved. Lookups by topic, by topic plus version, and
 * by table name read only this map. They see stored configs only after findAll or initData has
 * loaded them. reset empties the map and makes the next findAll reload, while clear wipes the
 * store but leaves the map as it is.
 */
package com.milavan.wireless.cdss.db.config;

import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemaConfigManager {

    private SchemaConfigDAO schemaConfigDAO;
    /**
     * Public and returned directly by findAll, so callers share and can change this same map.
     */
    public Map<String, SchemaConfigDO> schemaConfigMap = new HashMap<String, SchemaConfigDO>();
    /**
     * True once a non-empty load has filled the map; it stops findAll from reloading.
     */
    private boolean inited;

    public SchemaConfigManager(SchemaConfigDAO schemaConfigDAO) {
        this.schemaConfigDAO = schemaConfigDAO;
    }

    /**
     * Clears the map before loading so entries no longer in the store do not linger.
     */
    public void initData() {
        reset();
        findAll();
    }


    public void clear() {
        schemaConfigDAO.clear();
    }

    public void reset() {
        schemaConfigMap.clear();
        inited = false;
    }

    public Map<String, SchemaConfigDO> findAll() {
        if (!inited) {
            CDSSLogger.debug("DB_CONFIG", "schema start init data");
            List<SchemaConfigDO> resultList = schemaConfigDAO.findAll();
            // An empty store leaves inited false, so every later call retries the load. The caller
            // gets an immutable empty map instead of the live one.
            if (resultList == null || resultList.isEmpty()) {
                CDSSLogger.debug("DB_CONFIG", "schema config load from xml is empty");
                return Collections.emptyMap();
            }
            for (SchemaConfigDO configDO : resultList) {
                CDSSLogger.debug("DB_CONFIG", "load schema Config {}", configDO.getTopic());
                schemaConfigMap.put(configDO.getTopic(), configDO);
            }
            inited = true;
        }

        return schemaConfigMap;
    }

    public void saveConfigList(List<SchemaConfigDO> configListDO) {
        if (configListDO == null || configListDO.isEmpty()) {
            CDSSLogger.warn("DB_CONFIG", "saveConfigList is empty!");
            return;
        }

        for (SchemaConfigDO configDO : configListDO) {
            schemaConfigDAO.insert(configDO);
            // Writes through to both the store and the map, so the new configs are visible without
            // a reload.
            schemaConfigMap.put(configDO.getTopic(), configDO);
        }
    }

    public SchemaConfigDO findConfigByTopic(String accessID) {
        return schemaConfigMap.get(accessID);
    }

    /**
     * Scans only configs flagged successful that have a non-null table list. Returns true when any
     * of their tables has exactly this name, compared case-sensitively with equals.
     */
    public boolean isSQLTableCreated(String tableName) {
        Iterator<Map.Entry<String, SchemaConfigDO>> ite = schemaConfigMap.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, SchemaConfigDO> schemaConfigDOEntry = ite.next();
            SchemaConfigDO schemaConfigDO = schemaConfigDOEntry.getValue();
            if (schemaConfigDO == null) {
                continue;
            }

            if (!schemaConfigDO.isSuccess() || schemaConfigDO.getDbInfoList() == null) {
                continue;
            }

            boolean matchFlag = matchDBConfigByTableName(schemaConfigDO.getDbInfoList(), tableName);
            if (matchFlag) {
                return true;
            }
        }

        return false;
    }

    private boolean matchDBConfigByTableName(List<DBInfoDO> list, String tableName) {
        for (DBInfoDO dbInfo : list) {
            if (tableName.equals(dbInfo.tbl_name)) {
                return true;
            }
        }
        return false;
    }


    public SchemaConfigDO findConfigByTopicAndVersion(String accessID, String version) {
        SchemaConfigDO configDO = schemaConfigMap.get(accessID);
        if (configDO == null) {
            CDSSLogger.debug("DB_CONFIG", "findConfigByTopicAndVersion configDO is empty topic: {} version:{}", accessID, version);
            return null;
        }
        String oldVersion = configDO.getVersion();
        // Versions must be equal strings; any difference, higher or lower, yields null just as a
        // missing topic does.
        if (!oldVersion.equals(version)) {
            CDSSLogger.warn("DB_CONFIG", "findConfigByTopicAndVersion configDO version no equal topic: {} new_version:{} old_version", accessID, version, configDO.getVersion());
            return null;
        }
        return configDO;
    }

    /**
     * Uses the same filter as isSQLTableCreated but returns the config that owns the table. If
     * several configs list the table, which one is returned depends on HashMap iteration order.
     */
    public SchemaConfigDO findConfigByTable(String tableName) {
        Iterator<Map.Entry<String, SchemaConfigDO>> ite = schemaConfigMap.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, SchemaConfigDO> schemaConfigDOEntry = ite.next();
            SchemaConfigDO schemaConfigDO = schemaConfigDOEntry.getValue();
            if (schemaConfigDO == null) {
                continue;
            }

            if (!schemaConfigDO.isSuccess() || schemaConfigDO.getDbInfoList() == null) {
                continue;
            }

            boolean matchFlag = matchDBConfigByTableName(schemaConfigDO.getDbInfoList(), tableName);
            if (matchFlag) {
                return schemaConfigDO;
            }
        }
        return null;
    }

}
