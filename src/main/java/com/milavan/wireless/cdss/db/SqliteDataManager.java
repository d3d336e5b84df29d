/*
 * Builds tables and row operations for synced business data in the app's SQLite store. createTable
 * drops and recreates a table from a DBInfoDO schema through SqlGenerater, and for a main table it
 * also adds the uuid and user index. Every statement runs through executeSql on the shared
 * SyncDataSQLiteOpenHelper database. The build methods do no I/O. They turn an incoming JSON
 * object into DbOperation values: SqlExecuteTransfer renders the insert rows, and each row is
 * tagged with the business config code and the bound user, which are the same two values the
 * delete selections filter on.
 */
package com.milavan.wireless.cdss.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.db.sqlite.SqlGenerater;
import com.milavan.wireless.cdss.db.sqlite.SqliteResult;
import com.milavan.wireless.cdss.db.sqlite.SyncDataSQLiteOpenHelper;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SqliteDataManager implements ISqliteDataManager {

    @Override
    public SqliteResult clearData(String businessConfigCode) {
        return null;
    }

    /**
     * Synchronized on this manager, so another createTable call on the same instance cannot
     * interleave its statements with this one. A failed drop is only reported, and creation still
     * runs. The result returned is that of the create statement; the index outcome is not
     * reported.
     */
    @Override
    public synchronized SqliteResult createTable(final String businessConfigCode, DBInfoDO dbInfo) {
        String databaseTb = dbInfo.tbl_name;
        SqliteResult result = executeSql("DROP TABLE IF EXISTS " + quoteIdentifier(databaseTb) + ";");
        if (!result.isSuccess()) {
            AlarmMonitor.addFailTrack("3003", "drop table " + databaseTb + " e");
        }
        // generateCreateTbSql also appends the DORADO_UUID and DORADO_USER_ID fields to
        // dbInfo.col_list, so this schema object carries them into later generateValues calls;
        // each createTable call on it adds two more entries.
        result = executeSql(SqlGenerater.generateCreateTbSql(databaseTb, dbInfo));
        if (result.isSuccess() && dbInfo.is_main_table) {
            executeSql(SqlGenerater.generateCreateIndexSql(databaseTb));
        }
        return result;
    }

    /**
     * Returns one insert per rendered row, so an array-mapped schema can yield several inserts
     * from one JSON object. A null schema, a null JSON object or an empty businessConfigCode gives
     * null instead of a list.
     */
    @Override
    public ArrayList<DbOperation> buildInsertOperation(final DBInfoDO schema, String businessConfigCode,
                                                       JSONObject jsonObject) {
        if (schema == null) {
            CDSSLogger.w("DB", "insertData param invalid. schema is null");
            return null;
        }
        if (TextUtils.isEmpty(businessConfigCode)) {
            CDSSLogger.w("DB", "insertData param invalid. uuid is empty");
            return null;
        }
        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData param invalid. jsonObject is null");
            return null;
        }
        SqlExecuteData sqlExecuteData = SqlExecuteTransfer.renderData(schema, jsonObject);
        return batchInsertOperation(schema.tbl_name, schema, businessConfigCode, sqlExecuteData.jsonObject);
    }

    /**
     * Wraps the inserts in one insert-after-delete operation whose selection names the rows stored
     * under this business config code and the bound user, the same pair that addSysValue writes
     * into each new row.
     */
    @Override
    public DbOperation buildInsertAfterDeleteOperation(DBInfoDO schema, String businessConfigCode,
                                                       JSONObject jsonObject) {
        if (schema == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. schema is null");
            return null;
        }
        if (TextUtils.isEmpty(businessConfigCode)) {
            CDSSLogger.w("DB", "insertData after delete param invalid. uuid is empty");
            return null;
        }
        if (jsonObject == null) {
            CDSSLogger.w("DB", "insertData after delete param invalid. jsonObject is null");
            return null;
        }
        String[] args = {businessConfigCode, CDSSContext.getBindUser()};
        ArrayList<DbOperation> subDbOperations = buildInsertOperation(schema, businessConfigCode, jsonObject);
        return DbOperation.newInsertAfterDelete(schema.tbl_name).withSelection("dorado_uuid=? AND dorado_user_id=?", args)
                .withSubOperations(subDbOperations).build();
    }

    /**
     * Selects every row stored under this business config code for the currently bound user; the
     * operation is only built here, not executed.
     */
    @Override
    public DbOperation buildDeleteOperation(DBInfoDO schema, String businessConfigCode) {
        if (schema == null) {
            CDSSLogger.w("DB", "deleteData param invalid. schema is null");
            return null;
        }
        if (TextUtils.isEmpty(businessConfigCode)) {
            CDSSLogger.w("DB", "deleteData param invalid. uuid is empty");
            return null;
        }
        String[] args = {businessConfigCode, CDSSContext.getBindUser()};
        return DbOperation.newDelete(schema.tbl_name)
                .withSelection("dorado_uuid=? AND dorado_user_id=?", args).build();
    }

    /**
     * Each rendered row is changed in place. addSysValue must run before generateValues, which
     * reads the dorado_uuid and dorado_user_id keys through the system fields' col_map_rule
     * whenever schema.col_list holds those fields.
     */
    private ArrayList<DbOperation> batchInsertOperation(String tableName, DBInfoDO schema,
                                                        String businessConfigCode, List<JSONObject> jsonObjects) {
        ArrayList<DbOperation> operations = new ArrayList<>();
        for (JSONObject jsonObject : jsonObjects) {
            addSysValue(businessConfigCode, jsonObject);
            ContentValues values = SqlGenerater.generateValues(schema, jsonObject);
            operations.add(DbOperation.newInsert(tableName).withValues(values).build());
        }
        return operations;
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so my"tb becomes "my""tb"; a
     * null name becomes "null" through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    /**
     * Overwrites any dorado_uuid or dorado_user_id value that came in with the data.
     */
    private static void addSysValue(String businessConfigCode, JSONObject argJson) {
        argJson.put("dorado_uuid", businessConfigCode);
        argJson.put("dorado_user_id", CDSSContext.getBindUser());
    }

    /**
     * Runs one statement that returns no rows. A missing database gives EXCEPTION (code -107) and
     * an SQLException gives FAIL (code -1), both tracked under alarm 3003. Only SUCCESS (code 1)
     * passes isSuccess.
     */
    private SqliteResult executeSql(String sql) {
        Database sqLiteDatabase = SyncDataSQLiteOpenHelper.getInstance().getWritableDatabase();
        if (sqLiteDatabase == null) {
            CDSSLogger.i("DB", "w@businessOpenHelper.getWritableDatabase is null");
            AlarmMonitor.addFailTrack("3003", "database is null|" + CDSSContext.getBindUser());
            return SqliteResult.EXCEPTION;
        }
        try {
            sqLiteDatabase.executeSql(sql);
            return SqliteResult.SUCCESS;
        } catch (SQLException e) {
            CDSSLogger.w("DB", "Execute failed. SQL: " + sql, e);
            AlarmMonitor.addFailTrack("3003", "SQL:" + sql);
            return SqliteResult.FAIL;
        }
    }

}
