package com.alipay.android.phone.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityChangeListener;
import com.alipay.mobile.openplatform.biz.city.HomeCityHideListener;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCityPickerServiceImplTest {
    private final List<String> events = new ArrayList<>();
    private HomeCityPickerService service;

    @Before
    public void setUp() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(AuthService.class.getName(), new AuthService() {
            @Override public boolean isLogin() { return true; }
            @Override public UserInfo getUserInfo() { return new UserInfo("2088", "nick", null); }
        });
        service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(HomeCityPickerService.class.getName());
        service.registerCityChange(new HomeCityChangeListener() {
            @Override public void onSelect(HomeCityInfo cityInfo) { events.add("select " + cityInfo.code); }
        });
        service.registerHideChange(new HomeCityHideListener() {
            @Override public void onHide(boolean hidden) { events.add("hide " + hidden); }
        });
    }

    private static HomeCityInfo city(String code, String name) {
        HomeCityInfo info = new HomeCityInfo();
        info.code = code;
        info.name = name;
        return info;
    }

    @Test
    public void updatedCityIsKeptForTheUserAndListenersHearOnlyRealChanges() {
        service.updateCurrentCity(city("330100", "Hangzhou"));
        service.updateCurrentCity(city("330100", "Hangzhou"));
        service.updateCurrentCity(city("", "Nowhere"));

        assertEquals("Hangzhou", service.getCurrentCity().name);
        assertEquals("[select 330100]", events.toString());
    }

    @Test
    public void hiddenPickerSavesSilentlyAndAnswersNoCity() {
        service.setCityPickerHide(true);
        service.setCityPickerHide(true);
        service.updateCurrentCity(city("310100", "Shanghai"));

        assertNull(service.getCurrentCity());
        service.setCityPickerHide(false);
        assertEquals("Shanghai", service.getCurrentCity().name);
        assertEquals("[hide true, hide false]", events.toString());
    }
}
