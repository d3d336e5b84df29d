/*
 * Serializable record of one tracked user motion: an action, a turn-direction string, a stay time
 * and a timestamp. The direction values are the string constants declared here. Equality and
 * hashing cover all four fields, so instances can serve as set members or map keys.
 */
package com.milavan.sdk.humanactivities.models;

import java.io.Serializable;

/**
 * 用户动作轨迹数据
 */
public class HumanActivitiesTrackData implements Serializable {

    /**     * 未知         */
    public static final String CLOCKWISE_UNKNOWN = "unknown";
    /**     * 顺时针       */
    public static final String CLOCKWISE_TRUE = "true";
    /**     * 逆时针       */
    public static final String CLOCKWISE_FALSE = "false";
    /**     * 逆反的动作     */
    public static final String ACTION_REVERSE = "reverse";

    /**
     * 用户的行为
     *
     * @see Action, like {@link Action#UPSTAIRS}
     */
    public String action;
    /**
     * 转向的方向
     *
     * @see HumanActivitiesTrackData#CLOCKWISE_TRUE
     * @see HumanActivitiesTrackData#CLOCKWISE_FALSE
     * @see HumanActivitiesTrackData#CLOCKWISE_UNKNOWN
     * @see HumanActivitiesTrackData#ACTION_REVERSE
     */
    public String clockwise;
    /**
     * 停留时间，不小于0
     */
    public int stayTime;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * Leaves action and clockwise null, and stayTime and timestamp at 0.
     */
    public HumanActivitiesTrackData() {

    }

    /**
     * stayTime stays 0 with this constructor.
     */
    public HumanActivitiesTrackData(String action, String clockwise, long timestamp) {
        this.action = action;
        this.clockwise = clockwise;
        this.timestamp = timestamp;
    }

    public HumanActivitiesTrackData(String action, String clockwise, int stayTime, long timestamp) {
        this.action = action;
        this.clockwise = clockwise;
        // Negative stay times are clamped, so -5 is stored as 0; the field is public, and only
        // this constructor applies the non-negative rule.
        this.stayTime = Math.max(stayTime, 0);
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Fields are joined as they are, so a null action or clockwise prints as the word null.
        return "{\"action\": " +
                action + "\"" +
                ", \"clockwise\": " + clockwise +
                ", \"stayTime\": " + stayTime +
                ", \"timestamp\": " + timestamp +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HumanActivitiesTrackData data = (HumanActivitiesTrackData) o;
        // action and clockwise may be null here and in hashCode; the no-argument constructor
        // leaves both null.
        return stayTime == data.stayTime && timestamp == data.timestamp
                && (action == null ? data.action == null : action.equals(data.action))
                && (clockwise == null ? data.clockwise == null : clockwise.equals(data.clockwise));
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects get equal hashes; a null string
        // contributes 0.
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (clockwise != null ? clockwise.hashCode() : 0);
        result = 31 * result + stayTime;
        // Folds the 64-bit timestamp into an int by XORing its high and low 32-bit halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
