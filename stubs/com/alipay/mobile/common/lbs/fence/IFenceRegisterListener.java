package com.alipay.mobile.common.lbs.fence;

/** Stand-in for the location SDK's listener of a fence registration's result. */
public interface IFenceRegisterListener {
    void onFenceRegister(FenceRegisterResult result);
}
