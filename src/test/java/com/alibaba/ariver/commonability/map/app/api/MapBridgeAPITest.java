package com.alibaba.ariver.commonability.map.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapBridgeAPITest {
    /** Length of one degree of latitude on the mean-radius sphere, in metres. */
    private static final double DEGREE = Math.toRadians(1) * 6371008.8;

    private final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    private final H5JsCallback callback = new H5JsCallback(new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject response, boolean keepCallback) {
            replies.add(response);
        }
    });
    private H5MapContainer container;

    @Before
    public void setUp() {
        container = new H5MapContainer(RuntimeEnvironment.getApplication(), null);
    }

    private JSONObject reply() throws InterruptedException {
        JSONObject reply = replies.poll(5, TimeUnit.SECONDS);
        assertTrue("no answer", reply != null);
        return reply;
    }

    @Test
    public void calculateDistanceLocatesSortedTargetsAlongTheLineAndClampsFarOnesToItsEnd() throws Exception {
        // a meridian line 30N -> 31N -> 32N, asked for 1.5 degrees, 0.5 degree and far beyond the end
        JSONObject data = JSON.parseObject("{\"points\":[{\"latitude\":30,\"longitude\":120},"
                + "{\"latitude\":31,\"longitude\":120},{\"latitude\":32,\"longitude\":120}],"
                + "\"exportTotalDistance\":true,\"exportPolylines\":true}");
        data.put("targetDistances", new JSONArray().fluentAdd(1.5 * DEGREE).fluentAdd(0.5 * DEGREE).fluentAdd(1e9));
        new CalculateDistanceAPI().call(container, data, callback); // async by default

        JSONObject result = JSON.parseObject(JSON.toJSONString(reply()));
        assertTrue(result.getBooleanValue("success"));
        assertEquals(2 * DEGREE, result.getDoubleValue("distance"), 0.01);
        JSONArray points = result.getJSONArray("targetPoints");
        assertEquals(3, points.size());
        // sorted by distance, each keeping its request index
        assertEquals(1, points.getJSONObject(0).getIntValue("index"));
        assertEquals(30.5, points.getJSONObject(0).getDoubleValue("latitude"), 1e-6);
        assertEquals(0, points.getJSONObject(0).getIntValue("targetLineIndex"));
        assertEquals(0, points.getJSONObject(1).getIntValue("index"));
        assertEquals(31.5, points.getJSONObject(1).getDoubleValue("latitude"), 1e-6);
        assertEquals(1, points.getJSONObject(1).getIntValue("targetLineIndex"));
        assertEquals(2, points.getJSONObject(2).getIntValue("index"));
        assertEquals(32, points.getJSONObject(2).getDoubleValue("latitude"), 0);
        // the cut line of 1.5 degrees: both first vertices, then the located point
        JSONArray cut = result.getJSONArray("targetPolylines").getJSONObject(1).getJSONArray("points");
        assertEquals(3, cut.size());
        assertEquals(31.5, cut.getJSONObject(2).getDoubleValue("latitude"), 1e-6);
    }

    @Test
    public void calculateDistanceReadsWktAndAnswersWktAndFailsOnBadWkt() throws Exception {
        JSONObject data = new JSONObject();
        data.put("async", false);
        data.put("wktPoints", "LINESTRING(120 30, 120 31)");
        data.put("targetDistances", new JSONArray().fluentAdd(0.25 * DEGREE));
        data.put("exportPolylines", true);
        new CalculateDistanceAPI().call(container, data, callback);
        JSONObject result = JSON.parseObject(JSON.toJSONString(reply()));
        String wkt = result.getJSONArray("targetPolylines").getJSONObject(0).getString("wktPoints");
        assertTrue(wkt, wkt.matches("LINESTRING\\(120 30, 120 30\\.2(5|49999\\d*)\\)"));

        data.put("wktPoints", "POINT(120 30)");
        new CalculateDistanceAPI().call(container, data, callback);
        JSONObject error = reply();
        assertEquals(3, error.getIntValue("error"));
        assertEquals("unknown", error.getString("errorMessage"));
    }

    @Test
    public void includePointsSpreadsOnePaddingToAllSidesAndReadsFourInOrder() throws Exception {
        JSONObject data = JSON.parseObject("{\"points\":[{\"latitude\":30,\"longitude\":120}],\"padding\":[12]}");
        new IncludePointsAPI().call(container, data, callback);
        assertTrue(reply().getBooleanValue("success"));
        IncludePadding padding = container.includePointsController.getIncludePadding();
        assertEquals(12, padding.top);
        assertEquals(12, padding.left);
        assertEquals(1, container.includePointsController.getIncludePoints().size());

        data.put("padding", new JSONArray().fluentAdd(1).fluentAdd(2).fluentAdd(3).fluentAdd(4).fluentAdd(5));
        new IncludePointsAPI().call(container, data, callback);
        reply();
        padding = container.includePointsController.getIncludePadding();
        assertEquals(1, padding.top);
        assertEquals(2, padding.right);
        assertEquals(3, padding.bottom);
        assertEquals(4, padding.left);
    }

    @Test
    public void moveToLocationCentresOnTheLastFixOnlyWhenLocationIsShownAndKnown() throws Exception {
        new MoveToLocationAPI().call(container, new JSONObject(), callback);
        assertEquals("mapView is null or not show location", reply().getString("errorMessage"));

        container.locationController.setShowLocation(true);
        new MoveToLocationAPI().call(container, new JSONObject(), callback);
        assertEquals("location is null", reply().getString("errorMessage"));
        assertNull(container.getMap().getCamera());

        Location fix = new Location("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        container.locationController.onLocationChanged(fix);
        new MoveToLocationAPI().call(container, new JSONObject(), callback);
        assertTrue(reply().getBooleanValue("success"));
        RVCameraUpdate camera = container.getMap().getCamera();
        assertEquals(30.25, camera.getTarget().getLatitude(), 0);
        assertEquals(120.15, camera.getTarget().getLongitude(), 0);
        assertEquals(H5MapContainer.SCALE_DEFAULT, camera.getZoom(), 0);
    }
}
