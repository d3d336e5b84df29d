/*
 * Exposes a local SQLite database to Weex JavaScript through four bridge calls: raw statement
 * execution, query, insert and delete. Each call parses its JSON string argument (a plain object
 * for executeSQL, model classes for the others), creates the shared open helper on first use, and
 * runs on a readable or writable database from it. Results go back through the supplied callback
 * as a response map built by WeexManager. Any exception is only printed, and then the callback is
 * not invoked at all. The helper is closed when the host activity is destroyed.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.helper.CNSQLiteOpenHelper;
import com.milavan.sdk.common.helper.model.SQLiteDeleteModel;
import com.milavan.sdk.common.helper.model.SQLiteInsertModel;
import com.milavan.sdk.common.helper.model.SQLiteQueryModel;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * 使用 SQLite 存储。
 */
public class CNSQLiteModule extends WXModule {
    /**
     * Created by whichever bridge method runs first and reused by all the others; it stays null
     * until then, and onActivityDestroy closes it without clearing it.
     */
    private CNSQLiteOpenHelper cnsqLiteOpenHelper;

    /**
     * Runs the single statement found under the "sql" key; there is no callback and no result. A
     * missing key does nothing, and parse or SQL errors are only printed.
     */
    @JSMethod
    public void executeSQL(String param){
        try {
            if(cnsqLiteOpenHelper == null){
                cnsqLiteOpenHelper = new CNSQLiteOpenHelper(mWXSDKInstance.getContext());
            }
            JSONObject paramObj = JSON.parseObject(param);
            if(paramObj.containsKey("sql")) {
                String sql = paramObj.getString("sql");
                // execSQL returns no rows, so this path suits statements such as CREATE or UPDATE;
                // row data can only be read through query.
                SQLiteDatabase db = cnsqLiteOpenHelper.getWritableDatabase();
                db.execSQL(sql);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * The model's fields map one-to-one onto the arguments of SQLiteDatabase.query, so a null
     * field leaves that clause out, as in the Android API. Each row becomes a JSON object from
     * column name to value, and the callback receives success true with the array of rows.
     */
    @JSMethod
    public void query(String param, JSCallback resultCallback){
        try {
            if(cnsqLiteOpenHelper == null){
                cnsqLiteOpenHelper = new CNSQLiteOpenHelper(mWXSDKInstance.getContext());
            }
            SQLiteQueryModel queryModel = JSON.parseObject(param, SQLiteQueryModel.class);
            SQLiteDatabase database = cnsqLiteOpenHelper.getReadableDatabase();
            Cursor cursor = database.query(queryModel.distinct, queryModel.tableName,
                    queryModel.projection, queryModel.selection, queryModel.selectionArgs, queryModel.groupBy,
                    queryModel.having, queryModel.orderBy, queryModel.limit);
            JSONArray weexResponse = new JSONArray();
            try {
            while(cursor.moveToNext()){
                JSONObject data = new JSONObject();
                // With a projection, values are read by each requested column name; without one,
                // every column the cursor returned is copied by index. Example: projection
                // ["id","name"] over a row (1, "a") yields {"id":"1","name":"a"}.
                if(queryModel.projection != null){
                    for(String column: queryModel.projection){
                        // getString turns numeric values into text, so every value reaches JS as a
                        // string or null.
                        data.put(column, cursor.getString(cursor.getColumnIndex(column)));
                    }
                }else{
                    int i = 0;
                    while(i < cursor.getColumnCount()){
                        String value = cursor.getString(i);
                        data.put(cursor.getColumnName(i), value);
                        i ++;
                    }
                }
                // A row that produced no keys is left out of the array, for example when the
                // projection is an empty array.
                if(!data.isEmpty()){
                    weexResponse.add(data);
                }
            }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws, before
                // any callback runs.
                cursor.close();
            }
            // Without a callback the query still runs, and its rows are discarded.
            if(resultCallback != null){
                CNWXResponse response = new CNWXResponse();
                response.success = true;
                response.data = weexResponse;
                resultCallback.invoke(WeexManager.getResponseMap(response));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Every entry of the string map is bound as text in ContentValues. A missing or empty map
     * passes null values, so the insert depends on nullColumnHack to write an all-null row.
     * Android returns -1 on failure and the new row id otherwise. success is derived from that,
     * and data carries the raw result in both cases.
     */
    @JSMethod
    public void insert(String param, JSCallback resultCallback){
        try {
            if(cnsqLiteOpenHelper == null){
                cnsqLiteOpenHelper = new CNSQLiteOpenHelper(mWXSDKInstance.getContext());
            }
            SQLiteInsertModel insertModel = JSON.parseObject(param, SQLiteInsertModel.class);
            ContentValues contentValues = null;
            if(insertModel.contentValues != null && !insertModel.contentValues.isEmpty()){
                contentValues = new ContentValues();
                for(Map.Entry<String, String> entry: insertModel.contentValues.entrySet()){
                    contentValues.put(entry.getKey(), entry.getValue());
                }
            }
            SQLiteDatabase database = cnsqLiteOpenHelper.getWritableDatabase();
            long result = database.insert(insertModel.tableName, insertModel.nullColumnHack, contentValues);
            if(resultCallback != null){
                CNWXResponse response = new CNWXResponse();
                response.success = result != -1;
                response.data = result;
                resultCallback.invoke(WeexManager.getResponseMap(response));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @JSMethod
    public void delete(String param, JSCallback resultCallback){
        try {
            if(cnsqLiteOpenHelper == null){
                cnsqLiteOpenHelper = new CNSQLiteOpenHelper(mWXSDKInstance.getContext());
            }
            // selection may hold ? placeholders, which are filled in order from selectionArgs.
            SQLiteDeleteModel deleteModel = JSON.parseObject(param, SQLiteDeleteModel.class);
            SQLiteDatabase database = cnsqLiteOpenHelper.getWritableDatabase();
            //返回实际数量。
            int result = database.delete(deleteModel.tableName, deleteModel.selection, deleteModel.selectionArgs);
            if(resultCallback != null){
                CNWXResponse response = new CNWXResponse();
                // success is always true when no exception occurs, even if zero rows matched.
                response.success = true;
                response.data = result;
                resultCallback.invoke(WeexManager.getResponseMap(response));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Exceptions from close are swallowed so that super.onActivityDestroy always runs.
        try{
            if(cnsqLiteOpenHelper != null){
                cnsqLiteOpenHelper.close();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        super.onActivityDestroy();
    }
}
