/*
 * Sends UT control hits on the Page_OCR page, merging process-wide sticky params with per-event
 * params. The varargs commit pairs keys with values and passes them to the map commit. That method
 * copies the sticky params first and the event params second, so event values win when a key
 * appears in both. It then lifts two configurable keys into _field_arg2 and _field_arg3 and
 * serialises the whole merged map to JSON in _field_args. PhoneTraceIdHelper also reads the sticky
 * map to get the device token.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class UTHelper {
    private static final String OCR_PAGE_NAME = "Page_OCR";
    private static final String OCR_EXCEPTION_CTR_NAME = "Exception";

    /**
     * These are the default keys that get lifted. Setting either one to null or empty switches off
     * its lift.
     */
    private static String paramNameHeldInArg2 = "bizCode";
    private static String paramNameHeldInArg3 = "entityId";

    private static Map<String, String> stickyParams;

    /**
     * 发送ut数据
     *
     * @param ctrlName 事件名称
     * @param params   String[] arr for k-v param，（key1，value1，key2，value2，......）（items有奇数个时，最后一个会被忽略）
     */
    public static void commit(String ctrlName, Object... params) {
        try {
            Map<String, Object> paramsExt = new HashMap<>();
            if (params != null) {
                for (int i = 0; i < params.length - 1; i += 2) {
                    // Every even position must hold a String, otherwise the cast throws. The
                    // exception is caught below and no event is sent.
                    paramsExt.put((String) params[i], params[i + 1]);
                }
            }
            // Exceptions raised while sending are also caught here, which does not happen when the
            // map overload is called directly.
            commit(ctrlName, paramsExt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送ut数据
     *
     * @param ctrlName     事件名称
     * @param extendParams 扩展参数
     */
    public static void commit(String ctrlName, Map<String, Object> extendParams) {
        Map<String, Object> totalParams = new HashMap<>();
        if (stickyParams != null) {
            // Copying into a fresh map keeps event params from modifying the stored sticky map.
            totalParams.putAll(stickyParams);
        }

        if (extendParams != null) {
            totalParams.putAll(extendParams);
        }

        UTHitBuilders.UTControlHitBuilder hit = new UTHitBuilders.UTControlHitBuilder(OCR_PAGE_NAME, ctrlName);
        if (!TextUtils.isEmpty(paramNameHeldInArg2) && totalParams.containsKey(paramNameHeldInArg2)) {
            // String.valueOf turns a present but null value into the text "null".
            hit.setProperty("_field_arg2", String.valueOf(totalParams.get(paramNameHeldInArg2)));
        }
        if (!TextUtils.isEmpty(paramNameHeldInArg3) && totalParams.containsKey(paramNameHeldInArg3)) {
            hit.setProperty("_field_arg3", String.valueOf(totalParams.get(paramNameHeldInArg3)));
        }
        // The full merged map, including the keys already lifted into arg2 and arg3, is serialised
        // here.
        hit.setProperty("_field_args", JSON.toJSONString(totalParams));
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }


    /**
     * 埋点异常
     *
     * @param tag 标签
     * @param e   异常
     */
    public static void commitException(String tag, Exception e) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", tag);
        // e must not be null, because toString is called on it.
        map.put("exception", e.toString());
        commit(OCR_EXCEPTION_CTR_NAME, map);
    }

    /**
     * 设置放到arg2中的参数key名称
     *
     * @param paramNameHeldInArg2 放到arg2中的key名称，默认是bizCode
     */
    public static void setParamNameHeldInArg2(String paramNameHeldInArg2) {
        UTHelper.paramNameHeldInArg2 = paramNameHeldInArg2;
    }

    /**
     * 设置放到arg3中的参数key名称
     *
     * @param paramNameHeldInArg3 放到arg3中的key名称，默认是entityId
     */
    public static void setParamNameHeldInArg3(String paramNameHeldInArg3) {
        UTHelper.paramNameHeldInArg3 = paramNameHeldInArg3;
    }

    public static void setStickyParams(Map<String, String> stickyParams) {
        // Stores the caller's map itself, so any later changes the caller makes to it show up in
        // later events.
        UTHelper.stickyParams = stickyParams;
    }

    /**
     * 再叠加另一部分粘连公共参数
     *
     * @param newStickyParams 要叠加的公共参数
     */
    public static void addStickyParams(Map<String, String> newStickyParams) {
        if (newStickyParams == null) {
            return;
        }
        if (stickyParams == null) {
            // The first non-null map is adopted by reference. Later addStickyParams calls then
            // write into that same caller-owned map.
            stickyParams = newStickyParams;
        } else {
            stickyParams.putAll(newStickyParams);
        }
    }

    public static Map<String, String> getStickyParams() {
        // Returns the live map rather than a copy, and it is null until a setter has run.
        return stickyParams;
    }

}
