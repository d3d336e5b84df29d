package com.alibaba.ariver.kernel.api.track;

/** Stand-in for the mini-app kernel's tracked event names. */
public class Event {
    private final java.util.Map<EventAttr, Object> attrs = new java.util.LinkedHashMap<>();

    /** A behaviour event: its key, type and parameter. */
    public static class Behavior extends Event {
        private final String key;
        private String type;
        private String param;

        public Behavior(String key) {
            super(key);
            this.key = key;
        }

        public Behavior setType(String type) {
            this.type = type;
            return this;
        }

        public Behavior setParam(String param) {
            this.param = param;
            return this;
        }

        public String getType() {
            return type;
        }

        public String getParam() {
            return param;
        }
    }

    /** A fatal error event: its key, message, error type and code. */
    public static class Fatal extends Event {
        private final String key;
        private final String message;
        private final String type;
        private final String code;

        public Fatal(String key, String message, String type, String code) {
            super(key);
            this.key = key;
            this.message = message;
            this.type = type;
            this.code = code;
        }

        public String getFailCode() {
            return code;
        }

        public Fatal(String key, String message, String code) {
            this(key, message, null, code);
        }
    }

    /** Adds an attribute to the event; returns the event for chaining. */
    public Event putAttr(EventAttr key, Object value) {
        attrs.put(key, value);
        return this;
    }

    private final java.util.Map<String, Object> namedAttrs = new java.util.LinkedHashMap<>();

    /** Adds an attribute by its name; returns the event for chaining. */
    public Event putAttr(String key, Object value) {
        namedAttrs.put(key, value);
        return this;
    }

    private String trackId;
    private final long timestamp = android.os.SystemClock.elapsedRealtime();

    public Event() {
    }

    private long time = timestamp;

    /** An event tracked under the id; its time is when it was made. */
    protected Event(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** What the event reports: its time, unless a subclass reports a cost or a reason. */
    public String getValue() {
        return String.valueOf(time);
    }

    /** The id the event is tracked under. */
    public String getKey() {
        return trackId;
    }

    public Event setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    /** The event as key and value, with its attributes. */
    public java.util.Map<String, String> toMap() {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        if (trackId != null) {
            map.put(trackId, getValue());
        }
        java.util.Map<String, String> attrData = getAttrData();
        if (attrData != null) {
            map.putAll(attrData);
        }
        for (java.util.Map.Entry<String, Object> entry : namedAttrs.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    /** The event's attributes by name, or null when it has none. */
    public java.util.Map<String, String> getAttrData() {
        if (attrs.isEmpty()) {
            return null;
        }
        java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<EventAttr, Object> entry : attrs.entrySet()) {
            data.put(entry.getKey().name(), String.valueOf(entry.getValue()));
        }
        return data;
    }

    /** A point in time the app or page reached. */
    public static class Stub extends Event {
        public Stub(String trackId) {
            super(trackId);
        }

        /** A point reached at the time (elapsed realtime); its id is set after. */
        public Stub(long time) {
            super.time = time;
        }
    }

    /** A step and how long it took. */
    public static class Cost extends Event {
        private final long cost;

        public Cost(String trackId, long cost) {
            super(trackId);
            this.cost = cost;
        }

        /** A cost whose id is set after. */
        public Cost(long cost) {
            this.cost = cost;
        }

        public long getCost() {
            return cost;
        }

        @Override
        public String getValue() {
            return String.valueOf(cost);
        }
    }

    /** A step that failed, and why. */
    public static class Error extends Event {
        private final String reason;

        public Error(String trackId, String reason) {
            super(trackId);
            this.reason = reason;
        }

        /** An error with its code as the reason; its id is set after. */
        public Error(String code) {
            this.reason = code;
        }

        public String getReason() {
            return reason;
        }

        @Override
        public String getValue() {
            return reason;
        }
    }
}
