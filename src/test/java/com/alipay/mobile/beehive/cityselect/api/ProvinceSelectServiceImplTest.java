package com.alipay.mobile.beehive.cityselect.api;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beecitypicker.R;
import com.alipay.mobile.beehive.cityselect.data.ProvinceCacheData;
import com.alipay.mobile.beehive.cityselect.model.CityInfo;
import com.alipay.mobile.beehive.cityselect.model.CountryInfo;
import com.alipay.mobile.beehive.cityselect.model.ProvinceInfo;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.ui.ProvinceCityListActivity_;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A page's pick request opens the country/province/city list through the registered service and gets the chosen names back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvinceSelectServiceImplTest {
    private final List<JSONObject> replies = new ArrayList<>();

    @After
    public void tearDown() {
        ProvinceCacheData.INSTANCE.putProvinceOfWorld(null);
    }

    @Test
    public void pickProvince_drillsDownAndAnswersThePage() {
        CountryInfo country = new CountryInfo();
        country.setCountryName("China");
        ProvinceInfo province = new ProvinceInfo();
        province.setProvinceName("Zhejiang");
        CityInfo city = new CityInfo();
        city.setCityName("Hangzhou");
        province.addCity(city);
        country.addProvince(province);
        ProvinceCacheData.INSTANCE.putProvinceOfWorld(new ProvinceCacheData.WorldProvince(
                Collections.singletonList(country), Collections.singletonList(country), "v1"));
        // The city select host.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(CitySelectService.class.getName(),
                new CitySelectService() {
                    @Override
                    public void openOrUpdateCitySelectUI(List<?> cityFragments, Bundle params, ICityCallBack callBack) {
                    }
                });
        ProvinceSelectService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ProvinceSelectService.class.getName());
        service.pickProvince(new H5Event.Builder().action("pickProvince")
                .param(JSON.parseObject("{\"location_country\":\"China\",\"location_city\":\"Ningbo\"}")).build(),
                new H5BridgeContext() {
                    @Override
                    public boolean sendBridgeResult(JSONObject result) {
                        replies.add(result);
                        return true;
                    }

                    @Override
                    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                        return sendBridgeResult(result);
                    }

                    @Override
                    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
                    }
                });

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isFromService", false));
        ActivityController<ProvinceCityListActivity_> controller =
                Robolectric.buildActivity(ProvinceCityListActivity_.class, started).setup();
        ProvinceCityListActivity_ activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.city_list);
        assertEquals("China", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        // Back goes up one level, not out.
        activity.onBackPressed();
        assertEquals("Zhejiang", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("Hangzhou", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        assertEquals("China", replies.get(0).getString("location_country"));
        assertEquals("Zhejiang", replies.get(0).getString("location_province"));
        assertEquals("Hangzhou", replies.get(0).getString("location_city"));
        assertTrue(activity.isFinishing());
    }
}
