/*
 * Lazily created singleton that reads text asset files through the application context. It also
 * offers a static test for whether a string parses as a JSON object with fastjson.
 */
package com.milavan.sdk.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonUtil {

    private Context mContext;
    private static JsonUtil mInstance = null;

    /**
     * The first caller's context creates the instance, and later contexts are ignored.
     */
    public synchronized static JsonUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JsonUtil(context);
        }
        return mInstance;
    }

    private JsonUtil(Context context) {
        // Keeping the application context means the singleton does not hold on to the activity
        // passed in.
        mContext = context.getApplicationContext();
    }

    public String getJsonFromAssetFile(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getAssets().open(fileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder result = new StringBuilder();
            // `readLine` strips line terminators, so lines are joined without newlines.
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            bufReader.close();
            inputReader.close();
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Reached only after an exception, so a missing or unreadable asset yields null.
        return null;
    }

    public static boolean isJsonFormat(String data) {
        boolean result = false;
        try {
            JSON.parseObject(data);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
