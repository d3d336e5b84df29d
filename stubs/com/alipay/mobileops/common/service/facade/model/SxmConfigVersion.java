package com.alipay.mobileops.common.service.facade.model;

import java.util.List;

/** Stand-in for the gateway's bean of one full-link config: code, version, rate, envs and pages. */
public class SxmConfigVersion {
    public String code;
    public String v;
    public String rate;
    public List env;
    public List pages;
}
