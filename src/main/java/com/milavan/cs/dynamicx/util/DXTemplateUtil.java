package com.milavan.cs.dynamicx.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for the template-rendered pages. A page item names its template as
 * {"template": {"name": ..., "url": ..., "version": ...}}.
 */
public class DXTemplateUtil {
    private static final String TAG = "DXTemplateUtil";

    /** The item's template key; an item without one gives an empty key (name null, version 0). */
    public static DXTemplateItem getTemplateItem(JSONObject itemData) {
        DXTemplateItem item = new DXTemplateItem();
        JSONObject template = itemData == null ? null : itemData.getJSONObject("template");
        if (template != null) {
            item.name = template.getString("name");
            item.templateUrl = template.getString("url");
            try {
                String v = template.getString("version");
                item.version = TextUtils.isEmpty(v) ? 0 : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                item.version = 0;
            }
        }
        return item;
    }

    /** A template can be rendered or downloaded when it has a name and a download URL. */
    public static boolean isTemplateValid(DXTemplateItem item) {
        return item != null && !TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.templateUrl);
    }

    public static boolean isTemplateValid(JSONObject itemData) {
        return itemData != null && isTemplateValid(getTemplateItem(itemData));
    }

    /**
     * The valid templates of the list that the engine lacks or holds in a lower version, each
     * once.
     */
    public static List<DXTemplateItem> getNeedDownloadTemplates(DinamicXEngine engine, JSONArray list) {
        List<DXTemplateItem> result = new ArrayList<>();
        if (engine == null || list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject itemData = list.getJSONObject(i);
            DXTemplateItem item = getTemplateItem(itemData);
            if (!isTemplateValid(item) || result.contains(item)) {
                continue;
            }
            DXTemplateItem local = engine.fetchTemplate(item);
            if (local == null || local.version < item.version) {
                result.add(item);
            }
        }
        return result;
    }

    /** The text of an asset file, or null when it cannot be read. */
    public static String readAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "read asset " + path + " failed", e);
            return null;
        }
    }

    /**
     * An event argument as a string map: a map or JSON object is copied with its values as text,
     * a string is read as a JSON object; anything else gives null.
     */
    public static Map<String, String> toMap(Object arg) {
        Map<?, ?> source = null;
        if (arg instanceof Map) {
            source = (Map<?, ?>) arg;
        } else if (arg instanceof String) {
            try {
                source = JSON.parseObject((String) arg);
            } catch (Exception e) {
                return null;
            }
        }
        if (source == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<?, ?> e : source.entrySet()) {
            map.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return map;
    }
}
