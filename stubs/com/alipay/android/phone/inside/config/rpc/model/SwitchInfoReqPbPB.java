package com.alipay.android.phone.inside.config.rpc.model;

/** Stand-in for the inside gateway's client-switch request: who asks, on what device. */
public class SwitchInfoReqPbPB {
    public String productId;
    public String clientVersion;
    public String channelId;
    public String systemType;
    public String mobileBrand;
    public String mobileModel;
    public String osVersion;
    public String utdid;
}
