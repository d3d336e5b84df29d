package com.alipay.android.phone.fulllinktracker.api.util;

/** Names the SDK shares with the pages and apps it follows. */
public final class FLConstants {
    /** The scene-params key under which a starting app or page is handed its link id. */
    private static final String SCENE_PARAMS_KEY_OF_LINK_ID = "flt_linkId";

    private FLConstants() {
    }

    public static String getSceneParamsKeyOfLinkId() {
        return SCENE_PARAMS_KEY_OF_LINK_ID;
    }
}
