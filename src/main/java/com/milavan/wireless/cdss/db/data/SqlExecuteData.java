package com.milavan.wireless.cdss.db.data;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;

import java.util.List;

/**
 * The rows one pushed object gives a table: the table's schema and one JSON object per row.
 */
public class SqlExecuteData {
    public DBInfoDO schema;
    public List<JSONObject> jsonObject;
}
