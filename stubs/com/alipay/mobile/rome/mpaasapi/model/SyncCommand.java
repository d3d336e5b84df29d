package com.alipay.mobile.rome.mpaasapi.model;

/** Stand-in for the sync push SDK's command: its id, user and business type. */
public class SyncCommand {
    public String id;
    public String userId;
    public String biz;
}
