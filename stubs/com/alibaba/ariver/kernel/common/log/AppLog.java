package com.alibaba.ariver.kernel.common.log;

/** Stand-in for the mini-app kernel's app log record (a log upload host): a state and its data. */
public class AppLog {
    protected String parentId;
    protected String groupId;
    protected String state;
    protected String data;
    protected String appId;
    protected String desc;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{parentId=" + parentId + ", groupId=" + groupId + ", state=" + state
                + ", data=" + data + (appId == null ? "" : ", appId=" + appId) + (desc == null ? "" : ", desc=" + desc) + "}";
    }

    /** Builds an app log record of an app's state. */
    public static class Builder {
        private final AppLog log = new AppLog();

        public Builder setState(String state) {
            log.state = state;
            return this;
        }

        public Builder setAppId(String appId) {
            log.appId = appId;
            return this;
        }

        public Builder setParentId(String parentId) {
            log.parentId = parentId;
            return this;
        }

        public Builder setDesc(String desc) {
            log.desc = desc;
            return this;
        }

        public AppLog build() {
            return log;
        }
    }
}
