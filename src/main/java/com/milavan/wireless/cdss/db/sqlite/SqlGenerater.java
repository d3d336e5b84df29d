/*
 * Builds the SQL text and insert values for a table described by a DBInfoDO schema.
 * generateCreateTbSql writes a CREATE TABLE with an autoincrement _ID, one column per schema field
 * plus the two system columns it appends to that schema, and, for a main table, a unique
 * (DORADO_UUID, DORADO_USER_ID) constraint; generateCreateIndexSql indexes the same pair.
 * generateValues maps a rendered JSON row to ContentValues, reading each field's col_map_rule key
 * and storing the value under its col_name.
 */
package com.milavan.wireless.cdss.db.sqlite;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;

import java.util.List;

public class SqlGenerater {

    /**
     * Example: a main table t with name TEXT and age INTEGER gives CREATE TABLE IF NOT EXISTS "t"
     * (_ID INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT,"age" INTEGER,"DORADO_UUID"
     * TEXT,"DORADO_USER_ID" TEXT , UNIQUE(DORADO_UUID,DORADO_USER_ID) );
     */
    public static String generateCreateTbSql(String tableName, DBInfoDO config) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(quoteIdentifier(tableName)).append(" (");
        sb.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // This adds to config.col_list itself, so the caller's schema keeps the two system fields.
        // It also keeps the list non-empty, so at least one column always follows the _ID comma.
        addSysDataField(config.col_list);
        for (int i = 0; i < config.col_list.size(); i++) {
            DataFieldDO dataField = config.col_list.get(i);
            sb.append(quoteIdentifier(dataField.col_name)).append(" ").append(getSqliteType(dataField.col_type));
            if (i != config.col_list.size() - 1) {
                sb.append(",");
            }
        }
        if (config.is_main_table) {
            appendConstrict(sb, new String[]{"DORADO_UUID", "DORADO_USER_ID"}, "UNIQUE");
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * The index name is the table name plus _INDEX, quoted as one identifier.
     */
    public static String generateCreateIndexSql(String tableName) {
        String sql = "CREATE INDEX IF NOT EXISTS " + quoteIdentifier(tableName + "_INDEX") + " on " + quoteIdentifier(tableName) + "(DORADO_UUID,DORADO_USER_ID)";
        return sql;
    }

    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    private static void addSysDataField(List<DataFieldDO> coll) {
        DataFieldDO sysDataField1 = new DataFieldDO();
        sysDataField1.col_name = "DORADO_UUID";
        sysDataField1.col_map_rule = "dorado_uuid";
        sysDataField1.col_type = "TEXT";

        coll.add(sysDataField1);

        DataFieldDO sysDataField2 = new DataFieldDO();
        sysDataField2.col_name = "DORADO_USER_ID";
        sysDataField2.col_map_rule = "dorado_user_id";
        sysDataField2.col_type = "TEXT";

        coll.add(sysDataField2);
    }

    /**
     * Only the exact strings INTEGER and REAL are kept; any other type, null included, becomes
     * TEXT.
     */
    private static String getSqliteType(String type) {
        if ("INTEGER".equals(type)) {
            return "INTEGER";
        } else if ("REAL".equals(type)) {
            return "REAL";
        } else {
            return "TEXT";
        }
    }

    /**
     * Every field in col_list gets an entry, so a key absent from the row is stored as "" for a
     * TEXT column and as null for any other type.
     */
    public static ContentValues generateValues(DBInfoDO schema, JSONObject jsonObject) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < schema.col_list.size(); i++) {
            DataFieldDO dataField = schema.col_list.get(i);
            values.put(dataField.col_name, encodeValue(jsonObject.getString(dataField.col_map_rule), dataField.col_type));
        }
        return values;
    }

    /**
     * Appends a table constraint such as " , UNIQUE(A,B) " with the field names unquoted; null or
     * empty fields append nothing.
     */
    private static void appendConstrict(StringBuilder strBuilder, String[] fields, String keyword) {
        if (fields == null || fields.length <= 0) {
            return;
        }
        strBuilder.append(" , ").append(keyword).append("(");
        for (int i = 0; i < fields.length; i++) {
            strBuilder.append(fields[i]);
            if (i != fields.length - 1) {
                strBuilder.append(",");
            }
        }
        strBuilder.append(") ");
    }

    /**
     * A missing TEXT value becomes ""; other types pass through unchanged, null included. The
     * values are bound by the insert, so they are stored as given.
     */
    private static String encodeValue(String value, String type) {
        if ("TEXT".equals(type)) {
            return value == null ? "" : value;
        } else {
            return value;
        }
    }

    /**
     * Doubles each single quote, so O'Brien becomes O''Brien; every other character passes through
     * unchanged.
     */
    public static String escapeSQLiteField(String columnName) {
        StringBuffer sb = new StringBuffer();
        char[] chars = columnName.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ('\'' == chars[i]) {
                sb.append('\'').append(chars[i]);
            } else {
                sb.append(chars[i]);
            }
        }
        return sb.toString();
    }
}
