/*
 * Carries the outcome of one location request: the result type, the converted location, the raw
 * map location, and an error code that starts at 81 until a caller sets it.
 */
package com.alipay.mobilelbs.biz.core.result;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.amap.api.location.AMapLocation;

public final class LocationResult {
    public int resultType;
    public LBSLocation lbsLocation;
    public int errorCode = 81;
    public AMapLocation amapLocation;

    @Override
    public final String toString() {
        // The default Object text (class name and hash) identifies the instance; resultType is not
        // part of this text.
        StringBuilder appendln = new StringBuilder()
                .append("[").append(super.toString()).append("]")
                .append(", location: ").append(this.lbsLocation)
                .append(", errorCode: ").append(this.errorCode)
                .append(", amapLocation: ").append(this.amapLocation);
        return appendln.toString();
    }
}
