/*
 * Builds the small JSON payload that a home-page display item expects, nested under a "dataItem"
 * key. Each overload fills in the same "unit" and "type" fields and differs only in how "redDot"
 * and "value" are set.
 */
package com.milavan.cs.home.dx.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 首页Dx数据模型转成 DataItem工具类
 */
public class DataItemUtil {
    public static JSONObject toDataItem(Integer scoreLevel) {
        // A null level becomes 0, so the result always carries a numeric string such as "0" or
        // "3".
        if (scoreLevel == null) {
            scoreLevel = 0;
        }

        JSONObject result = new JSONObject() ;

        JSONObject dataItem = new JSONObject();
        dataItem.put("unit","单");
        dataItem.put("type","int");
        dataItem.put("redDot", false);
        dataItem.put("value", String.valueOf(scoreLevel));

        result.put("dataItem", dataItem);

        return result ;
    }

    public static JSONObject toDataItem(Boolean isStar) {
        if (isStar == null) {
            isStar = false;
        }

        JSONObject result = new JSONObject() ;

        JSONObject dataItem = new JSONObject();
        dataItem.put("unit","单");
        dataItem.put("type","int");
        // Here the star flag is stored as the string "true" or "false", and the value stays "0".
        dataItem.put("redDot", String.valueOf(isStar));
        dataItem.put("value", String.valueOf(0));

        result.put("dataItem", dataItem);

        return result ;
    }
}
