/*
 * Reads the totalTime field from a JSON string with fastjson, returning -1 when the string is
 * empty, can't be parsed, lacks the key, or holds a value that can't be read as an integer.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class StatisticsHelper {

    public static int getDecodeTime(String taggingInfo) {
        if (TextUtils.isEmpty(taggingInfo)) {
            return -1;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(taggingInfo);
            if (null != jsonObject && jsonObject.containsKey("totalTime")) {
                return jsonObject.getInteger("totalTime");
            }
        } catch (Exception e) {
            // ignore
        }
        return -1;
    }
}
