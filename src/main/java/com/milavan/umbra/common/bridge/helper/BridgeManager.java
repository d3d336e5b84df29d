/*
 * Static helpers that cancel pool tasks using the ids returned when the tasks were submitted.
 */
package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;

import java.util.List;

public class BridgeManager {

    private BridgeManager() {
    }

    public static void cancel(String taskId) {
        UmbraTPoolManager.remove(taskId);
    }

    /**
     * Synchronized on the class, so batch cancellations run one at a time; each id is removed
     * separately.
     */
    public synchronized static void cancel(List<String> taskTokens) {
        for (String taskId : taskTokens) {
            UmbraTPoolManager.remove(taskId);
        }
    }
}
