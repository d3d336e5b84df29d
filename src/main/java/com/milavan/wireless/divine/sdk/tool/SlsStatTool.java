/*
 * Builds one result stat containing page, event, an outcome count, result code and message, plus
 * optional extra fields, and commits it immediately on the calling thread. reportSls and report
 * fill the same fields and differ only in the final commit call.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;

/**
 * SLS数据上报
 *
 */
public class SlsStatTool {

    public static void reportSls(String pageName, String eventName, boolean success, String resultCode, String resultMsg, HashMap<String, String> map) {
        StatPlugin plugin = DiagnoseSDK.createStat();

        plugin.addStat("eventName", eventName);

        plugin.addStat("pageName", pageName);

        // The success flag chooses which one of successCnt or errorCnt is set to 1.
        if (success) {
            plugin.addStat("successCnt", "1");
        } else {
            plugin.addStat("errorCnt", "1");
        }

        plugin.addStat("resultCode", resultCode);

        plugin.addStat("resultMsg", resultMsg);

        if (map != null) {
            plugin.addStatRow(map);
        }

        // This method finishes with commitSls, whereas report below uses commit.
        plugin.commitSls();
    }

    public static void report(String pageName, String eventName, boolean success, String resultCode, String resultMsg, HashMap<String, String> map) {
        StatPlugin plugin = DiagnoseSDK.createStat();

        plugin.addStat("eventName", eventName);

        plugin.addStat("pageName", pageName);

        if (success) {
            plugin.addStat("successCnt", "1");
        } else {
            plugin.addStat("errorCnt", "1");
        }

        plugin.addStat("resultCode", resultCode);

        plugin.addStat("resultMsg", resultMsg);

        if (map != null) {
            plugin.addStatRow(map);
        }

        plugin.commit();
    }
}
