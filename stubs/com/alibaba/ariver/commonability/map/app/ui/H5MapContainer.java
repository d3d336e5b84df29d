package com.alibaba.ariver.commonability.map.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;

/**
 * Stand-in for the mini-app map component embedded in a page: its map (the map SDK renders it, a
 * host; here a plain view and a map that keeps its camera) and its controllers.
 */
public class H5MapContainer {
    public static final float SCALE_DEFAULT = 16f;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ReportController reportController = new ReportController();
    public final IncludePointsController includePointsController = new IncludePointsController();
    public final RenderController renderController = new RenderController();
    public final LocationController locationController = new LocationController();
    public final ConfigController configController = new ConfigController();
    public boolean debuggable;

    private final Page page;
    private final View mapView;
    private final RVAMap map = new RVAMap();

    public H5MapContainer(Context context, Page page) {
        this.page = page;
        this.mapView = new FrameLayout(context);
    }

    public View getMapView() {
        return mapView;
    }

    public RVAMap getMap() {
        return map;
    }

    public Page getPage() {
        return page;
    }
}
