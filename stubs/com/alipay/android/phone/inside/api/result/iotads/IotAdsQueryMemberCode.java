package com.alipay.android.phone.inside.api.result.iotads;

/** Stand-in for the inside SDK's answers of the member query. */
public enum IotAdsQueryMemberCode {
    IS_MEMBER,
    NOT_MEMBER,
    UNKNOWN
}
