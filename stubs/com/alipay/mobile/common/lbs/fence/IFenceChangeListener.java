package com.alipay.mobile.common.lbs.fence;

/** Stand-in for the location SDK's listener of a business's fence changes. */
public interface IFenceChangeListener {
    void onFenceChanged(FenceChangeResult result);
}
