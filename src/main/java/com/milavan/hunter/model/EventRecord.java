/*
 * Describes one tracked event: labels, a property map, timing and log level, and optional flex
 * plans. triggerTime is fixed at construction, while properties and levels can be changed
 * afterward.
 */
package com.milavan.hunter.model;

import android.text.TextUtils;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.base.LogLevel;
import com.milavan.hunter.base.TimeCorrelate;

import java.util.HashMap;
import java.util.Map;

public class EventRecord {
    public String label;
    public String nodeLabel;
    public String centerValue;

    /**
     * Defaults kept until setLevel supplies non-null values.
     */
    public TimeCorrelate timeCorrelate = TimeCorrelate.MEDIUM;
    public LogLevel logLevel = LogLevel.I;
    public Map<String, Object> properties;
    public long triggerTime;
    public String id;
    public boolean isStartNode;
    public boolean isEndNode;
    private FlexPlan[] flexPlans;


    public EventRecord(String label, String nodeLabel, String centerValue, Map<String, Object> properties) {
        this.label = label;
        this.nodeLabel = nodeLabel;
        this.centerValue = centerValue;
        this.properties = properties;
        this.triggerTime=System.currentTimeMillis();
    }

    /**
     * Creates the property map on first use, so a record built with null properties can still be
     * filled; an existing key is overwritten.
     */
    public void putProperty(String key, Object value) {
        Map<String, Object> p = properties == null ? (new HashMap<String, Object>()) : properties;
        properties = p;
        properties.put(key, value);
    }


    /**
     * A null argument leaves the current value unchanged, so either level can be set alone.
     */
    public void setLevel(TimeCorrelate timeCorrelate, LogLevel logLevel) {
        if (timeCorrelate != null) {
            this.timeCorrelate = timeCorrelate;
        }
        if (logLevel != null) {
            this.logLevel = logLevel;
        }
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * True only when the label is null or empty and there are no properties; nodeLabel and
     * centerValue are not considered.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(label) && (properties == null || properties.isEmpty());
    }

    public void setFlexPlans(FlexPlan[] flexPlans) {
        this.flexPlans = flexPlans;
    }

    public FlexPlan[] getFlexPlans() {
        return flexPlans;
    }
}
