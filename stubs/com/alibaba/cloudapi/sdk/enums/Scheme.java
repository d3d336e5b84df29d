package com.alibaba.cloudapi.sdk.enums;

/**
 * Stand-in for the cloud API gateway SDK's URL schemes.
 */
public enum Scheme {
    HTTP, HTTPS
}
