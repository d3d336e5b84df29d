package com.alibaba.ariver.kernel.common.log;

/** Stand-in for the mini-app kernel's app log record (a log upload host): a state and its data. */
public class AppLog {
    protected String parentId;
    protected String groupId;
    protected String state;
    protected String data;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{parentId=" + parentId + ", groupId=" + groupId + ", state=" + state
                + ", data=" + data + "}";
    }
}
