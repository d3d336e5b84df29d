package com.alipay.stability.event.api.vo;

/** Stand-in for the stability SDK's rollback report; only its item type is used. */
public class RollbackInfo {
    /** One rolled-back config key: its name, the value before and the value rolled back to. */
    public static class RollbackItem {
        public String itemName;
        public String originVal;
        public String rollbackVal;
    }
}
