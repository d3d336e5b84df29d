package com.milavan.sdk.router;

import android.app.Application;
import android.net.Uri;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.phoenix.Chain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HostSwitcherTest {

    private final SDKEnv saved = Router.CONFIG.env;

    @After
    public void tearDown() {
        Router.CONFIG.env = saved;
    }

    private static String route(HostSwitcher switcher, String url) {
        return switcher.intercept(new Chain(Uri.parse(url))).request().toString();
    }

    @Test
    public void switchedKeysGetEnvironmentSuffixBeforeQueryAndOthersStay() {
        HostSwitcher switcher = new HostSwitcher();
        switcher.putSwitchKey("my_key");

        Router.CONFIG.env = SDKEnv.DAILY;
        assertEquals("router//:taking_select_cp_daily?a=1", route(switcher, "router//:taking_select_cp?a=1"));
        assertEquals("my_key_daily", route(switcher, "my_key"));
        assertEquals("router//:other?a=1", route(switcher, "router//:other?a=1"));

        Router.CONFIG.env = SDKEnv.PRE_ONLINE;
        assertEquals("taking_select_cp_prerelease", route(switcher, "taking_select_cp"));

        Router.CONFIG.env = SDKEnv.ONLINE;
        assertEquals("taking_select_cp?a=1", route(switcher, "taking_select_cp?a=1"));
    }
}
