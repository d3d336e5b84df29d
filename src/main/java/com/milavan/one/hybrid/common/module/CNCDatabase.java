/*
 * Gives Weex scripts and H5 pages raw access to one SQLite database: queries, single or batched
 * statements, and manual transaction steps. Every entry point goes through getDelegate, which
 * reuses the database registered on WeexSDKManager. If none is registered, it opens a default one
 * and registers it, so all later calls share the same connection. Query rows are turned into a
 * JSON array of column-to-string objects and sent as the response data. Transaction steps must be
 * called in order by the caller: beginTransaction first, then commit, rollback, or
 * setTransactionSuccessful followed by endTransaction.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class CNCDatabase extends BaseCNCHybridModule {
    public static final String TAG = "CNCDatabase";
    private final String ACTION_QUERY = "query";
    private final String ACTION_EXECSQL = "execSQL";
    private final String ACTION_EXECMUTISQL = "execMutiSQL";
    private final String ACTION_BEGINTRANSACTION = "beginTransaction";
    private final String ACTION_ENDTRANSACTION = "endTransaction";
    private final String ACTION_SETTRANSACTIONSUCCESSFUL = "setTransactionSuccessful";
    private final String ACTION_COMMIT = "commit";
    private final String ACTION_ROLLBACK = "rollback";


    /**
     * Returns the shared database, creating it on first need; the created instance is stored on
     * WeexSDKManager so both Weex and H5 calls see the same data.
     */
    private Database getDelegate() {
        Database db = WeexSDKManager.getInstance().getDatabase();
        if (db != null) {
            return db;
        } else {
            //Default DB
            DatabaseOpenHelper dbHlp = new DefaultDB(getActivity(), "DefaultDB", 1);
            // Opens or creates the "DefaultDB" file at version 1 in writable mode.
            db = dbHlp.getWritableDb();
            // Registering here means only the first call without a database pays the open cost;
            // later calls return at the null check above.
            WeexSDKManager.getInstance().setDatabase(db);
        }
        return db;
    }

    /**
     * Yields null, not a zero-length array, for a null or empty list; otherwise copies in order,
     * e.g. ["a","b"] becomes {"a","b"}.
     */
    private String[] toStringArray(List<String> list) {
        if (list == null || list.isEmpty()) return null;
        int size = list.size();

        String[] strings = new String[size];

        for (int i = 0; i < size; i++) {
            strings[i] = list.get(i);
        }

        return strings;
    }

    /**
     * Reads every column of every row with getString, so numeric values arrive as text, e.g. row
     * (id=1, name='x') becomes {"id":"1","name":"x"}; repeated column names overwrite earlier ones
     * in the same object.
     */
    private JSONArray toJsonArray(Cursor cursor) {
        JSONArray array = new JSONArray();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getColumnCount();

                do {
                    JSONObject obj = new JSONObject();
                    for (int i = 0; i < count; i++) {
                        obj.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    array.add(obj);

                } while (cursor.moveToNext());
            } else {
                // A null cursor or one with no rows gives null instead of an empty array; the
                // finally block still closes the cursor on this path.
                return null;
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return array;
    }

    @JSMethod
    public void query(String sql, JSCallback callback) {
        try {
            // Passes an empty argument array, so the SQL text must carry all its values inline.
            JSONArray array = toJsonArray(getDelegate().rawQuery(sql, new String[0]));
            // No rows yields a success response whose data is null, not "[]".
            HybridResponse response = HybridResponse.newSuccessResponse(array == null ? null : array.toJSONString());
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            // Any failure, including a bad SQL string, is reported with CODE_SQL_ERROR and the
            // exception message rather than thrown to the script.
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_SQL_ERROR, e.getMessage());
            this.sendResultToWeex(callback, response);
        }


    }

    @JSMethod
    public void execSQL(String sql, JSCallback callback) {
        try {
            getDelegate().execSQL(sql);
            HybridResponse response = HybridResponse.newSuccessResponse();
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_SQL_ERROR, e.getMessage());
            this.sendResultToWeex(callback, response);
        }
    }

    /**
     * Runs the statements one by one in list order; the first failure stops the loop and earlier
     * statements stay applied unless an open transaction is ended without being marked successful.
     */
    @JSMethod
    public void execMutiSQL(List<String> sqlList, JSCallback callback) {
        try {
            Database db = getDelegate();
            for (String sql : sqlList) {
                db.execSQL(sql);
            }
            HybridResponse response = HybridResponse.newSuccessResponse();
            this.sendResultToWeex(callback, response);
        } catch (Exception e) {
            HybridResponse response = HybridResponse.newFailResponse(HybridResponse.CODE_SQL_ERROR, e.getMessage());
            this.sendResultToWeex(callback, response);
        }
    }

    /**
     * Returns true or false to the script synchronously; errors are only logged, never rethrown.
     */
    @JSMethod
    public boolean beginTransaction() {
        try {
            getDelegate().beginTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    @JSMethod
    public boolean endTransaction() {
        try {
            getDelegate().endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Marks the transaction successful before ending it; ending first would close the transaction
     * without its changes being kept.
     */
    @JSMethod
    public boolean commit() {
        try {
            Database db = getDelegate();
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Ends the transaction without marking it successful, which makes SQLite discard its changes.
     */
    @JSMethod
    public boolean rollback() {
        try {
            getDelegate().endTransaction();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Only marks the open transaction; nothing is saved until endTransaction or commit is called
     * afterwards.
     */
    @JSMethod
    public boolean setTransactionSuccessful() {
        try {
            getDelegate().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CNLog.e(TAG, e);
            return false;
        }
    }

    /**
     * These names must match the case labels in onH5Event for the H5 container to route events
     * here.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_QUERY);
        actions.add(ACTION_EXECMUTISQL);
        actions.add(ACTION_EXECSQL);
        actions.add(ACTION_BEGINTRANSACTION);
        actions.add(ACTION_ENDTRANSACTION);
        actions.add(ACTION_SETTRANSACTIONSUCCESSFUL);
        actions.add(ACTION_COMMIT);
        actions.add(ACTION_ROLLBACK);
        return actions;
    }

    /**
     * Same contract as the List overload: null for a null or empty array, otherwise the elements
     * as strings in order.
     */
    private String[] toStringArray(JSONArray array) {
        if (array == null || array.isEmpty()) return null;
        int size = array.size();

        String[] strings = new String[size];

        for (int i = 0; i < size; i++) {
            strings[i] = array.getString(i);
        }

        return strings;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Fetched before dispatch, so even transaction actions open the default database if none
        // exists yet.
        Database db = getDelegate();

        switch (getH5Method(h5Event)) {
            // The boolean results of the transaction cases are dropped, and these cases send no
            // reply through the bridge context.
            case ACTION_BEGINTRANSACTION:
                beginTransaction();
                break;
            case ACTION_ENDTRANSACTION:
                endTransaction();
                break;
            case ACTION_ROLLBACK:
                rollback();
                break;
            case ACTION_COMMIT:
                commit();
                break;
            case ACTION_SETTRANSACTIONSUCCESSFUL:
                setTransactionSuccessful();
                break;
            case ACTION_EXECMUTISQL:
                // Statements from the "sqls" param run in order with no try block here, so a
                // failing one leaves this method by exception and the later statements do not run.
                JSONArray array = h5Event.getParam().getJSONArray("sqls");
                for (int i = 0; i < array.size(); i++) {
                    db.execSQL(array.getString(i));
                }
                HybridResponse response = HybridResponse.newSuccessResponse();
                this.sendResultToH5(h5BridgeContext, response);
                break;
            case ACTION_EXECSQL:
                // A missing or empty "sql" gets a CODE_PARAMS_ERROR reply and returns before
                // touching the database.
                String sql = getStringFromH5Data(h5Event, "sql");
                if (TextUtils.isEmpty(sql)) {
                    response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "sql is empty!");
                    sendResultToH5(h5BridgeContext, response);
                    return true;
                }

                db.execSQL(sql);
                response = HybridResponse.newSuccessResponse();
                this.sendResultToH5(h5BridgeContext, response);
                break;
            case ACTION_QUERY:
                sql = getStringFromH5Data(h5Event, "sql");
                if (TextUtils.isEmpty(sql)) {
                    response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "sql is empty!");
                    sendResultToH5(h5BridgeContext, response);
                    return true;
                }

                JSONArray result = toJsonArray(db.rawQuery(sql, new String[0]));
                response = HybridResponse.newSuccessResponse(result == null ? null : result.toJSONString());
                this.sendResultToH5(h5BridgeContext, response);
                break;
        }

        // Returns true for every action name, including ones that match no case.
        return true;
    }

    /**
     * Adds no schema hooks of its own, so a newly created default database has no tables until
     * scripts create them with execSQL.
     */
    static class DefaultDB extends DatabaseOpenHelper {
        public DefaultDB(Context context, String name, int version) {
            super(context, name, version);
        }
    }

}
