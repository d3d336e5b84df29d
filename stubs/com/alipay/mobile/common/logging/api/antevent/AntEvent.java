package com.alipay.mobile.common.logging.api.antevent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mPaaS log library's analytics event: built with an id, business type, level and
 * extra params; send() writes it to the trace log instead of the upload channel.
 */
public class AntEvent {
    private final String eventId;
    private final String bizType;
    private final int loggerLevel;
    private final Map<String, String> extParams;

    private AntEvent(Builder builder) {
        this.eventId = builder.eventId;
        this.bizType = builder.bizType;
        this.loggerLevel = builder.loggerLevel;
        this.extParams = new HashMap<>(builder.extParams);
    }

    /** The event's extra params; changes go out with send(). */
    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void send() {
        LoggerFactory.getTraceLogger().info("AntEvent", "eventId=" + eventId + ", bizType=" + bizType
                + ", level=" + loggerLevel + ", ext=" + extParams);
    }

    public static class Builder {
        private String eventId;
        private String bizType;
        private int loggerLevel;
        private final Map<String, String> extParams = new HashMap<>();

        public Builder setEventID(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            this.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return new AntEvent(this);
        }
    }

    public String getBizType() {
        return bizType;
    }
}
