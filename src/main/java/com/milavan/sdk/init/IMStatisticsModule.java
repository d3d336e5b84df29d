package com.milavan.sdk.init;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.wireless.im.module.monitor.IStatisticsModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends IM statistics calls on to CNStatisticHelper.
 */
public class IMStatisticsModule extends StatisticsModuleCreator {

    @Override
    protected IStatisticsModule create() {
        return new IStatisticsModule() {

            @Override
            public boolean initialize(Map<String, Object> map) {
                // Reports that initialization did not succeed; the map is ignored.
                return false;
            }

            @Override
            public void recycle() {

            }

            @Override
            public void ctrlClick(String s) {
                CNStatisticHelper.customHit(s);
            }

            @Override
            public void ctrlClick(String s, String s1) {
                CNStatisticHelper.customHit(s, s1);
            }

            @Override
            public void ctrlClick(String s, String s1, String s2) {
                // The three-argument form becomes an event named s carrying the single pair s1 to
                // s2.
                Map<String, String> args = new HashMap<String, String>();
                args.put(s1, s2);
                CNStatisticHelper.customEvent(s, args);
            }

            @Override
            public void ctrlClick(String s, String s1, String s2, String s3) {
                // The four-argument form is a hit on s and s1, with s2 to s3 as its only argument.
                Map<String, String> arg = new HashMap<String, String>();
                arg.put(s2, s3);
                CNStatisticHelper.customHit(s, s1, arg);
            }

            @Override
            public void ctrlClick(String s, HashMap<String, String> map) {
                CNStatisticHelper.customEvent(s, map);
            }

            @Override
            public void ctrlClick(String s, String s1, HashMap<String, String> map) {
                CNStatisticHelper.customHit(s, s1, map);
            }
        };
    }
}
