package com.milavan.sdk.common.weex;

import android.content.Context;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the Weex engine's tracking events (id, type and parameters) to the app's usage tracking.
 */
public class WXUserTrackAdapter implements IWXUserTrackAdapter {

    @Override
    public void commit(Context context, String eventId, String type, Object perf, Map<String, Serializable> params) {
        Map<String, String> properties = new HashMap<>();
        properties.put("type", type);
        if (params != null) {
            for (Map.Entry<String, Serializable> e : params.entrySet()) {
                properties.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        CNStatisticHelper.customEvent(eventId, properties);
    }
}
