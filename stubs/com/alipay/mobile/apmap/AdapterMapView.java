package com.alipay.mobile.apmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.map.model.LatLonPoint;

/**
 * Stand-in for the map adapter SDK's map view. The maps engine is a host: this view draws no map
 * and only keeps the point the camera was last moved to.
 */
public class AdapterMapView extends FrameLayout {
    private LatLonPoint mCameraTarget;

    public AdapterMapView(Context context) {
        super(context);
    }

    public AdapterMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void moveCamera(LatLonPoint target) {
        mCameraTarget = target;
    }
}
