/*
 * Formats values before they are written into a log map or a rollback list. Values of up to 100
 * characters are URL-encoded as UTF-8. Longer values are replaced by their MD5 digest from
 * MD5Util, and the key or item name gets the "__MD5" suffix. Both methods add nothing for a null
 * container, an empty key or an empty value, and they swallow any exception, so a failed encoding
 * simply drops the entry.
 */
package com.alipay.mobile.base.config;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.util.MD5Util;
import com.alipay.stability.event.api.vo.RollbackInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class LogUtils {
    /**
     * Marks a key whose value was hashed, e.g. "url" becomes "url__MD5".
     */
    private static final String MD5_END_PERF = "__MD5";

    /**
     * The map's put overwrites any existing entry under the final key, and a hashed value lands
     * under the suffixed key rather than the plain one.
     */
    public static void logFormat2Map(HashMap<String, String> map, String key, String value) {
        String formattedValue;
        if (map == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // Long values are replaced by their MD5 and the key is marked accordingly
            if (value.length() > 100) {
                formattedValue = MD5Util.encrypt(value);
                key = key + MD5_END_PERF;
            } else {
                formattedValue = URLEncoder.encode(value, "UTF-8");
            }
            map.put(key, formattedValue);
        } catch (Throwable ignored) {
            // formatting failures are ignored
        }
    }

    /**
     * Only originVal is encoded or hashed; rollbackVal is stored unchanged and may be null or
     * empty. Example: a 150-character originVal under "switchA" yields itemName "switchA__MD5".
     */
    public static void logFormat2List(List<RollbackInfo.RollbackItem> list, String itemName, String originVal, String rollbackVal) {
        String formattedValue;
        if (list == null) {
            return;
        }
        if (TextUtils.isEmpty(itemName) || TextUtils.isEmpty(originVal)) {
            return;
        }
        try {
            // Long values are replaced by their MD5 and the item name is marked accordingly
            if (originVal.length() > 100) {
                formattedValue = MD5Util.encrypt(originVal);
                itemName = itemName + MD5_END_PERF;
            } else {
                formattedValue = URLEncoder.encode(originVal, "UTF-8");
            }
            RollbackInfo.RollbackItem rollbackItem = new RollbackInfo.RollbackItem();
            rollbackItem.itemName = itemName;
            rollbackItem.originVal = formattedValue;
            rollbackItem.rollbackVal = rollbackVal;
            // Any exception raised before this line leaves the list untouched.
            list.add(rollbackItem);
        } catch (Throwable ignored) {
            // formatting failures are ignored
        }
    }
}
