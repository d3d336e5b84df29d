/*
 * Defines the common response envelope returned to script and flattens it into a map for Weex
 * callbacks.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.user.api.weex.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class CNWXResponse<T> {

    public boolean success ;
    public String error ;
    public String errorCode;
    public String code;
    public T data;
    public ErrorInfo errorInfo;
    public String message;

    @Override
    public String toString() {
        return "CNWXResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Copies data, errorInfo, success, error, message and code into the map, leaving out
     * errorCode. Null data becomes an empty placeholder object, so the data key is always present.
     */
    public static Map<String,Object> getResponseMap(CNWXResponse response){
        Map<String,Object> result = new HashMap<String, Object>();
        if (response.data==null){
            result.put("data",new Object());
        }else {
            // String data that parses as a JSON object is sent parsed: "{\"a\":1}" arrives as an
            // object, while "abc" stays a string.
            if (response.data instanceof String){
                if(isJsonFormat((String)response.data)){
                    result.put("data", JSON.parse((String)response.data));
                }else{
                    result.put("data",response.data);
                }
            }else {
                result.put("data",response.data);
            }
        }
        result.put("errorInfo", response.errorInfo);
        result.put("success",response.success);
        result.put("error",response.error);
        result.put("message",response.message);

        result.put("code",response.code);
        return result;
    }

    /**
     * Treats the input as JSON only when it parses as an object; any parse exception counts as not
     * JSON.
     */
    public static boolean isJsonFormat(String input) {
        try {
            JSON.parseObject(input);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }
}
