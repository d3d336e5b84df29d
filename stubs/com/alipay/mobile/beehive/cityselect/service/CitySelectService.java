package com.alipay.mobile.beehive.cityselect.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * Stand-in for the city-select module's picker service (its screens are not in this project): a
 * host with a city picker registers one under this name and answers through the callback.
 */
public abstract class CitySelectService extends ExternalService {
    /** Opens the city picker (or updates the open one) with the given tabs and options. */
    public abstract void openOrUpdateCitySelectUI(List<?> cityFragments, Bundle params, ICityCallBack callBack);

    public interface ICityCallBack {
        void onCitySelect(CityVO cityVO, Activity activity);

        void onNothingSelected();
    }
}
