package com.alipay.mobileops.biz.rpc.sxm.model;

/** Stand-in for the gateway's full-link config request bean. */
public class SxmConfigReq {
    public String clientVersion;
    public String systemType;
    public String lastResponseTime;
    public String mobileBrand;
    public String mobileModel;
    public String osVersion;
    public String productId;
    public String userId;
    public String utdid;
}
