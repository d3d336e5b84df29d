package com.alipay.mobile.common.lbs.fence;

import java.util.List;

/** Stand-in for the location SDK's answer of the fences the device is in, with the fix time. */
public class FenceCurrentInfo {
    public List<String> inFenceIds;
    public long time;
}
