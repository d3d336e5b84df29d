package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNSQLiteModuleTest {

    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void invoke(Object data) {
            answers.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    private static JSONArray args(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }

    @Test
    public void pageCreatesTableInsertsQueriesAndDeletesRows() throws Exception {
        WXSDKEngine.registerModule("CNSQLite", CNSQLiteModule.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        page.callModule("CNSQLite", "executeSQL", args("{\"sql\":\"CREATE TABLE IF NOT EXISTS parcel (no TEXT, shelf TEXT)\"}"));
        page.callModule("CNSQLite", "insert", args("{\"tableName\":\"parcel\",\"contentValues\":{\"no\":\"YT01\",\"shelf\":\"A-3\"}}", callback));
        page.callModule("CNSQLite", "insert", args("{\"tableName\":\"parcel\",\"contentValues\":{\"no\":\"YT02\",\"shelf\":\"B-1\"}}", callback));
        page.callModule("CNSQLite", "query", args("{\"tableName\":\"parcel\",\"selection\":\"shelf = ?\",\"selectionArgs\":[\"B-1\"]}", callback));
        page.callModule("CNSQLite", "delete", args("{\"tableName\":\"parcel\",\"selection\":\"no = ?\",\"selectionArgs\":[\"YT01\"]}", callback));

        assertEquals(4, answers.size());
        assertEquals(true, answers.get(0).get("success"));
        assertEquals(true, answers.get(1).get("success"));
        JSONArray rows = (JSONArray) answers.get(2).get("data");
        assertEquals(1, rows.size());
        assertEquals("YT02", ((JSONObject) rows.get(0)).getString("no"));
        assertEquals(1, answers.get(3).get("data"));
        assertTrue((Boolean) answers.get(3).get("success"));
    }
}
