package com.alipay.mobile.map.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.core.WebBridge;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.model.MarkerOptions;
import com.alipay.mobile.map.web.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A map drawn by a web page, with markers and camera moves driven by commands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebMapTest {

    /** Keeps what the map sends instead of handing it to the page. */
    static class RecordingMapView extends WebMapView {
        final List<String> commands = new ArrayList<>();
        final List<JSONObject> args = new ArrayList<>();

        RecordingMapView(Context context) {
            super(context, "about:blank");
        }

        @Override
        public void sendToWeb(String command, JSONObject json, WebCallback callback) {
            commands.add(command);
            args.add(json);
        }
    }

    private static Marker marker(WebMap map, double lat, double lng) {
        Bitmap icon = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        return map.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(new BitmapDescriptor(icon)).title("Shop"));
    }

    private static JSONObject lastMessage(ShadowWebView web) {
        String script = web.getLastEvaluatedJavascript();
        return JSON.parseObject(script.substring(script.indexOf("onMessage(") + 10, script.length() - 1));
    }

    private static CameraUpdate move(CameraUpdate.Type type, float zoom) {
        CameraUpdate update = new CameraUpdate(type);
        update.zoom = zoom;
        update.target = new LatLng(30, 120);
        return update;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markerGoesToThePageWhichLoadsItsIconAndAnswersThroughTheBridge() throws Exception {
        WebMapView view = new WebMapView(RuntimeEnvironment.getApplication(), "https://web-map/index.html");
        WebView webView = (WebView) view.getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://web-map/index.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(webView, "https://web-map/index.html");
        WebMap map = view.getMap();

        Marker marker = marker(map, 30.25, 120.16);
        JSONObject message = lastMessage(web);
        assertEquals("map.addMarker", message.getString("command"));
        JSONObject args = message.getJSONObject("args");
        assertEquals(marker.getId(), args.getString("id"));
        assertEquals(30.25, args.getDoubleValue("lat"), 0);
        assertEquals(40, args.getIntValue("width"));
        assertEquals("Shop", args.getString("title"));

        WebResourceResponse icon = web.getWebViewClient().shouldInterceptRequest(webView, args.getString("icon"));
        assertEquals("image/png", icon.getMimeType());
        assertTrue(icon.getData().available() > 0);

        WebBridge bridge = (WebBridge) web.getJavascriptInterface(WebBridge.NAME);
        final List<Marker> clicked = new ArrayList<>();
        map.setOnMarkerClickListener(new WebMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                clicked.add(m);
                return true;
            }
        });
        bridge.postMessage("{\"event\":\"map.marker.onClick\",\"data\":{\"id\":\"" + marker.getId() + "\"}}");
        bridge.postMessage("{\"event\":\"map.onLoad\"}");
        idle();
        assertEquals(Arrays.asList(marker), clicked);

        final int[] finished = new int[1];
        map.animateCamera(move(CameraUpdate.Type.zoomTo, 12), new WebMap.CancelableCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        message = lastMessage(web);
        assertEquals("map.moveCamera.zoomTo", message.getString("command"));
        String reply = "{\"id\":\"" + message.getString("id") + "\",\"result\":{}}";
        bridge.postMessage(reply);
        idle();
        bridge.postMessage(reply);
        idle();
        assertEquals(1, finished[0]);
    }

    @Test
    public void cameraMovesBeforeLoadAreQueuedByTypeAndReplayedOnLoad() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        final int[] dropped = new int[1];
        map.animateCamera(move(CameraUpdate.Type.zoomTo, 10), new WebMap.CancelableCallback() {
            @Override
            public void onFinish() {
                dropped[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        map.moveCamera(move(CameraUpdate.Type.changeCenter, 0));
        map.moveCamera(move(CameraUpdate.Type.zoomTo, 12));
        assertEquals(1, dropped[0]);
        assertTrue(view.commands.isEmpty());

        map.onMapLoad();
        assertEquals(Arrays.asList("map.moveCamera.changeCenter", "map.moveCamera.zoomTo"), view.commands);
        assertEquals(12, view.args.get(1).getFloatValue("zoom"), 0);

        RecordingMapView other = new RecordingMapView(RuntimeEnvironment.getApplication());
        other.getMap().moveCamera(move(CameraUpdate.Type.zoomTo, 10));
        other.getMap().moveCamera(move(CameraUpdate.Type.changeCenter, 0));
        other.getMap().moveCamera(move(CameraUpdate.Type.newCameraPosition, 15));
        other.getMap().onMapLoad();
        assertEquals(Arrays.asList("map.moveCamera.newCameraPosition"), other.commands);
    }

    @Test
    public void aMoveQueuedBeforeThePageFinishedReachesItOnce() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        map.moveCamera(move(CameraUpdate.Type.zoomTo, 12));
        map.onMapCreate();
        map.onMapLoad();
        assertEquals(Arrays.asList("map.moveCamera.zoomTo"), view.commands);
    }

    @Test
    public void aSnippetSetWhileTheInfoWindowShowsIsSentWithItsNewSize() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        map.onMapCreate();
        Marker marker = marker(map, 30, 120);
        marker.showInfoWindow();
        int height = view.args.get(view.args.size() - 1).getIntValue("infoWindowHeight");
        marker.setSnippet("Open till 22:00");
        assertEquals("map.marker.updateInfoWindow", view.commands.get(view.commands.size() - 1));
        assertTrue(view.args.get(view.args.size() - 1).getIntValue("infoWindowHeight") > height);
    }

    @Test
    public void settingsAndOverlaysMadeBeforeCreationArePushedOnceOnCreate() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        map.setTrafficEnabled(true);
        map.setMapType(WebMap.MAP_TYPE_SATELLITE);
        Marker marker = marker(map, 30, 120);
        map.addPolyline(new PolylineOptions().add(new LatLng(30, 120), new LatLng(31, 121)).color(0x80FF0000));
        assertTrue(view.commands.isEmpty());

        map.onMapCreate();
        map.onMapCreate();
        assertEquals(Arrays.asList("map.setTrafficEnabled", "map.setMapType", "map.addMarker", "map.addPolyline"),
                view.commands);
        assertEquals(marker.getId(), view.args.get(2).getString("id"));
        JSONObject line = view.args.get(3);
        assertEquals("#FF0000", line.getString("color"));
        assertEquals(128 / 255f, line.getFloatValue("opacity"), 1e-6);
        assertEquals(2, line.getJSONArray("points").size());
        assertEquals(121, line.getJSONArray("points").getJSONObject(1).getDoubleValue("lng"), 0);
    }

    @Test
    public void markerPlacedByPixelsIsDrawnOverTheMapUntilMovedToACoordinate() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        map.onMapCreate();
        Marker marker = marker(map, 30, 120);
        final List<Marker> clicked = new ArrayList<>();
        map.setOnMarkerClickListener(new WebMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                clicked.add(m);
                return true;
            }
        });

        marker.setPositionByPixels(100, 200);
        marker.showInfoWindow();
        FrameLayout layer = map.getMarkerLayer();
        assertSame(layer, view.getChildAt(1));
        assertEquals(2, layer.getChildCount());
        View icon = layer.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(80, params.leftMargin);
        assertEquals(140, params.topMargin);
        View window = marker.getInfoWindow();
        params = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertEquals(200 - 60 - window.getHeight(), params.topMargin);
        icon.performClick();
        assertEquals(Arrays.asList(marker), clicked);

        view.commands.clear();
        view.args.clear();
        marker.setPosition(new LatLng(31, 121));
        assertEquals(0, layer.getChildCount());
        assertEquals(Arrays.asList("map.marker.setPosition"), view.commands);
        assertEquals(121, view.args.get(0).getDoubleValue("lng"), 0);
    }

    @Test
    public void removedAndClearedElementsLeaveTheMapAndSendNoMore() {
        RecordingMapView view = new RecordingMapView(RuntimeEnvironment.getApplication());
        WebMap map = view.getMap();
        map.onMapCreate();
        Marker marker = marker(map, 30, 120);
        marker.showInfoWindow();
        view.commands.clear();

        marker.remove();
        assertEquals(Arrays.asList("map.marker.hideInfoWindow", "map.marker.remove"), view.commands);
        assertNull(map.findMarkerById(marker.getId()));
        marker.setVisible(false);
        assertEquals(2, view.commands.size());

        map.addPolyline(new PolylineOptions().add(new LatLng(30, 120)));
        Marker other = marker(map, 31, 121);
        view.commands.clear();
        map.clear();
        assertTrue(view.commands.containsAll(Arrays.asList("map.marker.remove", "map.polyline.remove")));
        assertNull(map.findMarkerById(other.getId()));
    }

    @Test
    public void pageCameraReportsSetTheScreenMarkersAndReachTheListener() {
        WebMapView view = new WebMapView(RuntimeEnvironment.getApplication(), "about:blank");
        WebMap map = view.getMap();
        WebBridge bridge = (WebBridge) shadowOf((WebView) view.getChildAt(0)).getJavascriptInterface(WebBridge.NAME);
        Marker inside = marker(map, 30, 120);
        marker(map, 40, 120);
        assertTrue(map.getMapScreenMarkers().isEmpty());
        final List<CameraPosition> finished = new ArrayList<>();
        map.setOnCameraChangeListener(new WebMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                finished.add(position);
            }
        });

        bridge.postMessage("{\"event\":\"map.onCameraChangeFinish\",\"data\":{\"lat\":30,\"lng\":120,\"zoom\":14,"
                + "\"bounds\":{\"southwest\":{\"lat\":29,\"lng\":119},\"northeast\":{\"lat\":31,\"lng\":121}}}}");
        idle();
        assertEquals(Arrays.asList(inside), map.getMapScreenMarkers());
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertSame(map.getCameraPosition(), finished.get(0));
    }

    @Test
    public void pageMessagesThatMatchNothingAreIgnored() {
        WebMapView view = new WebMapView(RuntimeEnvironment.getApplication(), "about:blank");
        WebView webView = (WebView) view.getChildAt(0);
        WebBridge bridge = (WebBridge) shadowOf(webView).getJavascriptInterface(WebBridge.NAME);
        final List<Marker> clicked = new ArrayList<>();
        view.getMap().setOnMarkerClickListener(new WebMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                clicked.add(m);
                return true;
            }
        });
        bridge.postMessage("not json");
        bridge.postMessage(null);
        bridge.postMessage("{\"id\":\"no-such-command\",\"result\":{}}");
        bridge.postMessage("{\"event\":\"map.marker.onClick\",\"data\":{\"id\":\"no-such-marker\"}}");
        bridge.postMessage("{\"event\":\"map.marker.onClick\"}");
        idle();
        assertTrue(clicked.isEmpty());
        assertNull(shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, WebMap.URL_MARKER_ICON + "?id=no-such-marker"));
        assertNull(shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, WebMap.URL_MARKER_ICON));
    }

    @Test
    public void locationStartsOnlyWhenLoadedAndOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebMapView view = new WebMapView(activity, "about:blank");
        final List<String> calls = new ArrayList<>();
        view.getMap().setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                calls.add("activate");
            }

            @Override
            public void deactivate() {
                calls.add("deactivate");
            }
        });
        view.getMap().onMapLoad();
        assertTrue(calls.isEmpty());
        activity.setContentView(view);
        assertEquals(Arrays.asList("activate"), calls);
        ((FrameLayout) view.getParent()).removeView(view);
        assertEquals(Arrays.asList("activate", "deactivate"), calls);
    }
}
