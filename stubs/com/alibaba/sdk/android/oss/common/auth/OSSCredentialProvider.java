package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the object-storage SDK's credential source.
 */
public interface OSSCredentialProvider {
}
