/*
 * Writes Weex script logs to Android logging at info or error level. For a sampled share of the
 * logs that WeexStatTool recognizes as event logs, it also records a stat whose success or error
 * count is "1".
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CNWXDiagnoseModule extends WXModule {
    public static final String TAG = "CNWXDiagnoseModule";
    /**
     * Seeded with 100, so every module instance draws the same sequence of values.
     */
    Random random = new Random(100);

    @JSMethod
    public void info(String log) {
        Log.i(TAG, log);
        if (isHit() && WeexStatTool.isEventLog(log)) {
            WeexStatTool.stat(log, createStat("successCnt","1"));
        }
    }

    @JSMethod
    public void error(String log) {
        Log.e(TAG, log);
        if (isHit() && WeexStatTool.isEventLog(log)) {
            WeexStatTool.stat(log, createStat("errorCnt","1"));
        }
    }

    private Map createStat(String key, String value) {
        Map stat = new HashMap();
        stat.put(key, value);
        return stat;
    }

     boolean isHit() {
        // nextInt() with no bound spans the whole int range, so every negative value and every
        // value from 0 to 10 counts as a hit.
        return random.nextInt()<=10;
    }

}
