/*
 * Task grouping categories, each pairing a stable lookup key with a Chinese display label, with
 * lookups from either string back to its constant.
 */
package com.milavan.component.bean;

public enum GroupType {
    AOI("aoi_key", "AOI分组"),
    CUSTOM_AOI("custom_aoi_key", "自定义分组"),
    CUSTOM_KEYWORD("custom_keyword_key", "自定义关键字"),
    TOP("top_key", "置顶"),
    ATTENTION("attention_key", "特别关注"),
    UNRECOGNIZED("unrecognized_key", "未识别");
    private final String key;
    private final String value;

    GroupType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns null rather than throwing when nothing
     * matches, including for a null key, since equals(null) is false.
     */
    public static GroupType fromKey(String key) {
        for (GroupType groupType : values()) {
            if (groupType.getKey().equals(key)) {
                return groupType;
            }
        }
        return null;
    }

    /**
     * Matches on the display label instead; for example, the label of TOP returns TOP, and any
     * unknown label yields null.
     */
    public static GroupType fromValue(String value) {
        for (GroupType groupType : values()) {
            if (groupType.getValue().equals(value)) {
                return groupType;
            }
        }
        return null;
    }
}
