package com.milavan.sdk.router.routes;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.Router;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URLMapsTest {

    // the app's router task (start-up in other tests of this JVM) may have set it
    private final SDKEnv saved = Router.CONFIG.env;

    @After
    public void tearDown() {
        Router.CONFIG.env = saved;
        URLMaps.init();
    }

    @Test
    public void nativePagesKeepTheirSchemeAndSwitchedPagesFollowTheEnvironment() {
        Router.CONFIG.env = SDKEnv.DAILY;
        URLMaps.init();
        Map<String, Target> daily = URLMaps.targetMap();

        assertEquals("cp://smstemplate", daily.get("delivery_sms_template").toTargetUrl());
        assertEquals("cp://deliverycabinet", daily.get("delivery_locker_list").toTargetUrl());
        assertNull(daily.get("kuaidi_home_biz_1"));
        Target dailyPage = daily.get("kuaidi_home_biz_1_daily");
        assertEquals("cp://h5", dailyPage.getHandleName());
        assertEquals("page-daily.milavan-inc.com", android.net.Uri.parse(dailyPage.getPageUrl()).getHost());

        Router.CONFIG.env = SDKEnv.ONLINE;
        URLMaps.init();
        Map<String, Target> online = URLMaps.targetMap();

        assertFalse(online.containsKey("kuaidi_home_biz_1_daily"));
        assertEquals("page.milavan.com", android.net.Uri.parse(online.get("kuaidi_home_biz_1").getPageUrl()).getHost());
        assertEquals("cp://smstemplate", online.get("delivery_sms_template").toTargetUrl());
    }

    @Test
    public void theBluetoothSendMailNoKeyOpensTheSubmitMailNumberPage() {
        Router.CONFIG.env = SDKEnv.ONLINE;
        URLMaps.init();

        String page = URLMaps.targetMap().get(BlueToothRoutes.TAKING_SEND_MAILNO).getPageUrl();
        assertTrue(page, page.contains("submit-mail-number"));
    }
}
