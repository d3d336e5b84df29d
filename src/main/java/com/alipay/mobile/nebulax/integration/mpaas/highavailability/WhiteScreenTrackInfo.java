/*
 * A plain holder for white-screen tracking fields whose string form joins only extraAttrs; the
 * other fields are left out of it.
 */
package com.alipay.mobile.nebulax.integration.mpaas.highavailability;

import com.alibaba.ariver.kernel.api.track.EventTrackerUtils;

import java.util.Map;

public final class WhiteScreenTrackInfo {
    public String errorCode;
    public String detail;
    public Map<String, Object> extraAttrs;
    public long timestamp;

    @Override
    public final String toString() {
        return EventTrackerUtils.getExtraAttrByJoinList(extraAttrs);
    }

}
