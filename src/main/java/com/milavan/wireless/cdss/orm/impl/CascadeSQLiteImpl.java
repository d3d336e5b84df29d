package com.milavan.wireless.cdss.orm.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.db.SqliteDataManager;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.model.DBMappingProtocol;
import com.milavan.wireless.cdss.orm.model.TopicMapping;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The ORM over the sync database: rows of the main table become entities, with the rows of each
 * sub table (same DORADO_UUID) put under the property the schema names; deletes remove the rows of
 * every table of the topic. Only the bound user's rows are read or changed.
 */
public class CascadeSQLiteImpl extends CDSSOrm {
    private static final String TAG = "CDSSOrm";
    private static final String UUID_COLUMN = "DORADO_UUID";
    private static final String OWNER = "DORADO_UUID=? AND DORADO_USER_ID=?";

    private final SqliteDataManager dataManager = new SqliteDataManager();

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> queryBuilder) {
        ArrayList<T> result = new ArrayList<>();
        Class<T> clazz = queryBuilder.getQueryClass();
        DBMappingProtocol mapping = mappingOf(clazz);
        String user = CDSSContext.getBindUser();
        if (mapping == null || TextUtils.isEmpty(user)) {
            return result;
        }
        WhereBuilder<T> where = queryBuilder.getWhereBuilder();
        List<String> args = new ArrayList<>(Arrays.asList(where.transToStringArgs()));
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(mapping.getTableName()))
                .append(" WHERE DORADO_USER_ID=?");
        args.add(0, user);
        if (!TextUtils.isEmpty(where.createWhereString())) {
            sql.append(" AND (").append(where.createWhereString()).append(')');
        }
        if (!TextUtils.isEmpty(queryBuilder.getOrderBy())) {
            sql.append(" ORDER BY ").append(queryBuilder.getOrderBy());
        }
        Database db = database();
        List<JSONObject> rows = readRows(db, mapping, sql.toString(), args.toArray(new String[0]));
        for (JSONObject row : rows) {
            String uuid = row.getString("dorado_uuid");
            loadSubItems(db, mapping, row, uuid, user);
            result.add(row.toJavaObject(clazz));
        }
        return result;
    }

    @Override
    public int delete(Object entity) {
        if (entity == null) {
            return 0;
        }
        String uuid = uuidOf(JSON.parseObject(JSON.toJSONString(entity)));
        SchemaConfigDO config = configOf(entity.getClass());
        if (config == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(CDSSContext.getBindUser())) {
            return 0;
        }
        return removeAll(config, java.util.Collections.singletonList(uuid));
    }

    @Override
    public int delete(WhereBuilder whereBuilder) {
        Class<?> clazz = whereBuilder.getTableClass();
        SchemaConfigDO config = configOf(clazz);
        DBMappingProtocol mapping = mappingOf(clazz);
        String user = CDSSContext.getBindUser();
        if (config == null || mapping == null || TextUtils.isEmpty(user)) {
            return 0;
        }
        List<String> args = new ArrayList<>(Arrays.asList(whereBuilder.transToStringArgs()));
        args.add(0, user);
        String sql = "SELECT " + UUID_COLUMN + " FROM " + quote(mapping.getTableName()) + " WHERE DORADO_USER_ID=?";
        if (!TextUtils.isEmpty(whereBuilder.createWhereString())) {
            sql += " AND (" + whereBuilder.createWhereString() + ")";
        }
        List<String> uuids = new ArrayList<>();
        DataSet dataSet = database().executeQuery(sql, args.toArray(new String[0]));
        if (dataSet.mError != null) {
            CDSSLogger.w(TAG, "delete query failed: " + dataSet.mError.errorMessage);
            return 0;
        }
        try {
            while (dataSet.next()) {
                String uuid = dataSet.getString(0);
                if (!TextUtils.isEmpty(uuid) && !uuids.contains(uuid)) {
                    uuids.add(uuid);
                }
            }
        } finally {
            dataSet.close();
        }
        return uuids.isEmpty() ? 0 : removeAll(config, uuids);
    }

    @Override
    public boolean saveAndSync(Object entity, ChannelResponseListener listener) {
        if (entity == null) {
            return false;
        }
        SchemaConfigDO config = configOf(entity.getClass());
        if (config == null || TextUtils.isEmpty(CDSSContext.getBindUser())) {
            CDSSLogger.w(TAG, "no synced table for " + entity.getClass().getSimpleName());
            return false;
        }
        JSONObject json = JSON.parseObject(JSON.toJSONString(entity));
        String uuid = uuidOf(json);
        if (TextUtils.isEmpty(uuid)) {
            uuid = CDSSContext.getRequestId();
        }
        List<DbOperation> operations = new ArrayList<>();
        for (DBInfoDO table : config.getDbInfoList()) {
            operations.add(dataManager.buildInsertAfterDeleteOperation(table, uuid, json.clone()));
        }
        if (!DbResolver.applyBatch(database(), operations)) {
            return false;
        }
        if (listener != null) {
            CDSS.addChannelResponseListener(config.topic, listener);
        }
        DataRowDO row = new DataRowDO();
        row.uuid = uuid;
        row.data = json.toJSONString();
        row.method = DataSyncMethod.ADD.getMethod();
        SyncFacade.request(config.topic, row, "upward");
        return true;
    }

    private int removeAll(SchemaConfigDO config, List<String> uuids) {
        List<DbOperation> operations = new ArrayList<>();
        for (String uuid : uuids) {
            for (DBInfoDO table : config.getDbInfoList()) {
                operations.add(dataManager.buildDeleteOperation(table, uuid));
            }
        }
        return DbResolver.applyBatch(database(), operations) ? uuids.size() : 0;
    }

    private void loadSubItems(Database db, DBMappingProtocol mapping, JSONObject row, String uuid, String user) {
        Map<String, DBMappingProtocol> subs = mapping.getPropertySubDOMap();
        if (subs == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        for (Map.Entry<String, DBMappingProtocol> entry : subs.entrySet()) {
            DBMappingProtocol sub = entry.getValue();
            if (sub == null || sub.getTableName() == null) {
                continue;
            }
            List<JSONObject> items = readRows(db, sub, "SELECT * FROM " + quote(sub.getTableName())
                    + " WHERE " + OWNER, new String[]{uuid, user});
            if (sub.isArrayAsSubItem()) {
                row.put(entry.getKey(), new JSONArray(new ArrayList<Object>(items)));
            } else if (!items.isEmpty()) {
                row.put(entry.getKey(), items.get(0));
            }
        }
    }

    /** Each row as a JSON object keyed by property, plus its "dorado_uuid" (and "uuid" if unmapped). */
    private List<JSONObject> readRows(Database db, DBMappingProtocol mapping, String sql, String[] args) {
        List<JSONObject> rows = new ArrayList<>();
        DataSet dataSet = db.executeQuery(sql, args);
        if (dataSet.mError != null) {
            CDSSLogger.w(TAG, "query failed: " + dataSet.mError.errorMessage);
            return rows;
        }
        try {
            while (dataSet.next()) {
                JSONObject row = new JSONObject();
                Map<String, String> columns = mapping.getColumnPropertyMap();
                if (columns != null) {
                    for (Map.Entry<String, String> column : columns.entrySet()) {
                        String value = dataSet.getString(dataSet.getColumnIndex(column.getKey()));
                        if (value != null) {
                            row.put(column.getValue(), value);
                        }
                    }
                }
                String uuid = dataSet.getString(dataSet.getColumnIndex(UUID_COLUMN));
                row.put("dorado_uuid", uuid);
                if (!row.containsKey("uuid")) {
                    row.put("uuid", uuid);
                }
                rows.add(row);
            }
        } finally {
            dataSet.close();
        }
        return rows;
    }

    private static String uuidOf(JSONObject json) {
        String uuid = json.getString("uuid");
        return TextUtils.isEmpty(uuid) ? json.getString("dorado_uuid") : uuid;
    }

    private static Database database() {
        return SyncDataSQLiteOpenHelper.getInstance().getWritableDatabase();
    }

    private static SchemaConfigDO configOf(Class<?> clazz) {
        SchemaConfigDO config = TopicManager.getInstance().findConfigByTable(tableNameOf(clazz));
        return config == null || config.getDbInfoList() == null ? null : config;
    }

    private static DBMappingProtocol mappingOf(Class<?> clazz) {
        SchemaConfigDO config = configOf(clazz);
        if (config == null) {
            return null;
        }
        TopicMapping mapping = new TopicMapping(config.topic);
        return mapping.getTableName() == null ? null : mapping;
    }

    /** DelivererMsgTemplate -> deliverer_msg_template. */
    static String tableNameOf(Class<?> clazz) {
        String name = clazz.getSimpleName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String quote(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }
}
