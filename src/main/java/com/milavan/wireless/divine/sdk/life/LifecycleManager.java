/*
 * Marks when a page is shown and hidden by sending start and end hits to HunterTrack under one key
 * built from the page name. appear opens the hit and disappear closes it, so both must get the
 * same page name for the two hits to pair up.
 */
package com.milavan.wireless.divine.sdk.life;

import android.text.TextUtils;

import com.milavan.hunter.sdk.HunterTrack;

import java.util.Map;

/**
 * 生命周期监控
 *
 */
public class LifecycleManager {

    /*************************************************
     * 页面相关生命周期(Page Lifecycle)
     *************************************************/

    private static final String PAGE_HIT = "_page_hit";

    /**
     * 页面显示(onResume)
     *
     * @param pageName 页面名称
     */
    public static void appear(String pageName, Map<String, Object> attach) {
        // A null or empty page name is dropped without a hit, and the matching disappear call
        // returns early in the same way.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        // The key is the page name plus the _page_hit suffix, so "home" becomes "home_page_hit";
        // disappear builds the same key to end this hit.
        HunterTrack.getInstance().hitStart(pageName + PAGE_HIT, attach);
    }

    /**
     * 页面隐藏(onPause)
     *
     * @param pageName 页面名称
     */
    public static void disappear(String pageName, String eventId, Map<String, Object> attach) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        /**
         * step1 : endTime
         */
        HunterTrack.getInstance().hitEnd(pageName + PAGE_HIT, eventId, attach);
    }
}
