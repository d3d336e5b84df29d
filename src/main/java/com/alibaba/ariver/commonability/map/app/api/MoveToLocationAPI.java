/*
 * Moves the map camera to the user's current location, first running a location-authorisation
 * bridge call when the container's config enables it. After the auth callback returns a non-null
 * result, call re-enters itself with auth turned off, so auth is requested at most once per
 * request. With a cached location the camera is animated at once. Otherwise, if the config allows,
 * it waits up to 5 seconds for one location update using a main-looper handler, then moves or
 * sends an error.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MoveToLocationAPI extends H5MapAPI {

    /**
     * Silent-denial code. Together with 5 and 2001, it is one of the auth results treated as
     * refusal.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback) {
        // The public entry always allows the auth step.
        call(mapContainer, data, callback, true);
    }

    protected void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback, boolean authIfNoLocation) {
        //auth if show location is enabled but not granted
        if (authIfNoLocation && authLocation(mapContainer, new H5DataCallback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                // A null result means the auth call reported refusal. Any other result, including
                // other error codes, re-enters call with auth off so it is not asked for again.
                if (result == null) {
                    callback.sendError(2001, "user not grant");
                    return;
                }
                //call self again
                call(mapContainer, data, callback, false);
            }
        })) {
            // authLocation returned true, so the request will continue from the callback above and
            // must stop here.
            return;
        }
        // 1.check map view and show location
        if (mapContainer.getMapView() == null || !mapContainer.locationController.isShowLocation()) {
            // A missing map view and a disabled show-location mode both fail with code 3 before
            // any location is read.
            callback.sendError(3, "mapView is null or not show location");
            return;
        }
        // Last location cached by the location controller; it is null when none has arrived yet.
        H5MapLocation location = mapContainer.locationController.getLocation();
        //2.do move to loc
        if (location != null) {
            doMoveToLocation(mapContainer, location, callback);
        } else {
            // Without the timeout option, a missing location fails at once instead of waiting.
            if (!mapContainer.configController.isMoveToLocationByTimeout()) {
                //no location and no listener
                callback.sendError(3, "location is null");
                return;
            }
            // A private main-looper handler, so removeCallbacksAndMessages(null) in the listener
            // cancels only this request's timeout.
            final Handler handler = new Handler(Looper.getMainLooper());
            final RVLocationSource.OnLocationChangedListener listener = new RVLocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The listener removes itself and drops the pending timeout first, so later
                    // updates are not handled. For a failed fix with a location object, the error
                    // code is reported before error 3 is sent.
                    mapContainer.locationController.removeLocationChangeLister(this);
                    handler.removeCallbacksAndMessages(null);
                    if (location == null || H5MapLocation.getErrorCode(location) != 0) {
                        if (location != null) {
                            RVLogger.e("RVEmbedMapView", "moveToLocation: " + H5MapLocation.getErrorCode(location) + " " + H5MapLocation.getErrorInfo(location));
                            mapContainer.reportController.reportJsApiError("moveToLocation", H5MapLocation.getErrorCode(location), "error");
                        }
                        callback.sendError(3, "location error");
                        return;
                    }
                    doMoveToLocation(mapContainer, location, callback);
                }
            };
            //no location but has listener
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 5000 ms without an update, the listener is removed and error 3
                    // "timeout" is sent.
                    mapContainer.locationController.removeLocationChangeLister(listener);
                    mapContainer.reportController.reportJsApiError("moveToLocation", 3, "timeout");
                    callback.sendError(3, "timeout");
                }
            }, 5000);
            // The timeout is posted before the listener is added, so it is already pending when
            // the first update arrives.
            mapContainer.locationController.addLocationChangeLister(listener);
        }
    }

    private void doMoveToLocation(H5MapContainer mapContainer, Location location, H5JsCallback callback) {
        RVAMap rvaMap = mapContainer.getMap();
        // Centres on the fix at SCALE_DEFAULT zoom. Success is sent right after animateCamera is
        // called, without waiting on any animation callback.
        rvaMap.animateCamera(RVCameraUpdateFactory.newLatLngZoom(
                new RVLatLng(rvaMap, location.getLatitude(), location.getLongitude()), H5MapContainer.SCALE_DEFAULT));
        callback.sendSuccess();
        RVLogger.d("RVEmbedMapView", "moveToLocation: " + location.getLatitude() + " " + location.getLongitude());
    }

    protected boolean authLocation(final H5MapContainer mapContainer,
                                   final H5DataCallback<JSONObject> callback) {
        // With the config flag off, the caller proceeds with no auth step. With it on, the bridge
        // call is made on every first call, whatever the current permission state.
        if (!mapContainer.configController.isMapAuthLocationEnabled()) {
            return false;
        }
        if (mapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "start authLocation");
        }
        try {
            // The bridge call is posted to the main handler, so authLocation returns true before
            // any result arrives; true means only that the post succeeded.
            mapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // LBS mode uses getCurrentLocation as the auth call; otherwise
                        // authMapLocation is used.
                        String locationApiName = mapContainer.configController.isMapAuthLocationByLbs()
                                ? "getCurrentLocation" : "authMapLocation";
                        Page page = mapContainer.getPage();
                        // Empty params and a freshly generated unique id, addressed to the
                        // container's page.
                        NativeCallContext callContext = new NativeCallContext.Builder()
                                .node(page)
                                .name(locationApiName)
                                .params(new JSONObject())
                                .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                .build();
                        SendToNativeCallback listener = new SendToNativeCallback() {
                            @Override
                            public void onCallback(final JSONObject data, boolean isKeep) {
                                if (mapContainer.debuggable) {
                                    RVLogger.d("RVEmbedMapView", "authLocation: " + data);
                                }
                                // A missing error counts as 0. Codes 5, 2001 and 2002 give
                                // callback null. Every other value passes data through, so the
                                // caller goes on to move the camera.
                                int error = JSONUtils.getInt(data, "error", 0);
                                if (error == 5 || error == 2001 || error == ERROR_CODE_SILENT_DENY) {
                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                    // Both outcomes are delivered on the main thread.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(null);
                                            }
                                        }
                                    });
                                } else {
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.callback(data);
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        DefaultApiContext apiContext = new DefaultApiContext(page, callContext.getPluginId());
                        apiContext.callBridgeApi(callContext, listener, true);
                    } catch (Throwable th) {
                        // Failures while building or sending the call are only logged here.
                        RVLogger.e("RVEmbedMapView", th);
                    }
                }
            });
            return true;
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
            // If posting fails, false lets the caller continue without auth.
            return false;
        }
    }
}
