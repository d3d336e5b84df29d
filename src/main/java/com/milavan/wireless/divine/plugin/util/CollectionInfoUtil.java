/*
 * Holds process-wide collected data: a static map of fixed key/value info plus a registry of
 * ICollectionInfo actions keyed by action name. collectInfo copies the fixed map into a fresh map
 * and then merges each action's result, so action values override fixed ones on equal keys.
 */
package com.milavan.wireless.divine.plugin.util;

import com.milavan.wireless.divine.sdk.ICollectionInfo;

import java.util.HashMap;
import java.util.Map;

public class CollectionInfoUtil {

    private static Map collectionInfo = new HashMap();
    private static Map<String, ICollectionInfo> collectionActions = new HashMap<>();

    public static Map getCollectionInfo() {
        return collectionInfo;
    }

    public void put(String key, String value) {
        collectionInfo.put(key, value);
    }

    /**
     * Registering another action under the same name, or two unnamed ones sharing DEFAULT_ACTION,
     * replaces the earlier one.
     */
    public static void addCollectionAction(ICollectionInfo collectionInfo) {
        String s = collectionInfo.actionName();
        if (s == null) {
            s = "DEFAULT_ACTION";
        }
        collectionActions.put(s, collectionInfo);
    }

    public static Map collectInfo() {
        Map map = new HashMap();
        map.putAll(collectionInfo);
        for (ICollectionInfo collectAction : collectionActions.values()) {
            Map action = null;
            // An action that throws or returns null adds nothing; HashMap iteration order is
            // unspecified, so overlapping keys between actions have no fixed winner.
            try {
                action = collectAction.collectAction();
            } catch (Exception e) {
            }
            if (action != null) {
                map.putAll(action);
            }
        }
        return map;
    }


}
