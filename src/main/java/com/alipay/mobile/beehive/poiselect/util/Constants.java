package com.alipay.mobile.beehive.poiselect.util;

import com.alipay.mobile.map.model.LatLonPoint;

/** Values shared by the POI pickers. */
public class Constants {
    /** The point sent when a search must not lean towards any position (-999999 marks "none"). */
    public static final LatLonPoint INVALID_LATLONPOINT = new LatLonPoint(-999999, -999999);
}
