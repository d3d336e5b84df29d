/* Stand-in for the page-performance monitor (APM) framework: a procedure kept in memory. Uploading is not done here. */
package com.taobao.monitor.procedure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Procedure implements IProcedure {
    private final String topic;
    private final ProcedureConfig config;
    private final Map<String, Long> stages = new LinkedHashMap<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private final List<Object[]> events = new ArrayList<>();
    private boolean alive;

    Procedure(String topic, ProcedureConfig config) {
        this.topic = topic;
        this.config = config;
    }

    @Override
    public synchronized IProcedure begin() {
        alive = true;
        return this;
    }

    @Override
    public synchronized IProcedure stage(String name, long timestamp) {
        stages.put(name, timestamp);
        return this;
    }

    @Override
    public synchronized IProcedure addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    @Override
    public synchronized IProcedure event(String name, Map<String, Object> params) {
        events.add(new Object[]{name, params});
        return this;
    }

    @Override
    public synchronized IProcedure end() {
        alive = false;
        return this;
    }

    public synchronized boolean isAlive() {
        return alive;
    }

    public synchronized Map<String, Long> getStages() {
        return new LinkedHashMap<>(stages);
    }

    public synchronized Map<String, Object> getProperties() {
        return new LinkedHashMap<>(properties);
    }

    public String getTopic() {
        return topic;
    }
}
