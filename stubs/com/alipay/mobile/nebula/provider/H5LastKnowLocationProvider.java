package com.alipay.mobile.nebula.provider;

import android.location.Location;

/** Stand-in for the H5LastKnowLocationProvider of the outside H5 container SDK: the location the host last knew; only the members its callers use. */
public interface H5LastKnowLocationProvider {
    Location getLocation();
}
