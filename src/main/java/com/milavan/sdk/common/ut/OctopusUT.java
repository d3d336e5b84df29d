package com.milavan.sdk.common.ut;

import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.util.Map;

/**
 * Usage tracking for the operation (Octopus) module; the hits go to CNStatisticHelper as given.
 */
public class OctopusUT {

    public static void customHit(String pageName, String eventName) {
        CNStatisticHelper.customHit(pageName, eventName);
    }

    public static void customHit(String pageName, String eventName, Map<String, String> properties) {
        CNStatisticHelper.customHit(pageName, eventName, properties);
    }
}
