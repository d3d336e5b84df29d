package com.alipay.mobile.rome.mpaasapi.model;

/** Stand-in for the sync push SDK's message: its id, user, business type and JSON payload. */
public class SyncMessage {
    public String id;
    public String userId;
    public String biz;
    public String msgData;
}
