/*
 * Supplies the statistics delegate as an anonymous IStatisticsModule in which each ctrlClick
 * overload and recycle do nothing and initialize returns false. Through StatisticsModuleCreator's
 * final forwarding methods, any click reported on this proxy is dropped.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.HashMap;
import java.util.Map;

public class StatisticsModuleProxy extends StatisticsModuleCreator {
    @Override
    protected IStatisticsModule create() {
        return new IStatisticsModule() {
            @Override
            public void ctrlClick(String controlName) {

            }

            @Override
            public void ctrlClick(String pageName, String eventId) {

            }

            @Override
            public void ctrlClick(String pageName, String controlName, String actionEvent, String extra) {

            }

            @Override
            public void ctrlClick(String pageName, String controlName, String actionEvent) {

            }

            @Override
            public void ctrlClick(String controlName, String actionEvent, HashMap<String, String> kvs) {

            }

            @Override
            public void ctrlClick(String controlName, HashMap<String, String> kvs) {

            }

            @Override
            public boolean initialize(Map<String, Object> params) {
                // This false is what callers of the proxy's initialize receive, since the creator
                // returns the delegate's result unchanged.
                return false;
            }

            @Override
            public void recycle() {

            }
        };
    }
}
