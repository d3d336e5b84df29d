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
    }

    /** A fatal error event: its key, message, error type and code. */
    public static class Fatal extends Event {
        private final String key;
        private final String message;
        private final String type;
        private final String code;

        public Fatal(String key, String message, String type, String code) {
            this.key = key;
            this.message = message;
            this.type = type;
            this.code = code;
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
    public Object getValue() {
        return timestamp;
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
    }

    /** A step and how long it took. */
    public static class Cost extends Event {
        private final long cost;

        public Cost(String trackId, long cost) {
            super(trackId);
            this.cost = cost;
        }

        public long getCost() {
            return cost;
        }

        @Override
        public Object getValue() {
            return cost;
        }
    }

    /** A step that failed, and why. */
    public static class Error extends Event {
        private final String reason;

        public Error(String trackId, String reason) {
            super(trackId);
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }

        @Override
        public Object getValue() {
            return reason;
        }
    }
}
