package com.alipay.mobile.beehive.poiselect.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picker's options as the caller put them into the start bundle (see H5POIPickPlugin and
 * PoiSelectServiceImpl.startMapPoiSelect). A missing latitude or longitude is -999999, the
 * pickers' mark for "no position given".
 */
public class PoiSelectParams implements Parcelable {
    public static final double INVALID = -999999;

    public String mode;
    public String appId;
    public String appKey;
    public String title;
    public String sendBtnText;
    public String keyword;
    public String city;
    public String searchHint;
    public double latitude = INVALID;
    public double longitude = INVALID;
    public int radius;
    public boolean showHideLocation;
    public boolean showLocatedCity;
    public boolean isShowConfirmSelectBtn;
    public boolean hideSearch;
    public boolean showPoiDistance;
    public String jsApiTag;
    public long jsApiStartTime;

    public PoiSelectParams() {
    }

    public PoiSelectParams(Bundle bundle) {
        mode = bundle.getString("mode");
        appId = bundle.getString("appId");
        appKey = bundle.getString("appKey");
        title = bundle.getString("title");
        sendBtnText = bundle.getString("sendBtnText");
        keyword = bundle.getString("keyword");
        city = bundle.getString("city");
        searchHint = bundle.getString("searchHint");
        latitude = bundle.getDouble("latitude", INVALID);
        longitude = bundle.getDouble("longitude", INVALID);
        radius = bundle.getInt("radius");
        showHideLocation = bundle.getBoolean("show_hide_location");
        showLocatedCity = bundle.getBoolean("show_located_city");
        isShowConfirmSelectBtn = bundle.getBoolean("isShowConfirmSelectBtn");
        hideSearch = bundle.getBoolean("hideSearch");
        showPoiDistance = bundle.getBoolean("showPoiDistance");
        jsApiTag = bundle.getString("JSAPI.tag");
        jsApiStartTime = bundle.getLong("JSAPI.startTime");
    }

    protected PoiSelectParams(Parcel in) {
        this(in.readBundle(PoiSelectParams.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putString("appId", appId);
        bundle.putString("appKey", appKey);
        bundle.putString("title", title);
        bundle.putString("sendBtnText", sendBtnText);
        bundle.putString("keyword", keyword);
        bundle.putString("city", city);
        bundle.putString("searchHint", searchHint);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putInt("radius", radius);
        bundle.putBoolean("show_hide_location", showHideLocation);
        bundle.putBoolean("show_located_city", showLocatedCity);
        bundle.putBoolean("isShowConfirmSelectBtn", isShowConfirmSelectBtn);
        bundle.putBoolean("hideSearch", hideSearch);
        bundle.putBoolean("showPoiDistance", showPoiDistance);
        bundle.putString("JSAPI.tag", jsApiTag);
        bundle.putLong("JSAPI.startTime", jsApiStartTime);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiSelectParams> CREATOR = new Creator<PoiSelectParams>() {
        @Override
        public PoiSelectParams createFromParcel(Parcel in) {
            return new PoiSelectParams(in);
        }

        @Override
        public PoiSelectParams[] newArray(int size) {
            return new PoiSelectParams[size];
        }
    };
}
