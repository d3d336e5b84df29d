package com.alipay.mobile.common.lbs.fence;

import java.util.List;

/** Stand-in for the location SDK's answer to a fence registration: a code and the fence ids concerned. */
public class FenceRegisterResult {
    public final int code;
    public final List<String> fenceIds;

    public FenceRegisterResult(int code, List<String> fenceIds) {
        this.code = code;
        this.fenceIds = fenceIds;
    }

    @Override
    public String toString() {
        return "FenceRegisterResult{" + code + ", " + fenceIds + "}";
    }
}
