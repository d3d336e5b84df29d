package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

/**
 * Stand-in for the mini-app map component's geometry helpers.
 */
public class H5MapUtils {

    /**
     * The point of the segment lying distanceFromEnd metres back from end towards start
     * (interpolated in degrees; the end itself for an empty segment).
     */
    public static RVLatLng getPointOnLine(RVLatLng start, RVLatLng end, double distanceFromEnd) {
        double length = RVAMapUtils.calculateLineDistance(start, end);
        if (length <= 0) {
            return end;
        }
        double fraction = distanceFromEnd / length;
        return new RVLatLng(end.getSDKContext(),
                end.getLatitude() + (start.getLatitude() - end.getLatitude()) * fraction,
                end.getLongitude() + (start.getLongitude() - end.getLongitude()) * fraction);
    }
}
