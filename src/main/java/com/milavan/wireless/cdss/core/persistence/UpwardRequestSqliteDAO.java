package com.milavan.wireless.cdss.core.persistence;

import android.content.ContentValues;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.module.db.DataSet;
import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.milavan.wireless.cdss.core.persistence.DoradoDBConstants.*;

/**
 * The user_data_upload_snapshot table: upward requests kept until the server confirms them, and
 * the SDK's error records (status CUSTOM). Options select rows by the fields they set.
 */
public class UpwardRequestSqliteDAO {
    private static final String TAG = "UpwardRequestSqliteDAO";
    private static final UpwardRequestSqliteDAO INSTANCE = new UpwardRequestSqliteDAO();

    public static UpwardRequestSqliteDAO getInstance() {
        return INSTANCE;
    }

    private Database db() {
        if (CDSSContext.appContext == null) {
            return null;
        }
        return DoradoSQLiteOpenHelper.getInstance(CDSSContext.appContext).getWritableDatabase();
    }

    /** Saves the rows in one transaction; the map gives each saved row its local id. */
    public synchronized Map<UpwardRequestDO, String> saveUpwardRequest(List<UpwardRequestDO> list) {
        Map<UpwardRequestDO, String> saved = new HashMap<>();
        Database db = db();
        if (db == null || list == null) {
            return saved;
        }
        db.beginTransaction();
        try {
            for (UpwardRequestDO row : list) {
                ContentValues values = new ContentValues();
                values.put(COL_GMT_CREATE, row.gmtCreate);
                values.put(COL_GMT_MODIFIED, row.gmtModified);
                values.put(COL_USER_ID, row.userId);
                values.put(COL_TOPIC, row.topic);
                values.put(LOCAL_ID, row.localId);
                values.put(COL_UUID, row.uuid);
                values.put(COL_DATA, row.data);
                values.put(COL_METHOD, row.method);
                values.put(COL_STATUS, row.status);
                long id = db.insert(TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT, values);
                if (id != -1) {
                    row.id = id;
                    saved.put(row, row.localId);
                }
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            CDSSLogger.e(TAG, "save upward requests failed", e);
            saved.clear();
        } finally {
            db.endTransaction();
        }
        return saved;
    }

    public synchronized List<UpwardRequestDO> queryUpwardRequestList(UpwardRequestOption option) {
        List<UpwardRequestDO> list = new ArrayList<>();
        Database db = db();
        if (db == null) {
            return list;
        }
        List<String> args = new ArrayList<>();
        String where = where(option, args);
        DataSet set = db.executeQuery("SELECT * FROM " + TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT
                + (where.isEmpty() ? "" : " WHERE " + where) + " ORDER BY " + COL_ID, args.toArray(new String[0]));
        try {
            if (set.mError != null) {
                CDSSLogger.w(TAG, "query upward requests failed: " + set.mError.errorMessage);
                return list;
            }
            while (set.next()) {
                UpwardRequestDO row = new UpwardRequestDO();
                row.id = set.getLong(set.getColumnIndex(COL_ID));
                row.gmtCreate = set.getLong(set.getColumnIndex(COL_GMT_CREATE));
                row.gmtModified = set.getLong(set.getColumnIndex(COL_GMT_MODIFIED));
                row.userId = set.getString(set.getColumnIndex(COL_USER_ID));
                row.topic = set.getString(set.getColumnIndex(COL_TOPIC));
                row.localId = set.getString(set.getColumnIndex(LOCAL_ID));
                row.uuid = set.getString(set.getColumnIndex(COL_UUID));
                row.data = set.getString(set.getColumnIndex(COL_DATA));
                row.method = set.getInt(set.getColumnIndex(COL_METHOD));
                row.status = set.getInt(set.getColumnIndex(COL_STATUS));
                list.add(row);
            }
        } finally {
            set.close();
        }
        return list;
    }

    public synchronized void deleteUpwardRequest(UpwardRequestOption option) {
        Database db = db();
        if (db == null) {
            return;
        }
        List<String> args = new ArrayList<>();
        String where = where(option, args);
        db.delete(TABLE_NAME_USER_DATA_UPLOAD_SNAPSHOT, where.isEmpty() ? null : where, args.toArray(new String[0]));
    }

    public synchronized void deleteUpwardRequests(List<UpwardRequestOption> options) {
        if (options == null) {
            return;
        }
        for (UpwardRequestOption option : options) {
            deleteUpwardRequest(option);
        }
    }

    private static String where(UpwardRequestOption option, List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (option == null) {
            return "";
        }
        if (option.id >= 0) {
            add(sb, args, COL_ID + "=?", String.valueOf(option.id));
        }
        if (option.userId != null) {
            add(sb, args, COL_USER_ID + "=?", option.userId);
        }
        if (option.topic != null) {
            add(sb, args, COL_TOPIC + "=?", option.topic);
        }
        if (option.uuid != null) {
            add(sb, args, COL_UUID + "=?", option.uuid);
        }
        if (option.localId != null) {
            add(sb, args, LOCAL_ID + "=?", option.localId);
        }
        if (option.status > 0) {
            add(sb, args, COL_STATUS + "=?", String.valueOf(option.status));
        }
        if (option.gmtCreateBefore >= 0) {
            add(sb, args, COL_GMT_CREATE + "<?", String.valueOf(option.gmtCreateBefore));
        }
        if (!option.getIdList().isEmpty()) {
            StringBuilder in = new StringBuilder(COL_ID + " IN (");
            for (int i = 0; i < option.getIdList().size(); i++) {
                in.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(option.getIdList().get(i)));
            }
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(in).append(')');
        }
        return sb.toString();
    }

    private static void add(StringBuilder sb, List<String> args, String clause, String arg) {
        if (sb.length() > 0) {
            sb.append(" AND ");
        }
        sb.append(clause);
        args.add(arg);
    }
}
