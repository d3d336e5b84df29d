package com.milavan.phoenix;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a route table from JSON: an object of key to either a URL string or an object with
 * handle_name (or handleName) and page_url (or pageUrl).
 */
class TargetMapParser {

    @NonNull
    Map<String, Target> fromJson(@NonNull String json) throws JSONException {
        final JSONObject root = new JSONObject(json);
        final Map<String, Target> map = new HashMap<>();
        final Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = root.get(key);
            if (value instanceof JSONObject) {
                final JSONObject o = (JSONObject) value;
                final String handle = o.optString("handle_name", o.optString("handleName", null));
                final String page = o.optString("page_url", o.optString("pageUrl", ""));
                map.put(key, new TargetBuilder().setHandleName(handle).setPageUrl(page).create());
            } else {
                map.put(key, Targets.target(String.valueOf(value)));
            }
        }
        return map;
    }
}
