/*
 * Contract for getting the latest device location, starting or refreshing location updates, and
 * reading the resolved province, city and district names.
 */
package com.milavan.sdk.user.location;

import android.location.Location;

public interface LocationService {
    String UPLOAD_LOCATION_FAILED = "upload_location_failed";

    String UPLOAD_LOCATION_SUCCESS = "upload_location_success";

    Location getLatestLocation();

    void startLocation();

    void updateLocation();

    String getCityStr();

    String getDistrictStr();
    String getProvinceStr();
}
