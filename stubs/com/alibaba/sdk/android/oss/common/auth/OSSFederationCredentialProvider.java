package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the object-storage SDK's credentials that the app fetches itself.
 */
public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    public abstract OSSFederationToken getFederationToken();
}
