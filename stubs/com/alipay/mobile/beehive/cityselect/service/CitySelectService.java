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

    /** Told of the place chosen on the province/city list, as the list screen's result intent. */
    public interface IProvinceCitySelectCallBack {
        void OnProvinceCitySelect(android.content.Intent intent);
    }

    private IProvinceCitySelectCallBack mProvinceCitySelectCallBack;

    /** Keeps the callback for the list screen and has the province picker open it. */
    public void callProvinceCitySelect(IProvinceCitySelectCallBack callBack, Bundle params) {
        mProvinceCitySelectCallBack = callBack;
        com.alipay.mobile.beehive.cityselect.api.ProvinceSelectService service =
                com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(com.alipay.mobile.beehive.cityselect.api.ProvinceSelectService.class.getName());
        if (service != null) {
            service.callProvinceCitySelect(params);
        }
    }

    public IProvinceCitySelectCallBack getProvinceCitySelectCallBack() {
        return mProvinceCitySelectCallBack;
    }
}
