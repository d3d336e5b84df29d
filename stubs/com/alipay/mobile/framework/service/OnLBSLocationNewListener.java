package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocationErrorResult;

/** Stand-in for the location service's newer callback: a failure also comes with its detail. */
public interface OnLBSLocationNewListener extends OnLBSLocationListener {
    void onLocationFailed(LBSLocationErrorResult errorResult);
}
