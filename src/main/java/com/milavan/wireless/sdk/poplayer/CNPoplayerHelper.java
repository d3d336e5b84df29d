/*
 * Shows PopLayer popups from a plain string map. Each public entry point takes an index id and a
 * config that must contain "type", writes the id as uuid and indexId, and sets a channel level: 10
 * for resident, 50 for normal, 100 for alert. The private showPoplayer then encodes the config
 * into a "config_pop_layer" URI and passes it to CNPoplayer.actionPop.
 */
package com.milavan.wireless.sdk.poplayer;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class CNPoplayerHelper {
    public static void showResidentPoplayerWithConfig(String poplayerIndexId, Map<String, String> config) {
        try {
            // A null config, an empty id or a config without "type" makes the call do nothing.
            if (config == null || TextUtils.isEmpty(poplayerIndexId) || !config.containsKey("type")) {
                return;
            }
            // The caller's map is changed in place. If it cannot be modified, the exception is
            // caught and printed below.
            config.put("uuid", poplayerIndexId);

            config.put("indexId", poplayerIndexId);

            // 常驻通道.
            config.put("level", String.valueOf(10));

            // Any uuid, indexId or level already in the config is overwritten before sending.
            showPoplayer(config);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showNormalPoplayerWithConfig(String poplayerIndexId, Map<String, String> config) {
        try {
            if (config == null || TextUtils.isEmpty(poplayerIndexId) || !config.containsKey("type")) {
                return;
            }
            config.put("uuid", poplayerIndexId);

            config.put("indexId", poplayerIndexId);

            // 普通通道.
            config.put("level", String.valueOf(50));

            showPoplayer(config);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showAlertPoplayerWithConfig(String poplayerIndexId, Map<String, String> config) {
        try {
            if (config == null || TextUtils.isEmpty(poplayerIndexId) || !config.containsKey("type")) {
                return;
            }
            config.put("uuid", poplayerIndexId);

            config.put("indexId", poplayerIndexId);

            // 弹窗通道.
            config.put("level", String.valueOf(100));

            showPoplayer(config);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void showPoplayer(Map<String, String> config) {
        try {
            if (config == null || !config.containsKey("uuid") || !config.containsKey("type")) {
                return;
            }

            // A caller-supplied openType is kept; only a missing one defaults to "directly".
            if (!config.containsKey("openType")) {
                config.put("openType", "directly");
            }

            String schema = "config_pop_layer";
            Uri.Builder uriBuilder = Uri.parse(schema).buildUpon();
            for (Map.Entry<String, String> entry : config.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Uri uri = uriBuilder.build();
            CNPoplayer.getInstance().actionPop(uri.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
