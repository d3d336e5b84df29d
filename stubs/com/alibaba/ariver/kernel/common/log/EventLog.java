package com.alibaba.ariver.kernel.common.log;

/** Stand-in for the mini-app kernel's app log record of an event: its name and data. */
public class EventLog extends AppLog {
    private String eventName;

    @Override
    public String toString() {
        return "EventLog{" + eventName + "} " + super.toString();
    }

    public static class Builder {
        private final EventLog log = new EventLog();

        public Builder setParentId(String parentId) {
            log.parentId = parentId;
            return this;
        }

        public Builder setEventName(String eventName) {
            log.eventName = eventName;
            return this;
        }

        public Builder setData(String data) {
            log.data = data;
            return this;
        }

        public EventLog build() {
            return log;
        }
    }
}
