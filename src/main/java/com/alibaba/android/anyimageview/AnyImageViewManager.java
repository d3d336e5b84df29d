package com.alibaba.android.anyimageview;

import android.content.Context;

import java.util.HashMap;

/**
 * Global context for AnyImageView
 *
 * Options:
* Is adapt ImageView url size
 */
public class AnyImageViewManager {
    //default adapt imageView url size
    private static boolean isAdapt = false;

    //Is adapt ImageView url size
    public static String IS_ADAPTER_URL = "isAdapterUrl";

    /**
     * Only a Boolean value under IS_ADAPTER_URL is used. A null context or a missing or null value
     * leaves the current setting unchanged.
     */
    public static void init(Context context, HashMap<String, Object> options) {
        if(context == null) {
           return;
        }

        if(options != null && options.size() > 0) {
            if(options.containsKey(IS_ADAPTER_URL)) {
                Boolean isAdapterUrl = (Boolean) options.get(IS_ADAPTER_URL);
                if(isAdapterUrl != null) {
                    isAdapt = isAdapterUrl.booleanValue();
                }
            }
        }
    }

    public static boolean adaptURL() {
        return isAdapt;
    }
}
