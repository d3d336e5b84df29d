package com.alipay.mobile.base.config.model;

/** Stand-in for the config SDK's rollback switches: rollback on, and also for the lite processes. */
public class OpenRollBackInfo {
    public boolean isOpenRollBack;
    public boolean isOpenLite;
}
