package com.alibaba.ariver.kernel.common.log;

/** Stand-in for the mini-app kernel's log record of one JS API call. */
public class ApiLog extends AppLog {
    private String apiName;

    @Override
    public String toString() {
        return "ApiLog{" + apiName + "} " + super.toString();
    }

    public static class Builder {
        private final ApiLog log = new ApiLog();

        public Builder setApiName(String apiName) {
            log.apiName = apiName;
            return this;
        }

        public Builder setData(String data) {
            log.data = data;
            return this;
        }

        public Builder setParentId(String parentId) {
            log.parentId = parentId;
            return this;
        }

        public Builder setGroupId(String groupId) {
            log.groupId = groupId;
            return this;
        }

        public Builder setState(String state) {
            log.state = state;
            return this;
        }

        public ApiLog build() {
            return log;
        }
    }
}
