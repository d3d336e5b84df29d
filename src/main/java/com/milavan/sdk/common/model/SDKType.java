package com.milavan.sdk.common.model;

/**
 * Which of the two courier flows, taking and dispatch, the SDK offers; All covers both.
 */
public enum SDKType {
    All,                //包含接和送
    OnlyTaking,          // 仅接
    OnlyDispatch          // 仅送
}
