package com.milavan.wireless.cdss.db;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;

import java.util.ArrayList;

/**
 * Business tables of synced topics: create them and build the writes for pushed objects.
 */
public interface ISqliteDataManager {
    SqliteResult clearData(String businessConfigCode);

    SqliteResult createTable(String businessConfigCode, DBInfoDO dbInfo);

    ArrayList<DbOperation> buildInsertOperation(DBInfoDO schema, String businessConfigCode, JSONObject jsonObject);

    DbOperation buildInsertAfterDeleteOperation(DBInfoDO schema, String businessConfigCode, JSONObject jsonObject);

    DbOperation buildDeleteOperation(DBInfoDO schema, String businessConfigCode);
}
