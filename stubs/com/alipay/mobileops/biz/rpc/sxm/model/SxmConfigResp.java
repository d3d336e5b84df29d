package com.alipay.mobileops.biz.rpc.sxm.model;

import java.util.List;

/** Stand-in for the gateway's full-link config response bean. */
public class SxmConfigResp {
    public Boolean success;
    public Boolean increment;
    public List<String> deleteConfigs;
    public List configs;
    public String responseTime;
}
