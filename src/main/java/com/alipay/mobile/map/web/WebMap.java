/*
 * Keeps the native-side model of a map drawn by a web page and mirrors it to that page as named
 * commands sent through mMapView.sendToWeb. Settings and overlays set before onMapCreate are only
 * recorded in fields and ID-keyed maps, and onMapCreate later sends them all in one pass. Camera
 * moves made before onMapLoad wait in a queue that drops conflicting entries, and the queue is
 * flushed when the map is created or loaded. Location updates start only once the view is attached
 * to a window and the map has loaded, in whichever order those two events arrive.
 */
package com.alipay.mobile.map.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.map.web.core.WebBridge;
import com.alipay.mobile.map.web.core.WebCallback;
import com.alipay.mobile.map.web.core.WebLog;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.Circle;
import com.alipay.mobile.map.web.model.CircleOptions;
import com.alipay.mobile.map.web.model.GroundOverlay;
import com.alipay.mobile.map.web.model.GroundOverlayOptions;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.model.MarkerOptions;
import com.alipay.mobile.map.web.model.Polygon;
import com.alipay.mobile.map.web.model.PolygonOptions;
import com.alipay.mobile.map.web.model.Polyline;
import com.alipay.mobile.map.web.model.PolylineOptions;
import com.alipay.mobile.map.web.model.TileOverlay;
import com.alipay.mobile.map.web.model.TileOverlayOptions;
import com.alipay.mobile.map.web.tools.BitmapUtils;
import com.alipay.mobile.map.web.tools.ColorUtils;
import com.alipay.mobile.map.web.tools.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 虚拟地图对象
 */
public class WebMap {

    /**
     * Host part of the https URLs handed to the web page in place of image data; each URL is
     * suffixed with the object ID as the id query parameter.
     */
    public static final String DOMAIN = "web-map";

    private static final String TAG = "WebMap";

    /**
     * Stored in mMapType and sent as is under mapType; onMapCreate sends no map.setMapType command
     * while the type is still MAP_TYPE_NORMAL.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /**
     * Used by getCameraPosition when no position has been set: zoom 16 at latitude 39.9, longitude
     * 116.39, with both remaining CameraPosition arguments zero.
     */
    public static final float ZOOM_DEFAULT = 16;
    public static final double LATITUDE_DEFAULT = 39.9;
    public static final double LONGITUDE_DEFAULT = 116.39;

    private WebMapView mMapView;

    private UiSettings mUiSettings;

    /**
     * Set once by onMapCreate; until then setters and add methods only record state, which
     * onMapCreate pushes to the web side.
     */
    private boolean mMapCreated;

    /**
     * Boxed so that null means never set, in which case onMapCreate sends no map.showMapText
     * command at all; mTrafficEnabled below follows the same rule.
     */
    private Boolean mShowMapText;

    private Boolean mTrafficEnabled;

    private int mMapType = MAP_TYPE_NORMAL;

    /**
     * Volatile so the double-checked lazy default in getCameraPosition is published safely across
     * threads; setCameraPosition replaces it as a whole object.
     */
    private volatile CameraPosition mCameraPosition;

    // 当前地图可视范围，用于筛选屏幕内的 marker
    private LatLngBounds mBounds;

    /**
     * Camera moves requested before onMapLoad; a copy-on-write list lets moveCamera remove entries
     * while iterating, because each iterator walks a snapshot and never throws on concurrent
     * change.
     */
    private List<MoveCameraAction> mMoveCameraActions = new CopyOnWriteArrayList<>();

    private static class MoveCameraAction {
        public CameraUpdate cameraUpdate;
        public WebCallback callback;

        public MoveCameraAction(CameraUpdate cameraUpdate, WebCallback callback) {
            this.cameraUpdate = cameraUpdate;
            this.callback = callback;
        }
    }

    /**
     * Created lazily by getProjection and reused afterwards.
     */
    private Projection mProjection;

    /**
     * Each overlay kind is keyed by its object ID: add methods put, onRemove removes, and an
     * object with an ID already present replaces the old entry.
     */
    private final Map<String, Marker> mMarkerMap = new ConcurrentHashMap<>();
    private final Map<String, Polyline> mPolylineMap = new ConcurrentHashMap<>();
    private final Map<String, GroundOverlay> mGroundOverlayMap = new ConcurrentHashMap<>();
    private final Map<String, Circle> mCircleMap = new ConcurrentHashMap<>();
    private final Map<String, Polygon> mPolygonMap = new ConcurrentHashMap<>();
    private final Map<String, TileOverlay> mTileOverlayMap = new ConcurrentHashMap<>();

    private LocationSource mLocationSource;
    /**
     * Built by setLocationSource and passed to LocationSource.activate.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;

    /**
     * Together with mMapLoaded this gates location activation: onAttachedToWindow and onMapLoad
     * each activate only if the other has already happened.
     */
    private boolean mAttachedToWindow;

    /**
     * Set once by onMapLoad and separate from mMapCreated; while it is false moveCamera queues
     * instead of sending.
     */
    private boolean mMapLoaded;

    private OnMapLoadedListener mOnMapLoadedListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    public static final String PATH_MARKER_INFO_WINDOW = "/marker/infoWindow";
    public static final String PATH_MARKER_ICON = "/marker/icon";
    public static final String URL_MARKER_INFO_WINDOW = "https://" + DOMAIN + PATH_MARKER_INFO_WINDOW;
    public static final String URL_MARKER_ICON = "https://" + DOMAIN + PATH_MARKER_ICON;

    public static final String PATH_GROUND_OVERLAY_IMAGE = "/groundOverlay/image";
    public static final String URL_GROUND_OVERLAY_IMAGE = "https://" + DOMAIN + PATH_GROUND_OVERLAY_IMAGE;

    public WebMap(WebMapView mapView) {
        mMapView = mapView;
    }

    public Context getContext() {
        // Returns null when no map view was given.
        return mMapView != null ? mMapView.getContext() : null;
    }

    /**
     * Child index used when inserting the marker layer into mMapView, so it lands after child 0
     * and before any children already at index 1 or later.
     */
    private static final int INDEX_MARKER_LAYER = 1;
    private FrameLayout mMarkerLayer;

    public boolean hasMarkerLayer() {
        // Lets callers test for the layer without the side effect of creating it, which
        // getMarkerLayer has.
        return mMarkerLayer != null;
    }

    public FrameLayout getMarkerLayer() {
        // Created on first call as a full-size FrameLayout and added to the map view once; later
        // calls return the same instance.
        if (mMarkerLayer == null) {
            mMarkerLayer = new FrameLayout(mMapView.getContext());
            mMarkerLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mMapView.addView(mMarkerLayer, INDEX_MARKER_LAYER);
        }
        return mMarkerLayer;
    }

    public void sendToWeb(String command, JSONObject jsonObject, WebCallback callback) {
        // Passes straight through to the view and does not wait for onMapCreate, unlike the add
        // methods.
        mMapView.sendToWeb(command, jsonObject, callback);
    }

    /**
     * 地图设置
     */
    public UiSettings getUiSettings() {
        // getUiSettings never calls setMap itself; only onMapCreate binds the instance, so an
        // instance created after onMapCreate is not bound by the code here.
        if (mUiSettings == null) {
            mUiSettings = new UiSettings();
        }
        return mUiSettings;
    }

    public void onMapCreate() {
        // Repeated calls return at once, so recorded state is sent to the web side a single time.
        if (mMapCreated) {
            return;
        }

        mMapCreated = true;

        // Sent in a fixed order: UI settings, map text, traffic, map type, queued camera moves,
        // then markers, polylines, ground overlays, circles, polygons and tile overlays.
        if (mUiSettings != null) {
            mUiSettings.setMap(this);
            mUiSettings.onMapCreate();
        }

        if (mShowMapText != null) {
            setShowMapTextToWeb();
        }

        if (mTrafficEnabled != null) {
            setTrafficEnabledToWeb();
        }

        if (mMapType != MAP_TYPE_NORMAL) {
            setMapTypeToWeb();
        }

        // Queued camera actions are replayed here and in onMapLoad; the queue is emptied after each
        // replay, so an action reaches the web side only once.
        for (MoveCameraAction action : mMoveCameraActions) {
            moveCameraToWeb(action.cameraUpdate, action.callback);
        }
        mMoveCameraActions.clear();

        for (Map.Entry<String, Marker> entry : mMarkerMap.entrySet()) {
            Marker marker = entry.getValue();
            // setMap is called on each object before it is sent, which is deferred from its add
            // method when the map did not exist yet.
            marker.setMap(this);
            addMarkerToWeb(marker);

            // Runs after addMarkerToWeb, so the info-window command follows the map.addMarker
            // command for the same marker.
            if (marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }

        for (Map.Entry<String, Polyline> entry : mPolylineMap.entrySet()) {
            Polyline polyline = entry.getValue();
            polyline.setMap(this);
            addPolylineToWeb(polyline);
        }

        for (Map.Entry<String, GroundOverlay> entry : mGroundOverlayMap.entrySet()) {
            GroundOverlay groundOverlay = entry.getValue();
            groundOverlay.setMap(this);
            addGroundOverlayToWeb(groundOverlay);
        }

        for (Map.Entry<String, Circle> entry : mCircleMap.entrySet()) {
            Circle circle = entry.getValue();
            circle.setMap(this);
            addCircleToWeb(circle);
        }

        for (Map.Entry<String, Polygon> entry : mPolygonMap.entrySet()) {
            Polygon polygon = entry.getValue();
            polygon.setMap(this);
            addPolygonToWeb(polygon);
        }

        for (Map.Entry<String, TileOverlay> entry : mTileOverlayMap.entrySet()) {
            TileOverlay tileOverlay = entry.getValue();
            tileOverlay.setMap(this);
            addTileOverlayToWeb(tileOverlay);
        }
    }

    /**
     * 底图文字标注
     */
    public void showMapText(boolean isShow) {
        // Stored first so a call made before creation still takes effect when onMapCreate sends
        // it.
        mShowMapText = isShow;
        if (mMapCreated) {
            setShowMapTextToWeb();
        }
    }

    private void setShowMapTextToWeb() {
        JSONObject args = new JSONObject();
        args.put("showMapText", mShowMapText);
        mMapView.sendToWeb("map.showMapText", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "showMapText: onComplete -> " + result);
            }
        });
    }

    /**
     * 交通设置
     */
    public void setTrafficEnabled(boolean isShow) {
        mTrafficEnabled = isShow;
        if (mMapCreated) {
            setTrafficEnabledToWeb();
        }
    }

    private void setTrafficEnabledToWeb() {
        JSONObject args = new JSONObject();
        // The argument key is setTrafficEnabled, matching the command suffix rather than a field
        // name.
        args.put("setTrafficEnabled", mTrafficEnabled);
        mMapView.sendToWeb("map.setTrafficEnabled", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "setTrafficEnabled: onComplete -> " + result);
            }
        });
    }

    /**
     * 获取屏幕坐标和经纬度坐标转换对象
     */
    public Projection getProjection() {
        if (mProjection == null) {
            mProjection = new Projection(mMapView);
        }
        return mProjection;
    }

    /**
     * 获取当前可视区域内地图中心点的坐标和缩放级别。
     */
    public CameraPosition getCameraPosition() {
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each installing a default; once any position is set the lock is never taken.
        if (mCameraPosition == null) {
            synchronized (this) {
                if (mCameraPosition == null) {
                    mCameraPosition = new CameraPosition(new LatLng(LATITUDE_DEFAULT, LONGITUDE_DEFAULT), ZOOM_DEFAULT, 0, 0);
                }
            }
        }
        return mCameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        // A null argument is ignored and the previous position is kept.
        if (cameraPosition != null) {
            mCameraPosition = cameraPosition;
        }
    }

    /**
     * 设置地图可视范围边界。
     *
     * @param bounds 地图范围边界
     */
    public void setBounds(LatLngBounds bounds) {
        // Only stored; getMapScreenMarkers reads it, and while it is null that method returns an
        // empty list.
        mBounds = bounds;
    }

    /**
     * 更改地图可视区域。
     */
    public void moveCamera(CameraUpdate cameraUpdate) {
        moveCamera(cameraUpdate, null);
    }

    protected void moveCamera(CameraUpdate cameraUpdate, WebCallback callback) {
        // After load the move goes out immediately; before load it is queued after conflicting
        // queued moves are dropped.
        if (mMapLoaded) {
            moveCameraToWeb(cameraUpdate, callback);
        } else {
            CameraUpdate.Type type = cameraUpdate.type;
            for (MoveCameraAction action : mMoveCameraActions) {
                // A new newCameraPosition or newLatLngBoundsWithSize drops every queued move,
                // while changeCenter or zoomTo drops only queued moves of the same type. Example:
                // with queue [changeCenter A, zoomTo B], zoomTo C gives [changeCenter A, zoomTo
                // C], and a following newCameraPosition D gives [D].
                boolean cancel = type == action.cameraUpdate.type ||
                        type == CameraUpdate.Type.newCameraPosition ||
                        type == CameraUpdate.Type.newLatLngBoundsWithSize;
                if (cancel) {
                    WebLog.d(TAG, "remove moveCamera action for conflict: " + action.cameraUpdate.type);
                    // Removing during the for-each is allowed because the CopyOnWriteArrayList
                    // iterator keeps reading its own snapshot.
                    mMoveCameraActions.remove(action);

                    // A dropped move's callback still receives onComplete with an empty
                    // JSONObject, so through animateCamera a displaced animation reports onFinish,
                    // not onCancel.
                    if (action.callback != null) {
                        WebLog.d(TAG, "remove moveCamera action for conflict with callback");
                        //TODO: onComplete or onCancel
                        action.callback.onComplete(new JSONObject());
                    }
                }
            }

            // Appended last, so replay keeps the request order of the moves that survive.
            mMoveCameraActions.add(new MoveCameraAction(cameraUpdate, callback));
        }
    }

    private void moveCameraToWeb(CameraUpdate cameraUpdate, WebCallback callback) {
        String objName = null;
        JSONObject args = new JSONObject();
        // newCameraPosition sends center and zoom, newLatLngBoundsWithSize sends the bounds plus
        // four paddings, changeCenter only the center, and zoomTo only the zoom.
        switch (cameraUpdate.type) {
            case newCameraPosition:
                objName = "map.moveCamera.newCameraPosition";
                args.put("lat", cameraUpdate.target.latitude);
                args.put("lng", cameraUpdate.target.longitude);
                args.put("zoom", cameraUpdate.zoom);
                break;

            case newLatLngBoundsWithSize:
                objName = "map.moveCamera.newLatLngBoundsWithSize";
                args.put("bounds", JsonUtils.toJSON(cameraUpdate.bounds));
                args.put("paddingLeft", cameraUpdate.paddingLeft);
                args.put("paddingRight", cameraUpdate.paddingRight);
                args.put("paddingTop", cameraUpdate.paddingTop);
                args.put("paddingBottom", cameraUpdate.paddingBottom);
                break;

            case changeCenter:
                objName = "map.moveCamera.changeCenter";
                args.put("lat", cameraUpdate.target.latitude);
                args.put("lng", cameraUpdate.target.longitude);
                break;

            case zoomTo:
                objName = "map.moveCamera.zoomTo";
                args.put("zoom", cameraUpdate.zoom);
                break;
        }

        // A type not handled by the switch leaves objName null; the move is logged and dropped,
        // and its callback is never invoked.
        if (TextUtils.isEmpty(objName)) {
            WebLog.e(TAG, "unknown operation type for move camera");
            return;
        }

        // A null callback is replaced by one that only logs, so sendToWeb always receives a
        // callback.
        if (callback == null) {
            callback = new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    WebLog.d(TAG, "moveCamera: onComplete -> " + result);
                }
            };
        }

        mMapView.sendToWeb(objName, args, callback);
    }

    /**
     * 以动画的形式更改地图可视区域。
     */
    public void animateCamera(CameraUpdate cameraUpdate) {
        moveCamera(cameraUpdate);
    }

    /**
     * 以动画的形式更改地图可视区域。
     */
    public void animateCamera(CameraUpdate cameraUpdate, final CancelableCallback callback) {
        WebCallback webCallback = null;
        // Web completion is mapped to CancelableCallback.onFinish; with a null callback null is
        // passed on, and moveCameraToWeb then substitutes its logging callback.
        if (callback != null) {
            webCallback = new WebCallback() {
                @Override
                public void onComplete(JSONObject result) {
                    callback.onFinish();
                }
            };
        }

        moveCamera(cameraUpdate, webCallback);
    }

    /**
     * 以动画的形式更改地图可视区域。
     *
     * @param durationMs 动画持续时间。此参数无效。
     */
    public void animateCamera(CameraUpdate cameraUpdate, long durationMs, CancelableCallback callback) {
        // TODO: to add duration
        WebLog.d(TAG, "animateCamera with duration: " + durationMs);
        animateCamera(cameraUpdate, callback);
    }

    /**
     * 停止地图动画。
     */
    public void stopAnimation() {
        // TODO: to add stop animation
        WebLog.d(TAG, "stopAnimation");
    }

    /**
     * 在地图上添加 marker 。
     */
    public Marker addMarker(MarkerOptions options) {
        // The marker is stored before any web call so onMapCreate can send it later; setMap and
        // the web command happen here only once the map exists. The other add methods follow the
        // same pattern.
        Marker marker = new Marker(options);
        mMarkerMap.put(marker.getId(), marker);

        if (mMapCreated) {
            marker.setMap(this);
            addMarkerToWeb(marker);
        }

        return marker;
    }

    private void addMarkerToWeb(Marker marker) {
        // The anchor values from getAnchorU and getAnchorV go out as anchorX and anchorY, and the
        // icon is sent as a URL carrying the marker ID, not as image data.
        JSONObject args = new JSONObject();
        args.put("id", marker.getId());
        args.put("visible", marker.isVisible());
        args.put("width", marker.getWidth());
        args.put("height", marker.getHeight());
        args.put("lat", marker.getPosition().latitude);
        args.put("lng", marker.getPosition().longitude);
        args.put("icon", URL_MARKER_ICON + "?id=" + marker.getId());
        args.put("title", marker.getTitle());
        args.put("snippet", marker.getSnippet());
        args.put("zIndex", marker.getZIndex());
        args.put("anchorX", marker.getAnchorU());
        args.put("anchorY", marker.getAnchorV());
        args.put("visible", marker.isVisible());

        mMapView.sendToWeb("map.addMarker", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addMarker: onComplete -> " + result);
            }
        });
    }

    public void onRemove(Marker marker) {
        // Drops only the local record; no web command is sent from here, and the other onRemove
        // overloads behave the same way.
        mMarkerMap.remove(marker.getId());
    }

    public Marker findMarkerById(String id) {
        // Returns null for an ID that was never added or has been removed.
        return mMarkerMap.get(id);
    }

    /**
     * 在地图上添加 polyline
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylineMap.put(polyline.getId(), polyline);

        if (mMapCreated) {
            polyline.setMap(this);
            addPolylineToWeb(polyline);
        }

        return polyline;
    }

    private void addPolylineToWeb(Polyline polyline) {
        JSONObject args = new JSONObject();
        args.put("id", polyline.getId());
        args.put("visible", polyline.isVisible());
        // The points go through JsonUtils, and the single int color is split by ColorUtils into a
        // hex color string and a separate opacity value.
        args.put("points", JsonUtils.toJSON(polyline.getPoints()));
        args.put("zIndex", polyline.getZIndex());
        args.put("width", polyline.getWidth());
        args.put("color", ColorUtils.getHexColor(polyline.getColor()));
        args.put("opacity", ColorUtils.getOpacity(polyline.getColor()));
        args.put("dottedLine", polyline.isDottedLine());

        mMapView.sendToWeb("map.addPolyline", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addPolyline: onComplete -> " + result);
            }
        });
    }

    public void onRemove(Polyline polyline) {
        mPolylineMap.remove(polyline.getId());
    }

    /**
     * 设置地图的显示范围。
     */
    public void setMapStatusLimits(LatLngBounds latlngBounds) {
        // Sent immediately whether or not the map is created, and not stored for replay; a null
        // bounds sends an args object with no bounds key.
        JSONObject args = new JSONObject();
        if (latlngBounds != null) {
            args.put("bounds", JsonUtils.toJSON(latlngBounds));
        }
        mMapView.sendToWeb("map.setMapStatusLimits", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "setMapStatusLimits: onComplete -> " + result);
            }
        });
    }

    public final int getMapType() {
        return mMapType;
    }

    public final void setMapType(int mapType) {
        // Any int is accepted without a range check and is sent unchanged to the web side.
        mMapType = mapType;
        if (mMapCreated) {
            setMapTypeToWeb();
        }
    }

    private void setMapTypeToWeb() {
        JSONObject args = new JSONObject();
        args.put("mapType", mMapType);
        mMapView.sendToWeb("map.setMapType", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "setMapType: onComplete -> " + result);
            }
        });
    }

    /**
     * 在地图上添加一个图层对象。
     */
    public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay groundOverlay = new GroundOverlay(options);
        mGroundOverlayMap.put(groundOverlay.getId(), groundOverlay);

        if (mMapCreated) {
            groundOverlay.setMap(this);
            addGroundOverlayToWeb(groundOverlay);
        }

        return groundOverlay;
    }

    private void addGroundOverlayToWeb(GroundOverlay groundOverlay) {
        JSONObject args = new JSONObject();
        args.put("id", groundOverlay.getId());
        args.put("visible", groundOverlay.isVisible());
        // Built like the marker icon URL, from URL_GROUND_OVERLAY_IMAGE plus "?id=" and the
        // overlay ID.
        args.put("image", URL_GROUND_OVERLAY_IMAGE + "?id=" + groundOverlay.getId());
        args.put("positionFromBounds", JsonUtils.toJSON(groundOverlay.getPositionFromBounds()));
        args.put("zIndex", groundOverlay.getZIndex());
        args.put("transparency", groundOverlay.getTransparency());

        mMapView.sendToWeb("map.addGroundOverlay", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addGroundOverlay: onComplete -> " + result);
            }
        });
    }

    public void onRemove(GroundOverlay groundOverlay) {
        mGroundOverlayMap.remove(groundOverlay.getId());
    }

    public GroundOverlay findGroundOverlayById(String id) {
        return mGroundOverlayMap.get(id);
    }

    /**
     * 添加圆。
     */
    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircleMap.put(circle.getId(), circle);

        if (mMapCreated) {
            circle.setMap(this);
            addCircleToWeb(circle);
        }

        return circle;
    }

    private void addCircleToWeb(Circle circle) {
        // The center is split into separate lat and lng fields, and the stroke and fill colors
        // each become a hex color plus an opacity pair.
        JSONObject args = new JSONObject();
        args.put("id", circle.getId());
        args.put("lng", circle.getCenter().longitude);
        args.put("lat", circle.getCenter().latitude);
        args.put("strokeWidth", circle.getStrokeWidth());
        args.put("strokeColor", ColorUtils.getHexColor(circle.getStrokeColor()));
        args.put("strokeOpacity", ColorUtils.getOpacity(circle.getStrokeColor()));
        args.put("fillColor", ColorUtils.getHexColor(circle.getFillColor()));
        args.put("fillOpacity", ColorUtils.getOpacity(circle.getFillColor()));
        args.put("radius", circle.getRadius());

        mMapView.sendToWeb("map.addCircle", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addCircle: onComplete -> " + result);
            }
        });
    }

    public void onRemove(Circle circle) {
        mCircleMap.remove(circle.getId());
    }

    /**
     * 添加多边形。
     */
    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygonMap.put(polygon.getId(), polygon);

        if (mMapCreated) {
            polygon.setMap(this);
            addPolygonToWeb(polygon);
        }

        return polygon;
    }

    private void addPolygonToWeb(Polygon polygon) {
        // Same color split as circles, with the point list serialized through JsonUtils as
        // polylines do.
        JSONObject args = new JSONObject();
        args.put("id", polygon.getId());
        args.put("visible", polygon.isVisible());
        args.put("points", JsonUtils.toJSON(polygon.getPoints()));
        args.put("strokeWidth", polygon.getStrokeWidth());
        args.put("strokeColor", ColorUtils.getHexColor(polygon.getStrokeColor()));
        args.put("strokeOpacity", ColorUtils.getOpacity(polygon.getStrokeColor()));
        args.put("fillColor", ColorUtils.getHexColor(polygon.getFillColor()));
        args.put("fillOpacity", ColorUtils.getOpacity(polygon.getFillColor()));

        mMapView.sendToWeb("map.addPolygon", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addPolygon: onComplete -> " + result);
            }
        });
    }

    public void onRemove(Polygon polygon) {
        mPolygonMap.remove(polygon.getId());
    }

    /**
     * 添加瓦片图层。
     */
    public final TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay tileOverlay = new TileOverlay(options);
        mTileOverlayMap.put(tileOverlay.getId(), tileOverlay);

        if (mMapCreated) {
            tileOverlay.setMap(this);
            addTileOverlayToWeb(tileOverlay);
        }

        return tileOverlay;
    }

    private void addTileOverlayToWeb(TileOverlay tileOverlay) {
        // Only the ID and zIndex are sent for a tile overlay.
        JSONObject args = new JSONObject();
        args.put("id", tileOverlay.getId());
        args.put("zIndex", tileOverlay.getZIndex());

        mMapView.sendToWeb("map.addTileOverlay", args, new WebCallback() {
            @Override
            public void onComplete(JSONObject result) {
                WebLog.d(TAG, "addTileOverlay: onComplete -> " + result);
            }
        });
    }

    public void onRemove(TileOverlay tileOverlay) {
        mTileOverlayMap.remove(tileOverlay.getId());
    }

    public TileOverlay findTileOverlayById(String id) {
        return mTileOverlayMap.get(id);
    }

    /**
     * 被加载完成监听
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    /**
     * 地图状态改变监听
     */
    public OnCameraChangeListener getOnCameraChangeListener() {
        return mOnCameraChangeListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * 地图点击事件监听
     */
    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mOnMapClickListener = listener;
    }

    /**
     * 点击 Marker 的监听
     */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.mOnMarkerClickListener = listener;
    }

    /**
     * 点击信息窗口的监听
     */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.mOnInfoWindowClickListener = listener;
    }

    /**
     * 设置 InfoWindow 的 Adapter
     */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.mInfoWindowAdapter = adapter;
    }

    /**
     * 系统定位信息提供接口
     */
    public LocationSource getLocationSource() {
        return mLocationSource;
    }

    public final void setLocationSource(LocationSource locationSource) {
        // The listener is built only for a non-null source and only logs; passing null clears the
        // source but leaves the old listener. No activate call is made here, only in
        // onAttachedToWindow or onMapLoad.
        mLocationSource = locationSource;
        if (locationSource != null) {
            mOnLocationChangedListener = new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    WebLog.d(TAG, "onLocationChanged");
                }
            };
        }
    }

    void onAttachedToWindow() {
        // Activation happens here only when the map has already loaded; otherwise onMapLoad
        // performs it once loading finishes.
        mAttachedToWindow = true;
        if (mMapLoaded && mLocationSource != null) {
            mLocationSource.activate(mOnLocationChangedListener);
        }
    }

    void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // Deactivates whenever a source is set, even if the map never loaded and activate was
        // never called.
        if (mLocationSource != null) {
            mLocationSource.deactivate();
        }
    }

    public void onMapLoad() {
        // Repeated calls return at once, so the listener and location activation run a single
        // time.
        if (mMapLoaded) {
            return;
        }

        mMapLoaded = true;

        // Queued moves are flushed before the loaded listener runs, so moves requested earlier are
        // already sent when onMapLoaded fires.
        for (MoveCameraAction action : mMoveCameraActions) {
            moveCameraToWeb(action.cameraUpdate, action.callback);
        }
        mMoveCameraActions.clear();

        if (mOnMapLoadedListener != null) {
            mOnMapLoadedListener.onMapLoaded();
        }

        if (mAttachedToWindow && mLocationSource != null) {
            mLocationSource.activate(mOnLocationChangedListener);
        }
    }

    /**
     * 获取当前地图视野范围内的所有 {@link Marker} 。
     *
     * @return {@link Marker} 的集合。
     */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<Marker>();
        // mBounds is copied to a local so a concurrent setBounds cannot swap it partway through
        // the loop; the result contains each marker whose position the bounds contain.
        LatLngBounds bounds = mBounds;

        if (bounds != null) {
            for (Map.Entry<String, Marker> entry : mMarkerMap.entrySet()) {
                Marker marker = entry.getValue();
                if (bounds.contains(marker.getPosition())) {
                    list.add(marker);
                }
            }
        }

        return list;
    }

    /**
     * 清空地图上所有已经标注的 marker 等信息
     */
    public void clear() {
        // Each object's remove runs first and the map is cleared afterwards; the ConcurrentHashMap
        // iterator tolerates entries vanishing mid-loop, and the final clear empties the map
        // whatever remove does.
        for (Map.Entry<String, Marker> entry : mMarkerMap.entrySet()) {
            entry.getValue().remove();
        }
        mMarkerMap.clear();

        for (Map.Entry<String, Polyline> entry : mPolylineMap.entrySet()) {
            entry.getValue().remove();
        }
        mPolylineMap.clear();

        for (Map.Entry<String, GroundOverlay> entry : mGroundOverlayMap.entrySet()) {
            entry.getValue().remove();
        }
        mGroundOverlayMap.clear();

        for (Map.Entry<String, Circle> entry : mCircleMap.entrySet()) {
            entry.getValue().remove();
        }
        mCircleMap.clear();

        for (Map.Entry<String, Polygon> entry : mPolygonMap.entrySet()) {
            entry.getValue().remove();
        }
        mPolygonMap.clear();

        for (Map.Entry<String, TileOverlay> entry : mTileOverlayMap.entrySet()) {
            entry.getValue().remove();
        }
        mTileOverlayMap.clear();
    }

    /**
     * 截屏回调接口。
     */
    public interface OnMapScreenShotListener {

        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    /**
     * 获取当前地图截图。
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // A null listener makes this a no-op. The view is drawn on the AsyncTask pool thread and
        // the bitmap is delivered on the main handler; a throw while drawing is logged and the
        // listener is never called.
        if (listener != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = BitmapUtils.draw(mMapView);
                        WebBridge.MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Errors thrown by the listener are logged so they do not
                                    // escape the posted Runnable.
                                    listener.onMapScreenShot(bitmap);
                                } catch (Throwable t) {
                                    WebLog.e(TAG, t);
                                }
                            }
                        });
                    } catch (Throwable t) {
                        WebLog.e(TAG, t);
                    }
                }
            });
        }
    }

    public static interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public static interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public static interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public static interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public static interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public static interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    /**
     * animateCamera calls onFinish when the web side completes a move or when a queued move is
     * displaced by a conflicting one.
     */
    public static interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
