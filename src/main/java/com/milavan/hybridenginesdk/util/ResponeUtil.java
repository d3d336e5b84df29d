/*
 * Builds the JSON envelopes that hybrid methods return. Both kinds carry a success boolean; a
 * success adds a data field, and a failure adds errCode and errMsg.
 */
package com.milavan.hybridenginesdk.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResponeUtil {
    public static JSONObject getSuccessResponse(String result) {
        JSONObject ret = new JSONObject();

        // An empty result leaves out data entirely. A string that parses as a JSON object is
        // nested as parsed JSON, and anything else is stored as the plain string.
        if (!TextUtils.isEmpty(result)) {
            if (isJsonFormat(result)) {
                Object resultObj = JSON.parse(result);
                ret.put("data", resultObj);
            } else {
                ret.put("data", result);
            }
        }

        ret.put("success", true);
        return ret;
    }

    public static JSONObject getFailResponse(int errCode, String errMsg) {
        JSONObject ret = new JSONObject();
        ret.put("success", false);
        ret.put("errCode", errCode);
        ret.put("errMsg", errMsg);
        return ret;
    }

    /**
     * Tests the string by trying a full parse and treating any exception as not JSON.
     */
    public static boolean isJsonFormat(String jsonStr) {
        try {
            JSON.parseObject(jsonStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
