package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's hit builders: each builds the field map of one tracking event. */
public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> mHitMap = new HashMap<>();

        public UTHitBuilder() {
        }

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                if (value == null) {
                    mHitMap.remove(key);
                } else {
                    mHitMap.put(key, value);
                }
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> e : properties.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public String getProperty(String key) {
            return mHitMap.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(mHitMap);
        }
    }

    /** A custom event, named by its event id (field arg1). */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            setProperty("_field_event_id", "19999");
            setProperty("_field_arg1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setProperty("_field_page", page);
            return this;
        }
    }

    /** A control click on a page. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String pageName, String controlName) {
            setProperty("_field_page", pageName);
            setProperty("_field_event_id", "2101");
            setProperty("_field_arg1", (pageName == null ? "" : pageName + "_") + controlName);
        }
    }
}
