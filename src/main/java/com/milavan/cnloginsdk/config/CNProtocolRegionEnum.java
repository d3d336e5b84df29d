package com.milavan.cnloginsdk.config;

/** The region whose user agreement the login pages show. */
public enum CNProtocolRegionEnum {
    CHINA, OVERSEAS
}
