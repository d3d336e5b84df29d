package com.alipay.playerservice.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the player SDK's video-info cache (the media player SDK is not in the tree): the
 * last answer per video id, in memory.
 */
public class UpsCacheManager {
    private static final Map<String, SdkVideoInfo> CACHE = new HashMap<String, SdkVideoInfo>();

    public static synchronized SdkVideoInfo queryCache(String vid) {
        return vid == null ? null : CACHE.get(vid);
    }

    public static synchronized void saveCache(String vid, SdkVideoInfo info) {
        if (vid != null && info != null) {
            CACHE.put(vid, info);
        }
    }
}
