/*
 * Reads and writes whole text files in the app's private storage, and converts an OrderGroup to
 * and from a JSON object holding its orders, lastLoadTime and lastContext. saveOrders and
 * loadOrders are inverses. loadOrders calls prepare() on the group once the fields are set. I/O
 * and parse errors are logged or printed, never thrown.
 */
package com.milavan.component.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @desc 首页订单本地化工具
 */
public class OrderCache {
    public static final String TAG = "OrderCache";
    public static final String FILE_SETTOP_ORDERS = "settop_orders";
    public static final String FILE_ALL_OFFLINE_ORDERS = "offline_orders_1";


    public static void writeFile(Context context, String fileName, String content) {
        try {
            // The private mode replaces any existing file content.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // Uses the platform default charset, as readFile does when reading.
            out.write(content.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream in = context.openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            // readLine drops line breaks, so multi-line content is joined into one line. JSON
            // still parses that way.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "read file error:" + fileName + "  " + e.getMessage());
        }

        // A missing or unreadable file gives an empty string, never null.
        return sb.toString();
    }


    public static void saveOrders(Context context, String fileId, OrderGroup orders) {
        if (null == orders) {
            // A null group writes an empty file, which readJSONFile later turns into null, so
            // loadOrders leaves its group unchanged.
            writeFile(context, fileId, "");
            return;
        }

        JSONObject jsonObject = new JSONObject();

        // The orders are stored as a JSON string nested inside the object, so loadOrders parses
        // them in a second step.
        jsonObject.put("orders", JSON.toJSONString(orders.subItems()));
        jsonObject.put("lastLoadTime", orders.getLastLoadTime());
        jsonObject.put("lastContext", orders.getLastContext());

        writeFile(context, fileId, jsonObject.toJSONString());
    }

    public static void loadOrders(Context context, String fileId, OrderGroup orders, Class cardClass) {
        if (null != orders) {
            try {
                JSONObject jsonObject = readJSONFile(context, fileId);
                if (jsonObject == null) return;
                if (jsonObject.containsKey("orders")) {
                    String str = jsonObject.getString("orders");
                    if (!TextUtils.isEmpty(str)) {
                        // The group's items are replaced only when a non-empty orders string
                        // exists. Otherwise it keeps its current items.
                        orders.setSubItems(JSON.parseArray(str, cardClass));
                    }
                }
                if (jsonObject.containsKey("lastLoadTime")) {
                    orders.setLastLoadTime(jsonObject.getLongValue("lastLoadTime"));
                }
                if (jsonObject.containsKey("lastContext")) {
                    orders.setLastContext(jsonObject.getJSONObject("lastContext"));
                }
                // Skipped when the file is empty or any earlier step throws.
                orders.prepare();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public static JSONObject readJSONFile(Context context, String fileId) {
        try {
            String s = readFile(context, fileId);
            // Empty content gives null. A parse error is caught below and also gives null.
            if (!TextUtils.isEmpty(s)) return JSON.parseObject(s);
            return null;
        } catch (Throwable e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

}
