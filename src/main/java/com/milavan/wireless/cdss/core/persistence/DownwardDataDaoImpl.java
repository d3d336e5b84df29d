/*
 * Stores and reads rows of the downward_data table through the shared helper's writable database.
 * buildContentValues flattens an entity into column values, and convertToDownwardData reads the
 * same columns back into an entity and its DataRowDO. Writes go through DbResolver as single or
 * batched insert and delete operations, and query filters by user and topic. Bad input or a null
 * database is logged and returns false for writes or null for reads. A query that succeeds with no
 * rows returns an empty list.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DownwardDataEntity;
import com.milavan.wireless.cdss.db.DbOperation;
import com.milavan.wireless.cdss.db.DbResolver;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownwardDataDaoImpl implements DownwardDataDao {

    private static final String TAG = DownwardDataDaoImpl.class.getSimpleName();

    @Override
    public boolean save(DownwardDataEntity downwardDataEntity) {
        if (downwardDataEntity == null) {
            CDSSLogger.w(TAG, "save data failed, because data is null");
            return false;
        }

        // The helper is fetched on each call but is a singleton, so this is the same database
        // every time. CDSSContext.appContext must be set before the first call creates it.
        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "save data failed, because db is null");
            return false;
        }

        return DbResolver.apply(db, DbOperation.newInsert("downward_data")
                    .withValues(buildContentValues(downwardDataEntity))
                    .build());
    }

    /**
     * Entity columns are always written. Row columns are only added when dataRow is present;
     * otherwise SQLite leaves them NULL on insert.
     */
    private ContentValues buildContentValues(DownwardDataEntity downwardDataEntity) {
        ContentValues values = new ContentValues();
        values.put("topic", downwardDataEntity.topic);
        values.put("user_id", downwardDataEntity.userId);
        values.put("type", downwardDataEntity.type);
        values.put("feature", downwardDataEntity.feature);

        if (downwardDataEntity.dataRow != null) {
            values.put("uuid", downwardDataEntity.dataRow.uuid);
            values.put("data", downwardDataEntity.dataRow.data);
            values.put("local_id", downwardDataEntity.dataRow.localId);
            values.put("sequence", downwardDataEntity.dataRow.sequence);
            values.put("method", downwardDataEntity.dataRow.method);
            values.put("sync_id", downwardDataEntity.dataRow.syncId);
        }

        return values;
    }

    @Override
    public boolean save(List<DownwardDataEntity> downwardDataEntityList) {
        // A null or empty list returns false without opening the database.
        if (downwardDataEntityList == null || downwardDataEntityList.size() <= 0) {
            CDSSLogger.w(TAG, "save data list failed, because data list is empty");
            return false;
        }

        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "save data list failed, because db is null");
            return false;
        }

        // One insert per entity is collected and handed to applyBatch together, and its result
        // stands for the whole batch.
        ArrayList<DbOperation> operationList = new ArrayList<>();
        for (DownwardDataEntity downwardDataEntity : downwardDataEntityList) {
            DbOperation operation = DbOperation.newInsert("downward_data")
                                        .withValues(buildContentValues(downwardDataEntity))
                                        .build();
            operationList.add(operation);
        }

        return DbResolver.applyBatch(db, operationList);
    }

    @Override
    public List<DownwardDataEntity> query(String userId, String topic) {
        // Reads also use the writable handle, the only one the helper exposes.
        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "query data list failed, because db is null");
            return null;
        }

        // An empty userId returns null rather than an empty list; topic is not checked and is
        // bound as given.
        if (TextUtils.isEmpty(userId)) {
            CDSSLogger.w(TAG, "query data list failed, because userId is null");
            return null;
        }

        List<DownwardDataEntity> dataEntities = new ArrayList<DownwardDataEntity>();

        // Placeholders keep userId and topic out of the SQL text. With null columns,
        // buildQueryString selects all of them: SELECT * FROM downward_data WHERE user_id=? AND
        // topic=?.
        String queryNoteMetadata = "user_id=? AND topic=?";

        String[] args = {userId, topic};
        String sql = SQLiteQueryBuilder.buildQueryString(false, "downward_data",
                    null, queryNoteMetadata, null, null,
                    null, null);

        DataSet cursor = null;
        try {
            cursor = db.executeQuery(sql, args);
            if (cursor == null) {
                CDSSLogger.w(TAG, "Query downward data failed, result is null");
                return null;
            }

            // A DataSet can come back with mError set instead of a thrown error. That case is
            // logged with the SQL, passed to the exception reporter if one is installed, and
            // returns null.
            if (cursor.mError != null) {
                String msg = "Query downward data failed, errro code: " + cursor.mError.errorCode
                        + ", error message: " + cursor.mError.errorMessage
                        + ". SQL: " + sql;
                CDSSLogger.w(TAG, msg);
                if (CDSSContext.sExceptionReporter != null) {
                    CDSSContext.sExceptionReporter.report(new SQLException(msg));
                }
                return null;
            } else {
                // Rows are added in the order the cursor yields them; no ORDER BY is given.
                while (cursor.next()) {
                    DownwardDataEntity entity = convertToDownwardData(cursor);
                    dataEntities.add(entity);
                }
            }
        } catch (Exception e) {
            CDSSLogger.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dataEntities;
    }

    /**
     * Column indexes are looked up by name, so the order of columns in the table does not matter.
     * The names must match those written by buildContentValues.
     */
    private DownwardDataEntity convertToDownwardData(DataSet cursor) {
        DownwardDataEntity entity = new DownwardDataEntity();

        entity.topic = cursor.getString(cursor.getColumnIndex("topic"));
        entity.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        entity.type = cursor.getInt(cursor.getColumnIndex("type"));
        entity.feature = cursor.getString(cursor.getColumnIndex("feature"));

        DataRowDO dataRow = new DataRowDO();
        dataRow.method = cursor.getInt(cursor.getColumnIndex("method"));
        dataRow.data = cursor.getString(cursor.getColumnIndex("data"));
        dataRow.localId = cursor.getString(cursor.getColumnIndex("local_id"));
        dataRow.sequence = cursor.getString(cursor.getColumnIndex("sequence"));
        dataRow.syncId = cursor.getString(cursor.getColumnIndex("sync_id"));
        dataRow.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        entity.dataRow = dataRow;
        return entity;
    }

    @Override
    public boolean delete(String uuid) {
        // Deletes every downward_data row with this uuid, whatever its user or topic.
        if (TextUtils.isEmpty(uuid)) {
            CDSSLogger.w(TAG, "delete failed, because uuid is empty");
            return false;
        }

        Database db = DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
        if (db == null) {
            CDSSLogger.w(TAG, "delete failed, because db is null");
            return false;
        }

        String whereClause = "uuid=?";
        String[] whereArgs = {uuid};
        return DbResolver.apply(db, DbOperation.newDelete("downward_data")
                    .withSelection(whereClause, whereArgs)
                    .build());
    }
}
