package com.alipay.mobile.common.lbs.fence;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the location SDK's fence change: fences entered (from unknown or outside) and left, with the fix time. */
public class FenceChangeResult {
    public final List<String> unknownToEnterFenceIds = new ArrayList<String>();
    public final List<String> exitToEnterFenceIds = new ArrayList<String>();
    public final List<String> enterToExitFenceIds = new ArrayList<String>();
    public long locationTime;

    public boolean isChangeResultEmpty() {
        return unknownToEnterFenceIds.isEmpty() && exitToEnterFenceIds.isEmpty() && enterToExitFenceIds.isEmpty();
    }

    @Override
    public String toString() {
        return "FenceChangeResult{enter=" + unknownToEnterFenceIds + "/" + exitToEnterFenceIds
                + ", exit=" + enterToExitFenceIds + ", time=" + locationTime + "}";
    }
}
