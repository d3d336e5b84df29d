package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxLocationApiTest {

    private static List<JSONObject> call(String method, String params) {
        final List<JSONObject> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "location", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void pageGetsTheDeviceFixAndTheLocationFlagsThroughTheRoutedProvider() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        HeManager.getInstance().registerHybridApi(HxLocationApi.class);

        JSONObject config = call("getLocationConfig", "{}").get(0).getJSONObject("data");
        assertTrue(config.getBooleanValue("isProviderGpsEnabled"));
        assertTrue(config.getBooleanValue("isGpsPermissionEnabled"));

        List<JSONObject> got = call("getLocation", "{\"desc\":\"why\"}");
        assertEquals(1, got.size());
        assertTrue(got.get(0).getBooleanValue("success"));
        assertEquals(30.25, got.get(0).getJSONObject("data").getDoubleValue("latitude"), 1e-9);
        assertEquals(120.5, got.get(0).getJSONObject("data").getDoubleValue("longitude"), 1e-9);
    }
}
