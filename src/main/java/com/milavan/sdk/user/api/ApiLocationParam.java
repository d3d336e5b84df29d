/*
 * Base for API request parameters that carry the device's position: on construction it copies the
 * latest location held by CourierSDK into the longitude and latitude fields, which are sent as
 * HTTP parameters together with the location type.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.locus.SimpleLocation;
import com.litesuits.http.request.param.HttpParam;

public abstract class ApiLocationParam<T> extends ApiBaseParam<T> {

    @HttpParam("location_type")
    public String locationType = "MARS";

    @HttpParam("longitude")
    public Double longitude;

    @HttpParam("latitude")
    public Double latitude;

    /**
     * If no location is known yet, longitude and latitude stay null.
     */
    public ApiLocationParam() {
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }

    @Override
    public String toString() {
        return "location{"
                + "locationType='" + locationType + '\''
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + "} " + super.toString();
    }
}
