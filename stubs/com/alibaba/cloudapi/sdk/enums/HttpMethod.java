package com.alibaba.cloudapi.sdk.enums;

/**
 * Stand-in for the cloud API gateway SDK's request methods.
 */
public enum HttpMethod {
    GET, POST_FORM, POST_BODY
}
