package com.milavan.wireless.locationservice;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.location.HxLocationApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** LocationService, reached through the "/hx_location/location" route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    private static JSONObject call(String method) {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HeManager.getInstance().registerHybridApi(HxLocationApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(app, null, "location", method, "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0));
    }

    private static JSONObject config() {
        return call("getLocationConfig").getJSONObject("data");
    }

    @Test
    public void locationConfigReportsProvidersAndPermissionsAsTheyAreNow() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        JSONObject now = config();
        assertTrue(now.getBooleanValue("isProviderGpsEnabled"));
        assertEquals(false, now.getBooleanValue("isProviderNetworkEnabled"));
        assertTrue(now.getBooleanValue("isGpsPermissionEnabled"));
        assertEquals(false, now.getBooleanValue("isNetworkPermissionEnabled"));

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(false, config().getBooleanValue("isProviderGpsEnabled"));
    }

    @Test
    public void aFixTheSdkCouldNotGetIsAFailureAndNotAPlaceAtZeroZero() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject answer = call("getLocation"); // no provider has a fix
        assertEquals(false, answer.getBooleanValue("success"));
        assertEquals("error_sdk_code", answer.getString("errorCode"));
    }
}
