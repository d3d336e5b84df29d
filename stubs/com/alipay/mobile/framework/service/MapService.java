package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.map.widget.APMapView;

/** Stand-in for the map host's service: it hands out map views; the maps engine is a host, so the view is a blank one. */
public class MapService extends ExternalService {
    public APMapView getMapView(Context context) {
        return new APMapView.Blank(context);
    }
}
