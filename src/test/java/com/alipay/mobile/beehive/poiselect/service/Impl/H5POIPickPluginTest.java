package com.alipay.mobile.beehive.poiselect.service.Impl;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BeehiveGetPOI hands the page's options to the POI picker and answers the pick, a cancel or a hidden location. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5POIPickPluginTest {
    private final List<String> starts = new ArrayList<>();
    private final List<Bundle> options = new ArrayList<>();
    private final List<OnPoiSelectedListener> listeners = new ArrayList<>();
    private final List<Object> replies = new ArrayList<>();

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(PoiSelectService.class.getName());
    }

    private final H5BridgeContext bridge = new H5BridgeContext() {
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

        @Override
        public boolean sendError(int error, String errorMessage) {
            replies.add(error);
            return true;
        }
    };

    private void call(H5POIPickPlugin plugin, String params) {
        assertTrue(plugin.handleEvent(params == null ? new H5Event("beehiveGetPOI")
                : new H5Event.Builder().action("beehiveGetPOI").param(JSON.parseObject(params)).build(), bridge));
    }

    @Test
    public void getPOI_opensThePickerWithThePagesOptionsAndAnswersIt() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(PoiSelectService.class.getName(),
                new PoiSelectService() {
                    @Override
                    public void startPoiSelect(Bundle param, OnPoiSelectedListener listener) {
                        starts.add("list");
                        options.add(param);
                        listeners.add(listener);
                    }

                    @Override
                    public void startMapPoiSelect(Bundle param, OnPoiSelectedListener listener) {
                        starts.add("map");
                        options.add(param);
                        listeners.add(listener);
                    }

                    @Override
                    public OnPoiSelectedListener getPoiSelectListener() {
                        return null;
                    }

                    @Override
                    public void setPoilistener(OnPoiSelectedListener listener) {
                    }
                });
        H5POIPickPlugin plugin = new H5POIPickPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("beehiveGetPOI"));

        call(plugin, null);
        assertEquals(H5Event.Error.INVALID_PARAM.ordinal(), replies.get(0));
        assertTrue(starts.isEmpty());

        call(plugin, "{\"title\":\"Where\",\"latitude\":30.25,\"radius\":500,\"showHideLocation\":true,"
                + "\"hideSearch\":true,\"unknown\":\"x\"}");
        call(plugin, "{\"mode\":\"list\",\"keyword\":\"cafe\"}");
        assertEquals("map", starts.get(0));
        assertEquals("list", starts.get(1));
        Bundle map = options.get(0);
        assertEquals("Where", map.getString("title"));
        assertEquals(30.25, map.getDouble("latitude"), 0.0001);
        assertFalse(map.containsKey("longitude"));
        assertEquals(500, map.getInt("radius"));
        assertTrue(map.getBoolean("show_hide_location"));
        assertTrue(map.getBoolean("hideSearch"));
        assertFalse(map.containsKey("unknown"));
        assertEquals("chooseLocation", map.getString("JSAPI.tag"));
        assertEquals("cafe", options.get(1).getString("keyword"));

        PoiItem poi = new PoiItem();
        poi.setTitle("West Lake");
        poi.setLatLonPoint(new LatLonPoint(30.25, 120.15));
        OnMapPoiSelectedListener listener = (OnMapPoiSelectedListener) listeners.get(0);
        listener.onPoiSelected(new PoiItemExt(poi, false));
        assertEquals("West Lake", ((JSONObject) replies.get(1)).getString("name"));
        assertEquals(120.15, ((JSONObject) replies.get(1)).getDoubleValue("longitude"), 0.0001);
        listener.onPoiSelected(null);
        listener.onPoiSelectCancel();
        assertEquals(11, replies.get(2));
        listener.onHideLocationSelected();
        assertTrue(((JSONObject) replies.get(3)).isEmpty());
        assertEquals(4, replies.size());
    }
}
