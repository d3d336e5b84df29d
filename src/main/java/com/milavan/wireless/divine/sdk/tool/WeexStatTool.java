/*
 * Records Weex page-load, JS-error and business events as stat objects from DiagnoseSDK, each
 * filled with fixed keys plus any caller map and then committed. The three hit methods run on the
 * caller's thread. They default eventType to weex only when the caller's map lacks that key.
 * Business events arrive as one packed string: isEventLog recognises them by their prefix, stat
 * hands parsing to a shared pool, statInThread adds fixed keys and the caller map, and add turns
 * each key==value group into one stat.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.util.Log;

import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class WeexStatTool {

    /**
     * Shared by every stat call; work is queued with submit, never scheduled with a delay.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);

    public static String getPath(String weexPageName,String path) {
        if (path != null) {
            return path;
        }
        try {
            URI uri = new URI(weexPageName);
            return uri.getPath();
        } catch (Exception e) {
        }

        return "";
    }

    public static void hitPageLoadSuccess(String requestData, Map<String, String> arg) {

        StatPlugin statPlugin = DiagnoseSDK.createStat();

        // The default is set only when the caller's map has no eventType, so the caller's value is
        // the only one supplied.
        if (arg == null || !arg.containsKey("eventType")) {
            statPlugin.addStat("eventType", "weex");
        }
        statPlugin.addStat("eventName", "pageLoad");
        statPlugin.addStat("eventSubType", "page");
        statPlugin.addStat("requestData", requestData);
        statPlugin.addStat("successCnt", "1");
        if (arg != null) {
            statPlugin.addStatRow(arg);
        }
        statPlugin.commit();
    }

    public static void hitPageLoadError(String requestData,
                                        String errCode,
                                        String errMsg,
                                        Map<String, String> data) {

        StatPlugin statPlugin = DiagnoseSDK.createStat();
        if (data == null || !data.containsKey("eventType")) {
            statPlugin.addStat("eventType", "weex");
        }
        statPlugin.addStat("eventName", "pageLoad");
        statPlugin.addStat("eventSubType", "page");
        statPlugin.addStat("requestData", requestData);
        statPlugin.addStat("errCode", errCode).addStat("errMsg", errMsg).addStat("errorCnt", "1");
        if (data != null) {
            statPlugin.addStatRow(data);
        }
        statPlugin.commit();
    }

    public static void hitJSException(String errCode, String errMsg, String requestData, Map<String, String> data) {
        StatPlugin statPlugin = DiagnoseSDK.createStat();
        statPlugin.addStat("eventName", "jsError");
        if (data == null || !data.containsKey("eventType")) {
            statPlugin.addStat("eventType", "weex");
        }
        statPlugin.addStat("eventSubType", "js");
        statPlugin.addStat("errMsg", errMsg);
        statPlugin.addStat("errCode", errCode);
        statPlugin.addStat("requestData", requestData);
        if (data != null) {
            statPlugin.addStatRow(data);
        }
        statPlugin.commit();
    }


    private static String prePettern = "&eventName==";

    /**
     * True only while the SDK is open and the line starts with "&eventName==", the form stat
     * parses, e.g. "&eventName==click|page==home".
     */
    public static boolean isEventLog(String log) {
        if (!DiagnoseSDK.isOpen()) {
            return false;
        }
        if (log == null) {
            return false;
        }
        return log.startsWith(prePettern);
    }

    public static void stat(final String arg,final Map<String, String> data) {

        if (!DiagnoseSDK.isOpen()) {
            return;
        }

        // Parsing and commit run later on the pool, so data is read after stat returns and any
        // failure is only logged.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (arg == null || arg.length() < 1)
                        return;

                    // drop the leading separator, then split into "key==value" groups
                    String[] groups = arg.substring(1, arg.length()).split("\\|");
                    if (groups.length < 1)
                        return;

                    statInThread(data, groups);
                } catch (Exception e) {
                    Log.e("StatTool", "run statInThread fail!", e);
                }
            }
        });
    }

    private static void statInThread(Map<String,String> data,String[] groups) {
        StatPlugin statPlugin = DiagnoseSDK.createStat();
        statPlugin.addStat("eventType", "weex");
        statPlugin.addStat("eventSubType", "biz");
        if (data != null) {
            statPlugin.addStatRow(data);
        }

        // Groups are added after the caller map; e.g. "eventName==click|page==home" becomes the
        // stats eventName=click and page=home.
        for (int i = 0; i < groups.length; i++) {
            add(statPlugin, groups[i]);
        }
        statPlugin.commit();
    }


    private static void add(StatPlugin statPlugin, String group) {
        if (group == null)
            return;
        // A group must split into exactly two parts: "a==b==c" gives three and "a==" gives one
        // (split drops trailing empty strings), so both are skipped, while "==b" adds an empty
        // key.
        String[] gvs = group.split("==");
        if (gvs.length != 2)
            return;
        statPlugin.addStat(gvs[0], gvs[1]);
    }
}
