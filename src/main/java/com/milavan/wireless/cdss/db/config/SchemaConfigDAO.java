/*
 * Persists schema configuration objects as JSON strings in a shared-preferences store keyed by
 * topic, and reads them all back by parsing every stored value.
 */
package com.milavan.wireless.cdss.db.config;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SchemaConfigDAO {


    private SchemaSharedPreferences schemaSharedPreferences;

    public SchemaConfigDAO() {
        schemaSharedPreferences = SchemaSharedPreferences.getInstance();
    }

    /**
     * Any failure discards partial results and returns an immutable empty list rather than
     * throwing; this includes a null map from the store or a value that is not a string.
     */
    public List<SchemaConfigDO> findAll() {
        List<SchemaConfigDO> resultList;
        try {
            resultList = new ArrayList<SchemaConfigDO>();
            Map<String, ?> map = schemaSharedPreferences.getAllSharedPre();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // Each stored value must be a JSON string written by insert; any other type throws
                // here and ends the whole load.
                String configJSON = (String) entry.getValue();
                CDSSLogger.debug("DB_CONFIG", "schema config load from xml config {}", configJSON);
                SchemaConfigDO configDO = JSON.parseObject(configJSON, SchemaConfigDO.class);
                resultList.add(configDO);
            }

        } catch (Exception e) {
            CDSSLogger.error("DB_CONFIG", "find all schema config", e);
            resultList = Collections.emptyList();
        }
        return resultList;
    }


    public void clear() {
        schemaSharedPreferences.clear();
    }

    public void insert(SchemaConfigDO configDO) {
        if (configDO == null) {
            CDSSLogger.warn("DB_CONFIG", "insert schema config is null");
            return;
        }
        String configStr = JSON.toJSONString(configDO);
        // The topic is the key, so inserting a config whose topic is already stored replaces the
        // earlier one.
        String namespace = configDO.getTopic();
        schemaSharedPreferences.saveSharedPre(namespace, configStr);
    }
}
