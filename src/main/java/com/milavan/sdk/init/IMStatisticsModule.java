/*
 * Routes statistics calls from the IM module to CNStatisticHelper. create builds a new stateless
 * IStatisticsModule on each call. Overloads that take a pageName, plus the plain single-event
 * form, record hits. The eventName-only forms that carry arguments record custom events.
 * initialize reports false whatever map it gets, and recycle releases nothing, since the module
 * holds no resources.
 */
package com.milavan.sdk.init;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.wireless.im.module.monitor.IStatisticsModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleCreator;

import java.util.HashMap;
import java.util.Map;

public class IMStatisticsModule extends StatisticsModuleCreator {

    @Override
    protected IStatisticsModule create() {
        // The instance keeps no fields, so separate instances from create behave the same.
        return new IStatisticsModule() {

            @Override
            public boolean initialize(Map<String, Object> map) {
                return false;
            }

            @Override
            public void recycle() {

            }

            @Override
            public void ctrlClick(String eventName) {
                CNStatisticHelper.customHit(eventName);
            }

            @Override
            public void ctrlClick(String pageName, String eventName) {
                CNStatisticHelper.customHit(pageName, eventName);
            }

            @Override
            public void ctrlClick(String eventName, String key, String value) {
                // The three-argument form becomes an event named eventName carrying the single pair key to
                // value.
                Map<String, String> args = new HashMap<String, String>();
                args.put(key, value);
                CNStatisticHelper.customEvent(eventName, args);
            }

            @Override
            public void ctrlClick(String pageName, String eventName, String key, String value) {
                // The four-argument form is a hit on pageName and eventName, with key to value as its only argument.
                Map<String, String> arg = new HashMap<String, String>();
                arg.put(key, value);
                CNStatisticHelper.customHit(pageName, eventName, arg);
            }

            @Override
            public void ctrlClick(String eventName, HashMap<String, String> map) {
                CNStatisticHelper.customEvent(eventName, map);
            }

            @Override
            public void ctrlClick(String pageName, String eventName, HashMap<String, String> map) {
                CNStatisticHelper.customHit(pageName, eventName, map);
            }
        };
    }
}
