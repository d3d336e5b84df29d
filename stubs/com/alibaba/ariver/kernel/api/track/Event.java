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
}
