package com.milavan.wireless.cdss.db.data;

/**
 * How a column's map rule reads its value from a pushed row: a plain property ("name"), a property
 * of an object field ("field.name"), or a property of each element of an array field
 * ("list[].name"). A new instance matches nothing.
 */
public class MatchRuleMode {
    public static final int NONE = 0;

    public static MatchRuleMode PROPERTIES_MODE = new MatchRuleMode(1);
    public static MatchRuleMode FIELD_MODE = new MatchRuleMode(2);
    public static MatchRuleMode ARRAY_FIELD_MODE = new MatchRuleMode(3);

    public int mode;
    public String fieldKey;
    public String arrayFieldKey;
    public String propertiesKey;

    public MatchRuleMode() {
        this(NONE);
    }

    private MatchRuleMode(int mode) {
        this.mode = mode;
    }

    public boolean isMatch() {
        return mode != NONE;
    }
}
