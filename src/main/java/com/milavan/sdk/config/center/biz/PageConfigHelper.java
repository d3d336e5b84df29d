/*
 * Reads the "config-welcome" entry under the "config-center" handle and turns its page_url into
 * BizData. The entry is returned only while the current time lies inside its Strategy window. Null
 * means one of these: no entry, an empty value, a parse failure or a missed window.
 */
package com.milavan.sdk.config.center.biz;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.bean.BizData;
import com.milavan.sdk.config.center.bean.Strategy;

public class PageConfigHelper {

    private static final String KEY_SPLASH = "config-welcome";

    public static BizData getSplashConfig(Context context) {
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", KEY_SPLASH);
        if (model == null || TextUtils.isEmpty(model.getPage_url())) {
            return null;
        }
        try {
            // The stored value is URL-encoded JSON with quotes escaped as "&quot;". The quotes are
            // restored before decoding and parsing.
            String bizJsonString = Uri.decode(model.getPage_url().replace("&quot;", "\""));
            BizData bizData = JSON.parseObject(bizJsonString, BizData.class);
            // A parsed entry outside its time window is treated the same as a missing one.
            if (bizData == null || !isStrategyHit(bizData)) {
                return null;
            }
            return bizData;
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * A negative start or end disables that bound, and both bounds are inclusive. Example: with
     * start 1000 and end 2000, time 2000 hits and 2001 misses. With start -1 there is no lower
     * limit.
     */
    private static boolean isStrategyHit(BizData bizData) {
        Strategy strategy = bizData.getStrategy();
        if (strategy == null) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        if (strategy.getStart() >= 0) {
            if (currentTime < strategy.getStart()) {
                return false;
            }
        }
        if (strategy.getEnd() >= 0) {
            if (currentTime > strategy.getEnd()) {
                return false;
            }
        }
        return true;
    }
}
