/*
 * Bridges the IM engine's statistics callbacks to CNStatisticHelper. create hands the engine an
 * anonymous module whose key-only and key-with-value click overloads go to customHit, while the
 * key-only overloads that carry a subkey pair or a map go to customEvent. A single subkey pair is
 * first wrapped in a one-entry map.
 */
package com.milavan.sdk.im;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.wireless.im.module.monitor.IStatisticsModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleCreator;

import java.util.HashMap;
import java.util.Map;

public class IMStatisticsModule extends StatisticsModuleCreator {
    @Override
    protected IStatisticsModule create() {
        return new IStatisticsModule() {

            @Override
            public boolean initialize(Map<String, Object> map) {
                // Ignores the map and always reports false.
                return false;
            }

            @Override
            public void ctrlClick(String key) {
                CNStatisticHelper.customHit(key);
            }

            @Override
            public void ctrlClick(String key, String value) {
                CNStatisticHelper.customHit(key, value);
            }

            @Override
            public void ctrlClick(String key, String subkey, String subValue) {
                // The lone subkey/subValue pair becomes a one-entry map because the helper's event
                // methods take maps.
                Map<String, String> map = new HashMap<>();
                map.put(subkey, subValue);
                CNStatisticHelper.customEvent(key, map);
            }

            @Override
            public void ctrlClick(String key, String value, String subkey, String subValue) {
                Map<String, String> map = new HashMap<>();
                map.put(subkey, subValue);
                CNStatisticHelper.customHit(key, value, map);
            }

            @Override
            public void ctrlClick(String key, HashMap<String, String> kvs) {
                CNStatisticHelper.customEvent(key, kvs);
            }

            @Override
            public void ctrlClick(String key, String value, HashMap<String, String> kvs) {
                CNStatisticHelper.customHit(key, value, kvs);
            }

            @Override
            public void recycle() {

            }

        };
    }
}
