package com.alipay.mobile.beehive.cityselect.impl;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityTabModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's chooseDistrict builds the picker's sections from its lists and answers the user's choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ChooseDistrictExtensionTest {
    private final List<List<?>> shown = new ArrayList<>();
    private final List<CitySelectService.ICityCallBack> callBacks = new ArrayList<>();

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(CitySelectService.class.getName());
    }

    private void registerPicker() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(CitySelectService.class.getName(),
                new CitySelectService() {
                    @Override
                    public void openOrUpdateCitySelectUI(List<?> cityFragments, Bundle params, ICityCallBack callBack) {
                        assertEquals("OpenAPI", params.getString("bizType"));
                        shown.add(cityFragments);
                        callBacks.add(callBack);
                    }
                });
    }

    /** The lists are completed on a background thread, which hands back to the main looper. */
    private static void waitFor(List<?> list) {
        long deadline = System.currentTimeMillis() + 30000;
        while (list.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void chooseDistrict_showsThePagesListsAndAnswersTheChoice() {
        List<JSONObject> replies = new ArrayList<>();
        JSONObject params = JSON.parseObject("{\"mainHeadList\":[{\"title\":\"Hot\",\"type\":2,"
                + "\"list\":[{\"name\":\"北京\",\"adCode\":\"110100\",\"ext\":\"x1\"}]}],"
                + "\"mainNormalList\":[{\"name\":\"上海\",\"adCode\":\"310100\",\"spell\":\"sh\"},"
                + "{\"name\":\"广州\",\"adCode\":\"440100\"}]}");

        new H5ChooseDistrictExtension().chooseDistrict(null, null, params, (response, keep) -> replies.add(response));
        waitFor(replies);
        assertEquals(3, replies.get(0).getIntValue("error"));

        registerPicker();
        new H5ChooseDistrictExtension().chooseDistrict(null, null, params, (response, keep) -> replies.add(response));
        waitFor(shown);
        CityFragmentModel section = (CityFragmentModel) shown.get(0).get(0);
        assertEquals("城市选择", section.name);
        List<CityTabModel> tabs = section.cityPageModels.get(0).cityTabModels;
        assertEquals(0, tabs.get(0).type);
        assertFalse(tabs.get(0).needSearch);
        CityVO beijing = tabs.get(0).cityVOs.get(0);
        assertEquals(2, tabs.get(1).type);
        assertEquals(2, tabs.get(1).cityVOs.size());
        assertEquals("sh", tabs.get(1).cityVOs.get(0).pinyin);
        assertEquals("guangzhou", tabs.get(1).cityVOs.get(1).pinyin);

        callBacks.get(0).onCitySelect(beijing, null);
        assertEquals("北京", replies.get(1).getString("name"));
        assertEquals("110100", replies.get(1).getString("adCode"));
        assertEquals("x1", replies.get(1).getString("ext"));
        assertFalse(replies.get(1).containsKey("latitude"));
        beijing.latitude = 39.9;
        beijing.longitude = 116.4;
        callBacks.get(0).onCitySelect(beijing, null);
        assertEquals(116.4, replies.get(2).getDoubleValue("longitude"), 0.0001);
        callBacks.get(0).onNothingSelected();
        assertEquals(11, replies.get(3).getIntValue("error"));
        assertTrue(replies.size() == 4);
    }
}
