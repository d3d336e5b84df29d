package com.alipay.mobile.beehive.cityselect.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * The country/province/city picker: opens its list screen, and answers a page's pick request
 * (mini-app page or H5 page) with the chosen names.
 */
public interface ProvinceSelectService {
    void callProvinceCitySelect(Bundle bundle);

    void pickProvince(Page page, JSONObject msg, BridgeCallback callback);

    void pickProvince(H5Event h5Event, H5BridgeContext h5BridgeContext);
}
