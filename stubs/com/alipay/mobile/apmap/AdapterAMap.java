package com.alipay.mobile.apmap;

import android.graphics.Bitmap;

import com.alipay.mobile.apmap.model.AdapterCameraPosition;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;

/**
 * Stand-in for the map adapter SDK's map. The maps engine is a host: nothing is drawn; the map
 * keeps its camera, and a camera move is reported to the camera listener as a change
 * and a finished change, as the engine does after a move.
 */
public class AdapterAMap {
    public interface OnAdapterCameraChangeListener {
        void onCameraChange(AdapterCameraPosition position);

        void onCameraChangeFinish(AdapterCameraPosition position);
    }

    public interface OnAdapterMapClickListener {
        void onMapClick(com.alipay.mobile.apmap.model.AdapterLatLng latLng);
    }

    public interface OnAdapterMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final AdapterUiSettings uiSettings = new AdapterUiSettings();
    private OnAdapterCameraChangeListener cameraChangeListener;
    private AdapterCameraPosition cameraPosition = new AdapterCameraPosition(null, 10);

    public void setOnCameraChangeListener(OnAdapterCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public AdapterUiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(AdapterCameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public AdapterMarker addMarker(AdapterMarkerOptions options) {
        return new AdapterMarker(this, options);
    }

    /** Clears what the map draws; nothing is drawn here. */
    public void clear() {
    }

    /** Nothing is drawn, so there is no picture: the listener gets none. */
    public void getMapScreenShot(OnAdapterMapScreenShotListener listener) {
        listener.onMapScreenShot(null);
    }
}
