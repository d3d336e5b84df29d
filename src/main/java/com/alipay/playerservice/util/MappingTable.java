package com.alipay.playerservice.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the player's stream quality values to their display words.
 */
public class MappingTable {
    private static final Map<Integer, String> QUALITY_DESC = new HashMap<Integer, String>();

    static {
        QUALITY_DESC.put(99, "4K");
        QUALITY_DESC.put(4, "蓝光");
        QUALITY_DESC.put(0, "超清");
        QUALITY_DESC.put(1, "高清");
        QUALITY_DESC.put(2, "标清");
        QUALITY_DESC.put(5, "流畅");
    }

    /** The word for a quality value; an empty string for an unknown one. */
    public static String getQualityDesc(int quality) {
        String desc = QUALITY_DESC.get(quality);
        return desc == null ? "" : desc;
    }

    /**
     * The text for one of the player's minor error codes. No error table is held here, so every
     * code gives an empty string, which callers replace with their own "unknown" text.
     */
    public static String getMinorErrorDesc(int minorCode) {
        return "";
    }
}
