/*
 * Converts between org.json argument objects and an event name or a data map. It also wraps
 * outgoing event data under the data key for Weex listeners. Both readers catch JSONException when
 * the key is missing or has the wrong type, print the trace and return null, so callers must check
 * for null.
 */
package com.milavan.wireless.sdk.event.hybrid.weex;

import com.milavan.wireless.sdk.event.EventConst;
import com.milavan.wireless.sdk.event.helper.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: weex 参数转换
 */
public class WXConvert {

    /**
     * 获取weex事件名字
     * @param args
     * @return
     */
    public static String getEventNameFromWeex(JSONObject args){
        try {
            return args.getString(EventConst.EVENT_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * weex参数转成map
     * @param args
     * @return
     */
    public static Map<String, Object> getEventExtrasFromWeex(JSONObject args){
        try {
            JSONObject json = args.getJSONObject(EventConst.DATA);
            return Utils.toMap(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 信息转成weex事件
     * @param event
     * @return
     */
    public static Map<String, Object> nativeToWXEvent(Object event){
        // Null data yields null rather than an empty map; otherwise data "hi" becomes {data:
        // "hi"}.
        if (event == null) {
            return null;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put(EventConst.DATA, event);
        return maps;
    }


}
