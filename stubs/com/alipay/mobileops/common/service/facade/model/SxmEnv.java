package com.alipay.mobileops.common.service.facade.model;

import java.util.List;

/** Stand-in for the gateway's bean of a full-link config env: its name and trigger values. */
public class SxmEnv {
    public String key;
    public List value;
}
