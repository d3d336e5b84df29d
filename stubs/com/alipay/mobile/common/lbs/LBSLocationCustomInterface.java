package com.alipay.mobile.common.lbs;

/** Stand-in for the location SDK's hook that answers a request with a location of the app's own. */
public interface LBSLocationCustomInterface {
    LBSLocation getLBSLocation(LBSLocationRequest request);
}
