package com.alipay.stability.event.api.vo;

/** Stand-in for the stability SDK's rollback report: the keys rolled back and those suspected. */
public class RollbackInfo {
    public java.util.List<RollbackItem> rollbackList;
    public java.util.List<RollbackItem> potentialRollbackList;

    /** One rolled-back config key: its name, the value before and the value rolled back to. */
    public static class RollbackItem {
        public String itemName;
        public String originVal;
        public String rollbackVal;
    }
}
