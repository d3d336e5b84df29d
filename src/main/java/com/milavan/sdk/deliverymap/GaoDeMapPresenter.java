/*
 * Drives an AMap map that shows one marker per order group with coordinates, and keeps those
 * markers in step with the order cards in DeliveryMapActivity. Data comes from loadData, whose UI
 * callback replaces mOrderGroupListWrap, rebuilds markerList through initMarkers and re-applies
 * any stored filter. Each finished camera move calls showMarker, which styles every marker by zoom
 * as a plain pin or as a one- or two-line bubble. Selection lives in lastMarker and
 * lastMarkerIndex, and shownMarkerArray flags which orderList positions are shown; clicks,
 * filtering, restoring and order inserts all update this shared state. intMap must run before
 * start, and initLocation before the map calls activate, because activate uses the client that
 * initLocation creates.
 */
package com.milavan.sdk.deliverymap;

import android.graphics.Color;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.ActivityUrlsDomain;
import com.milavan.sdk.deliverymap.domain.MapResponseData;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliverymap.domain.OrderGroupListWrap;
import com.milavan.sdk.deliverymap.network.ActivityUrlsParam;
import com.milavan.sdk.deliverymap.network.MapGroupOrderParam;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListFragment;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

/**
 * Serves as the view's presenter and also as the map's location source, marker-click listener and
 * camera listener, so the map calls back into this object directly.
 */
public class GaoDeMapPresenter implements MapContract.MapPresenter, AMapLocationListener, LocationSource, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {
    private static final String TAG = GaoDeMapPresenter.class.getSimpleName();
    /**
     * Zoom thresholds used by showMarker and setMarkerView: bubbles only above 11, plain pins from
     * 7 up to 11, a single pin below 7, and 14 for programmatic centring. At exactly 11,
     * showMarker calls showCompleteInfoWindow, but setMarkerView needs more than 11, so the
     * markers still get plain pins.
     */
    private static final int COMPLETE_MARKER_ZOOM = 11;
    private static final int ONE_MARKER_ZOOM = 7;
    private static final int DEFAULT_ZOOM = 14;

    private MapContract.MapView mMapView;
    private AppCompatActivity mContext;
    /**
     * Holds markers in orderList order, skipping groups with null coordinates, so the k-th marker
     * belongs to the k-th group that has coordinates; getMarkerIndex depends on this order.
     */
    private List<Marker> markerList = new ArrayList<>();

    private Marker lastMarker;
    /**
     * Indexed by orderList position: 1 when that group's marker is shown and 0 when it is filtered
     * out or never added. It is reallocated by initMarkers and set to null by refreshMap until the
     * next load succeeds.
     */
    private int[] shownMarkerArray;
    /**
     * Holder index of the selected marker, which is also the card position passed to the view;
     * filtering shifts it down and restoring shifts it up.
     */
    private int lastMarkerIndex;
    /**
     * Set only by showMarker. It stays 0 until the first camera-change callback, so until then
     * onMarkerClick returns false and changeMarker does nothing.
     */
    private float currentZoom;

    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * In seconds; initLocation multiplies it by 1000, giving a 10-second update interval.
     */
    private static final long LOCATION_INTERVAL = 10;
    private AMap mMap;
    /**
     * Replaced by the response on every successful load, so it can become null when the response
     * carries no group list.
     */
    public OrderGroupListWrap mOrderGroupListWrap = new OrderGroupListWrap();
    /**
     * Stops refreshMap from starting a second load; both the success and the error callbacks of
     * loadData clear it.
     */
    private boolean isRefreshing = false;
    /**
     * Re-applied after every load so that a reload keeps the same groups hidden;
     * cancelFilterMarker clears it.
     */
    private MapContract.MarkerFilter currentFilter;

    private boolean isFirstLocation = true;

    /**
     * Registers itself with the view and listens for order changes. The map and the location
     * client are not set up here; intMap and initLocation must still be called.
     */
    public GaoDeMapPresenter(AppCompatActivity context, MapContract.MapView mapView) {
        mContext = context;
        mapView.setPresenter(this);
        mMapView = mapView;
        mapView.registerOrderChangeListener(orderChangeListener);
    }

    /**
     * num.first indexes markerList and num.second is that group's new undelivered count. The
     * marker is redrawn with the style for the current zoom, then the totals are summed over every
     * group in orderList. For example, groups with 3 undelivered and 1 complete plus 2 and 4 give
     * 5 and 5.
     */
    private MapContract.OrderChangeListener orderChangeListener = new MapContract.OrderChangeListener() {
        @Override
        public void onOrderComplete(Pair<Integer, Integer> num) {
            Marker marker = markerList.get(num.first);
            ((MapContract.MarkerHolder) marker.getObject()).unCompleteCount = num.second;
            refreshMarker2(marker);

            int deliveryCount = 0;
            int completeCount = 0;
            for (OrderGroup orderGroup : mOrderGroupListWrap.orderList) {
                deliveryCount += orderGroup.unCompleteCount;
                completeCount += orderGroup.completeCount;
            }
            mMapView.setOrderCount(deliveryCount, completeCount);

        }
    };

    /**
     * Redraws one marker in the style that matches currentZoom.
     */
    private void refreshMarker2(Marker marker) {
        setMarkerView(marker);
    }

    /**
     * Requires a SupportMapFragment with id map_fragment in the activity. The location circle is
     * made transparent so that only the custom icon shows. Enabling the my-location layer lets the
     * map call activate, which needs locationClient from initLocation.
     */
    @Override
    public void intMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) mContext.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeWidth(1f);

        mMap = mapFragment.getMap();
        mMap.setMyLocationStyle(myLocationStyle);
        mMap.setLocationSource(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setScaleControlsEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setZoomPosition(1);
        mMap.setMyLocationEnabled(true);
    }

    /**
     * With no groups it hides the filter button and returns without clearing markerList. Otherwise
     * it rebuilds the list without destroying old map markers, so callers destroy them first, as
     * refreshMap, clearMarkers and showMarker do.
     */
    private void initMarkers(boolean isInitData) {
        if (mOrderGroupListWrap == null || mOrderGroupListWrap.orderList == null || mOrderGroupListWrap.orderList.size() < 1) {
            mMapView.hideFilterButton();
            return;
        } else {
            markerList.clear();
            List<OrderGroup> orderList = mOrderGroupListWrap.orderList;
            mMapView.showFilterButton();
            int size = orderList.size();
            // Sized to orderList rather than to the marker count, so groups without coordinates
            // keep the flag 0.
            shownMarkerArray = new int[size];
            for (int i = 0; i < size; i++) {
                try {
                    OrderGroup tempMarker = orderList.get(i);
                    // Accepts every group. A coordinate string that Float.parseFloat rejects
                    // throws before the marker is added, so only that group is skipped and the
                    // loop goes on.
                    addMarker(tempMarker, isInitData, i, new MapContract.MapMarkerDomainFilter() {
                        @Override
                        public boolean accept(OrderGroup holder) {
                            return true;
                        }
                    });

                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            // Only the first load recentres the camera; reloads keep the user's view.
            if (isInitData) {
                moveToCenter();
            }
        }


    }

    /**
     * Adds a marker only when both coordinates are non-null and the filter accepts the group. The
     * anchor (0.5, 1) puts the bottom centre of the icon on the point. holder.index starts as the
     * orderList position i. On the first load group 0 is selected, or nothing if group 0 has no
     * coordinates; on a reload the group at lastMarkerIndex is selected again.
     */
    private void addMarker(OrderGroup tempMarker, boolean isInitData, int i, MapContract.MapMarkerDomainFilter filter) {
        if (tempMarker.latitude != null && tempMarker.longitude != null) {
            if (filter.accept(tempMarker)) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(Float.parseFloat(tempMarker.latitude), Float.parseFloat(tempMarker.longitude))).anchor(0.5f, 1f);
                Marker marker = mMap.addMarker(markerOptions);
                MapContract.MarkerHolder holder = new MapContract.MarkerHolder(tempMarker.groupName, tempMarker.usrWordCount, tempMarker.unCompleteCount);
                holder.index = i;

                if (isInitData && i == 0) {
                    holder.isSelected = true;
                    lastMarker = marker;
                    lastMarkerIndex = 0;
                }
                if (!isInitData && i == lastMarkerIndex) {
                    holder.isSelected = true;
                    lastMarker = marker;
                }
                marker.setObject(holder);
                markerList.add(marker);

                // Flags this orderList position as shown, which getNextMarker and the second loop
                // of filterMarker read.
                shownMarkerArray[i] = 1;
            }

        }
    }

    /**
     * Centres on the first marker at zoom 14. With no markers it falls back to the device
     * location, and if that is not known yet the camera does not move.
     */
    private void moveToCenter() {
        if (markerList.size() < 1) {
            if (mMap.getMyLocation() != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude()), DEFAULT_ZOOM));
            }
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), DEFAULT_ZOOM));
        }
    }

    /**
     * Sets continuous high-accuracy updates every 10 seconds with addresses and cache, without
     * preferring GPS. A RemoteException from map initialisation is printed and setup goes on. The
     * client is not started here; activate starts it.
     */
    @Override
    public void initLocation() {
        try {
            MapsInitializer.initialize(mContext);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(false);
        locationOption.setInterval(LOCATION_INTERVAL * 1000);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Restyles every marker through setMarkerView, so whether each one becomes a bubble still
     * depends on currentZoom.
     */
    @Override
    public void showCompleteInfoWindow() {
        for (Marker marker : markerList) {
            setMarkerView(marker);
        }
    }

    /**
     * Above zoom 11 a holder with orderMessageCount > 0 gets the two-line bubble and any other
     * marker gets the one-line bubble; at 11 or below every marker is a plain pin. For example, at
     * zoom 12 with 2 messages the marker gets the two-line bubble. A fresh view is inflated and
     * turned into a bitmap on every call.
     */
    private void setMarkerView(Marker marker) {
        View markerView;
        MapContract.MarkerHolder holder = (MapContract.MarkerHolder) marker.getObject();
        if (currentZoom > COMPLETE_MARKER_ZOOM) {
            if (holder != null && holder.orderMessageCount > 0) {
                markerView = getInfoWindow2(marker);
            } else {
                markerView = getInfoWindow(marker);
            }
        } else {
            markerView = getMarkerView();
        }
        marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
    }

    /**
     * Sets plain pins whatever the zoom.
     */
    @Override
    public void showMarkerOnly() {
        for (Marker marker : markerList) {
            marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView()));
        }
    }

    /**
     * Keeps only the first marker, as a plain pin, and destroys the rest. With no markers it does
     * nothing.
     */
    @Override
    public void showOnlyOneMarker() {
        Iterator<Marker> iterator = this.markerList.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        iterator.next().setIcon(BitmapDescriptorFactory.fromView(getMarkerView()));
        while (iterator.hasNext()) {
            // Each marker is destroyed on the map and also removed from the list, leaving one
            // entry; showMarker later sees that single entry and rebuilds all markers.
            iterator.next().destroy();
            iterator.remove();
        }
    }

    /**
     * Same as deactivate; after it, locationClient is null until initLocation runs again.
     */
    @Override
    public void deactivateLocation() {
        deactivate();
    }

    /**
     * position counts only shown markers and is turned into a list index by getNextMarker. The
     * camera keeps the current zoom. The call does nothing unless the zoom is above 7.
     */
    @Override
    public void changeMarker(int position) {
        if (currentZoom > ONE_MARKER_ZOOM) {
            Marker tempMarker = markerList.get(getNextMarker(position));
            onMarkerClick(tempMarker);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tempMarker.getPosition(), currentZoom));
        }
    }

    // Maps a position among the shown markers to its index in markerList.
    private int getNextMarker(int position) {
        // Example: with shownMarkerArray [1, 0, 1, 1] and position 1, index reaches 0 at i = 0 and
        // 1 at i = 2, so the result is 2. A position past the last shown entry leaves the default
        // 0.
        int index = -1;
        int length = shownMarkerArray.length;
        int nextMarkerPosition = 0;
        for (int i = 0; i < length; i++) {
            if (shownMarkerArray[i] == 1) {
                index++;
            }
            if (index == position) {
                nextMarkerPosition = i;
                break;
            }
        }
        return nextMarkerPosition;
    }

    // Maps an orderList index to its markerList index, or -1 when that group has no marker.
    private int getMarkerIndex(int orderIndex) {
        // Example: groups A (with coordinates), B (without) and C (with); orderIndex 2 gives 1 and
        // orderIndex 1 gives -1. The size check also gives -1 when markerList has been cut down,
        // for example to one marker by showOnlyOneMarker.
        List<OrderGroup> orderList = mOrderGroupListWrap.orderList;
        OrderGroup group = orderList.get(orderIndex);
        if (group.latitude == null || group.longitude == null) {
            return -1;
        }
        int markerIndex = 0;
        for (int k = 0; k < orderIndex; k++) {
            if (orderList.get(k).latitude != null && orderList.get(k).longitude != null) {
                markerIndex++;
            }
        }
        return markerIndex < markerList.size() ? markerIndex : -1;
    }

    /**
     * Starts the first group load and the URL request as two separate flows; neither waits for the
     * other.
     */
    @Override
    public void start() {
        loadData(true);
        getActivityUrls();
    }

    /**
     * Unwraps the response and hands the URL list to the view on the UI thread. The flow is
     * cancelled through ApiHandler's default cancelable for the activity.
     */
    private void getActivityUrls() {
        Work.make()
                .sub(new ActivityUrlsParam().startAction())
                .next(new Action<TopDataWrap<ActivityUrlsDomain>, ActivityUrlsDomain>() {
                    @Override
                    public ActivityUrlsDomain call(TopDataWrap<ActivityUrlsDomain> urlResponseTopData) {
                        return urlResponseTopData.data;
                    }
                })
                .ui(new EndAction<ActivityUrlsDomain>() {
                    @Override
                    public void end(ActivityUrlsDomain urlList) {
                        List<String> list = urlList.url_list.urls;
                        mMapView.onGetUrls(list);
                    }
                })
                .cancelWhen(ApiHandler.<TopDataWrap<ActivityUrlsDomain>>defaultCancelable(mContext))
                .flow();
    }

    /**
     * Shows the progress dialog, then on the UI thread updates the counts, replaces the group list
     * and rebuilds the markers. On reloads showMarker restyles the new markers, which addMarker
     * leaves without a custom icon; on the first load styling comes from the camera-change
     * callbacks. The filter is re-applied last because it walks the rebuilt markerList.
     */
    private void loadData(final boolean isInitData) {
        mMapView.showLoadingProgressDialog();
        Work.make()
                .sub(new MapGroupOrderParam().startAction())
                .next(new Action<TopDataWrap<MapResponseData>, MapResponseData>() {
                    @Override
                    public MapResponseData call(TopDataWrap<MapResponseData> mapResponseTopData) {
                        return mapResponseTopData.data;
                    }
                })
                .ui(new EndAction<MapResponseData>() {
                    @Override
                    public void end(MapResponseData mapResponseData) {
                        mMapView.setOrderCount(mapResponseData.undoNum, mapResponseData.completeNum);
                        mOrderGroupListWrap = mapResponseData.groupNumList;
                        if (mOrderGroupListWrap != null) {
                            mMapView.onLoadDataFinish(mOrderGroupListWrap.orderList);
                        }
                        initMarkers(isInitData);
                        if (!isInitData) {
                            showMarker(currentZoom);
                        }
                        mMapView.dismissLoadingProgressDialog();
                        // Cleared on both success and error, so a failed load does not block later
                        // calls to refreshMap.
                        isRefreshing = false;
                        if (currentFilter != null) {
                            filterMarker(currentFilter);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        mMapView.dismissLoadingProgressDialog();
                        isRefreshing = false;
                        ApiHandler.createExceptionHandler(true).handleException(e);
                    }
                })
                .cancelWhen(ApiHandler.<TopDataWrap<MapResponseData>>defaultCancelable(mContext))
                .flow();
    }


    /**
     * Records a statistic on every callback. Only fixes with error code 0 reach the map, and only
     * while activated. On the first such fix the camera zooms to 14 and, when markers exist, moves
     * to the first marker, so the markers win over the device location.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "recovery");
        if (aMapLocation != null) {
            if (mListener != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);
                if (isFirstLocation) {
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
                    if (markerList.size() > 0) {
                        moveToCenter();
                    }
                    isFirstLocation = false;
                }
            }
        }
    }


    /**
     * The map calls this once the my-location layer is enabled; locationClient must already exist,
     * which initLocation ensures.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        locationClient.startLocation();
    }

    /**
     * Drops the map callback and frees the client. The null check makes repeat calls harmless, but
     * a later activate needs initLocation again.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Restyles markers only when a pan or zoom has finished; onCameraChange above does nothing
     * while the camera is moving.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        showMarker(cameraPosition.zoom);
    }

    /**
     * Example: zoom 5 keeps one pin, zoom 9 gives plain pins, and zoom 15 gives bubbles. Between 7
     * and 11, a list collapsed to one marker while orderList has more groups means an earlier zoom
     * below 7; that marker is destroyed and the full set is rebuilt with the selection restored
     * from lastMarkerIndex.
     */
    private void showMarker(float zoom) {
        currentZoom = zoom;
        if (currentZoom < COMPLETE_MARKER_ZOOM) {
            if (currentZoom < ONE_MARKER_ZOOM) {
                showOnlyOneMarker();
            } else {
                if (markerList.size() == 1 && mOrderGroupListWrap.orderList.size() > 1) {
                    markerList.get(0).destroy();
                    initMarkers(false);
                }
                showMarkerOnly();
            }
        } else {
            showCompleteInfoWindow();
        }
    }

    /**
     * Returning false below ONE_MARKER_ZOOM lets the map apply its default click handling.
     * Returning true, for a newly selected marker, consumes the click. With no lastMarker yet, the
     * tapped marker is selected.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean isKeyEvent = false;
        if (currentZoom < ONE_MARKER_ZOOM) {
            return isKeyEvent;
        }
        // Markers are compared by id. Tapping the marker that is already selected changes nothing
        // and returns false.
        if (lastMarker == null || !marker.getId().equals(lastMarker.getId())) {
            refreshMarker(marker);
            mMapView.onMarkerClick(((MapContract.MarkerHolder) marker.getObject()).index);
            lastMarkerIndex = ((MapContract.MarkerHolder) marker.getObject()).index;
            isKeyEvent = true;
        }
        return isKeyEvent;
    }

    /**
     * The flag is set before drawing so that setMarkerView picks the selected background, and
     * setToTop keeps the marker above its neighbours. The previous marker is then cleared and
     * redrawn. Callers pass a marker other than lastMarker; passing the same one would leave it
     * deselected because the second step clears the flag.
     */
    private void refreshMarker(Marker currentMarker) {
        ((MapContract.MarkerHolder) currentMarker.getObject()).isSelected = true;

        setMarkerView(currentMarker);
        currentMarker.setToTop();

        if (lastMarker != null) {
            ((MapContract.MarkerHolder) lastMarker.getObject()).isSelected = false;
            setMarkerView(lastMarker);
        }
        lastMarker = currentMarker;
        lastMarkerIndex = ((MapContract.MarkerHolder) currentMarker.getObject()).index;
    }

    /**
     * One-line bubble with the group name and undelivered count. When the count is below 1 it
     * shows the all-delivered text in grey, with no count drawable and a grey marker image.
     */
    private View getInfoWindow(Marker marker) {
        View markerView = mContext.getLayoutInflater().inflate(R.layout.marker_view, null);
        TextView addressTextview = (TextView) markerView.findViewById(R.id.map_content_address);
        TextView countTextview = (TextView) markerView.findViewById(R.id.map_content_count);
        LinearLayout markerLinearLayout = (LinearLayout) markerView.findViewById(R.id.marker_ll);
        MapContract.MarkerHolder holder = (MapContract.MarkerHolder) marker.getObject();
        if (holder != null) {
            addressTextview.setText(holder.groupName);
            if (holder.unCompleteCount < 1) {
                countTextview.setText(R.string.cn_delivery_all_delivered_1);
                countTextview.setTextColor(mContext.getResources().getColor(R.color.delivery_text_grey));
                countTextview.setCompoundDrawables(null, null, null, null);
                ImageView markerImageView = (ImageView) markerView.findViewById(R.id.marker_iv);
                markerImageView.setImageResource(R.drawable.cn_map_market_grey);
            } else {
                countTextview.setText(String.valueOf(holder.unCompleteCount));
            }
            changeMarkerBackground(holder, markerLinearLayout);
        }

        return markerView;
    }

    /**
     * A selected marker always gets the selected bubble. An unselected one gets the normal bubble
     * while it still has undelivered orders and the grey bubble when it has none.
     */
    private void changeMarkerBackground(MapContract.MarkerHolder holder, LinearLayout markerLinearLayout) {
        if (holder.unCompleteCount > 0) {
            if (holder.isSelected) {
                markerLinearLayout.setBackgroundResource(R.drawable.map_info_bubble_selected);
            } else {
                markerLinearLayout.setBackgroundResource(R.drawable.map_info_bubble);
            }
        } else {
            if (holder.isSelected) {
                markerLinearLayout.setBackgroundResource(R.drawable.map_info_bubble_selected);

            } else {
                markerLinearLayout.setBackgroundResource(R.drawable.map_info_bubble_grey);
            }
        }
    }

    /**
     * Two-line bubble that also shows orderMessageCount. When nothing is left undelivered it shows
     * the all-delivered text in grey and hides the package icon.
     */
    private View getInfoWindow2(Marker marker) {
        View markerView = mContext.getLayoutInflater().inflate(R.layout.marker_view_two_lines, null);
        TextView addressTextview = (TextView) markerView.findViewById(R.id.map_content_address);
        TextView countTextview = (TextView) markerView.findViewById(R.id.map_content_count);
        TextView mapMessageCount = (TextView) markerView.findViewById(R.id.map_message_count);
        LinearLayout markerLinearLayout = (LinearLayout) markerView.findViewById(R.id.marker_ll);
        MapContract.MarkerHolder holder = (MapContract.MarkerHolder) marker.getObject();


        if (holder != null) {

            if (holder.unCompleteCount > 0) {
                countTextview.setText(String.valueOf(holder.unCompleteCount));
            } else {
                countTextview.setText(R.string.cn_delivery_all_delivered_1);
                countTextview.setTextColor(mContext.getResources().getColor(R.color.delivery_text_grey));
                markerView.findViewById(R.id.package_iv).setVisibility(View.GONE);
            }

            mapMessageCount.setText(String.valueOf(holder.orderMessageCount));
            addressTextview.setText(holder.groupName);
            changeMarkerBackground(holder, markerLinearLayout);
        }
        return markerView;

    }

    /**
     * Inflated fresh on each call because each marker icon is built from its own view.
     */
    private View getMarkerView() {
        View markerView = mContext.getLayoutInflater().inflate(R.layout.marker_only_view, null);
        return markerView;
    }

    /**
     * Here accept returning true hides the marker. The activity's cards shift as they are removed,
     * so each removal uses holder.index minus the number removed so far. Example: indexes 0 to 3
     * with 1 and 2 hidden remove the card at 1 twice; survivor 0 keeps 0 and survivor 3 becomes 1.
     * A hidden selected marker passes the selection to the next visible one. mContext must be a
     * DeliveryMapActivity.
     */
    @Override
    public void filterMarker(MapContract.MarkerFilter filter) {
        if (markerList.size() > 0) {
            int size = markerList.size();
            int removeCount = 0;
            for (int i = 0; i < size; i++) {
                Marker tempMarker = markerList.get(i);
                MapContract.MarkerHolder holder = (MapContract.MarkerHolder) tempMarker.getObject();
                if (filter.accept(holder)) {
                    if (holder.index == lastMarkerIndex) {
                        int tempIndex = getNextSelectedPosition(holder.index);
                        if (tempIndex > -1) {
                            lastMarkerIndex = tempIndex;
                            refreshMarker(markerList.get(lastMarkerIndex));
                        }
                    }
                    tempMarker.setVisible(false);
                    ((DeliveryMapActivity) mContext).removeItem(holder.index - removeCount);
                    removeCount++;
                    shownMarkerArray[holder.index] = 0;
                }
                if (holder.index == lastMarkerIndex) {
                    lastMarkerIndex -= removeCount;
                }
                holder.index -= removeCount;
            }
            ((DeliveryMapActivity) mContext).notifyCardView(lastMarkerIndex);
            // Stored so that loadData can re-apply it after a reload.
            currentFilter = filter;
        }

        // Re-shows any marker that is still flagged as shown but is invisible. Each group's marker
        // is found through getMarkerIndex.
        int arrayLength;
        if (shownMarkerArray != null) {
            arrayLength = shownMarkerArray.length;
            for (int i = 0; i < arrayLength; i++) {
                int markerIndex = shownMarkerArray[i] == 1 ? getMarkerIndex(i) : -1;
                if (markerIndex > -1 && !markerList.get(markerIndex).isVisible()) {
                    markerList.get(markerIndex).setVisible(true);
                }
            }
        }
    }

    /**
     * Scans markerList cyclically, starting after currentIndex and ending at currentIndex itself.
     * Example: size 4 and current 3 check 0, 1, 2, 3. It returns -1 only when no marker is
     * visible; when the marker at currentIndex is still visible and no other one is, it returns
     * currentIndex.
     */
    private int getNextSelectedPosition(int currentIndex) {
        boolean isFound = false;
        int tempPosition = (currentIndex + 1) % markerList.size();
        for (int i = 0; i < markerList.size(); i++) {
            if (markerList.get(tempPosition).isVisible()) {
                isFound = true;
                break;
            }
            tempPosition = (tempPosition + 1) % markerList.size();
        }
        if (!isFound) {
            tempPosition = -1;
        }
        return tempPosition;
    }


    /**
     * Here accept returning true restores a group. Its card is re-added at orderList position i,
     * its flag is set, the index of every holder from its marker onward goes up by one, and
     * lastMarkerIndex moves up when it lies before i. Example: lastMarkerIndex 1 with group 3
     * restored becomes 2. When isNeedShowImmediately is false the markers stay hidden until the
     * second loop of filterMarker shows them.
     */
    @Override
    public void cancelFilterMarker(MapContract.MapMarkerDomainFilter filter, boolean isNeedShowImmediately) {
        if (mOrderGroupListWrap != null) {
            List<OrderGroup> orderList = mOrderGroupListWrap.orderList;
            if (orderList != null && orderList.size() > 0) {
                int size = orderList.size();
                for (int i = 0; i < size; i++) {
                    try {
                        OrderGroup tempMarker = orderList.get(i);
                        // A group without coordinates has no marker and its card was never removed.
                        if (filter.accept(tempMarker) && tempMarker.latitude != null && tempMarker.longitude != null) {
                            int markerIndex = getMarkerIndex(i);
                            if (isNeedShowImmediately && markerIndex > -1) {
                                markerList.get(markerIndex).setVisible(true);
                            }
                            ((DeliveryMapActivity) mContext).addItem(i, tempMarker);
                            shownMarkerArray[i] = 1;
                            for (int j = markerIndex; j > -1 && j < markerList.size(); j++) {
                                ((MapContract.MarkerHolder) markerList.get(j).getObject()).index++;
                            }
                            if (lastMarkerIndex < (i)) {
                                lastMarkerIndex++;
                            }
                        }
                    } catch (NumberFormatException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
            // Restyles for the current zoom, updates the cards around the selection and drops the
            // stored filter so that later reloads keep everything shown.
            showMarker(currentZoom);
            ((DeliveryMapActivity) mContext).notifyCardView(lastMarkerIndex);
            currentFilter = null;
        }
    }

    /**
     * Looks up the order's group by groupId and counts the order in usrWordCount. An unfinished
     * order that replaces an existing id, or that starts a missing list, is handled in place. An
     * unfinished order with a new id, or an order whose group is not found, destroys the markers
     * and reloads. Example: an unfinished order whose id is already in unCompleteList is replaced,
     * and its marker's message count goes up by 1 with no reload.
     */
    @Override
    public void insertMarker(DeliveryOrder order) {
        boolean isFoundGroup = false;
        boolean isHasNewOrder = false;
        if (mOrderGroupListWrap == null) {
            mOrderGroupListWrap = new OrderGroupListWrap();
        }
        if (mOrderGroupListWrap.orderList == null) {
            mOrderGroupListWrap.orderList = new ArrayList<>();
        }
        // break l1 ends the whole group scan once the order is placed; the plain break at the
        // new-order case also leaves this loop, since its inner loop has already ended.
        l1:
        for (OrderGroup domain : mOrderGroupListWrap.orderList) {
            if (!domain.groupId.equals(order.getGroupId())) {
                continue;
            }
            domain.usrWordCount++;
            isFoundGroup = true;
            if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
                if (domain.unCompleteList != null) {
                    if (domain.unCompleteList.orderList != null) {
                        int size = domain.unCompleteList.orderList.size();
                        for (int i = 0; i < size; i++) {
                            DeliveryOrder tempOrder = domain.unCompleteList.orderList.get(i);
                            if (tempOrder.getOrderId().equals(order.getOrderId())) {
                                domain.unCompleteList.orderList.set(i, order);
                                break l1;
                            }
                        }
                        isHasNewOrder = true;
                        break;
                    } else {
                        domain.unCompleteList.orderList = new ArrayList<>();
                        domain.unCompleteList.orderList.add(order);
                    }

                } else {
                    domain.unCompleteList = new MapWrapList();
                    domain.unCompleteList.orderList = new ArrayList<>();
                    domain.unCompleteList.orderList.add(order);
                }
                break l1;
            } else {
                if (domain.completeList != null) {
                    if (domain.completeList.orderList != null) {
                        int size = domain.completeList.orderList.size();
                        for (int i = 0; i < size; i++) {
                            DeliveryOrder tempOrder = domain.completeList.orderList.get(i);
                            if (tempOrder.getOrderId().equals(order.getOrderId())) {
                                domain.completeList.orderList.set(i, order);
                                break l1;
                            }
                        }
                        domain.completeList.orderList.add(order);
                    } else {
                        domain.completeList.orderList = new ArrayList<>();
                        domain.completeList.orderList.add(order);
                        break l1;
                    }

                } else {
                    domain.completeList = new MapWrapList();
                    domain.completeList.orderList = new ArrayList<>();
                    domain.completeList.orderList.add(order);
                    break l1;
                }
                // Reached only when a completed order is appended to existing lists; every other
                // completed case has broken out of the loop already.
                updateMapMarkerDomain(domain, order);
            }
        }

        // The group is found by a second scan of orderList, with index defaulting to 0. Its marker
        // is then found through getMarkerIndex.
        if (isFoundGroup && !isHasNewOrder) {
            // The group was found above, so the scan matches it and the default 0 is not used.
            int size = mOrderGroupListWrap.orderList.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                OrderGroup tempDomain = mOrderGroupListWrap.orderList.get(i);
                if (tempDomain.groupId.equals(order.getGroupId())) {
                    index = i;
                    break;
                }
            }
            int markerIndex = getMarkerIndex(index);
            if (markerIndex > -1) {
                Marker needUpdateMarker = markerList.get(markerIndex);
                MapContract.MarkerHolder holder = (MapContract.MarkerHolder) needUpdateMarker.getObject();
                holder.orderMessageCount++;
                setMarkerView(needUpdateMarker);
            }
            mMapView.onLoadDataFinish(mOrderGroupListWrap.orderList);
            // The activity must provide a non-null order list fragment; it is updated only while
            // visible.
            DeliveryOrderListFragment deliveryOrderListFragment = ((DeliveryMapActivity) mContext).getmDeliveryOrderListFragment();
            if (deliveryOrderListFragment.isVisible()) {
                deliveryOrderListFragment.updateMessagePackage(index, order);
            }
        } else {
            clearMarkers();
            loadData(false);
        }
    }

    /**
     * Destroys each marker on the map as well as clearing the list. shownMarkerArray is left as it
     * is until initMarkers reallocates it.
     */
    private void clearMarkers() {
        for (Marker marker : markerList) {
            marker.destroy();
        }
        markerList.clear();
    }

    /**
     * An empty or null receiver phone counts as a missing phone.
     */
    private void updateMapMarkerDomain(OrderGroup domain, DeliveryOrder order) {
        if (TextUtils.isEmpty(order.getReceiverPhone())) {
            domain.noPhoneCount++;
        }
        if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
            domain.unCompleteCount++;
        } else {
            domain.completeCount++;
        }
    }

    /**
     * curPosition is an orderList index, and only the group's unCompleteList is searched. The
     * no-phone count goes down even when no order id matches.
     */
    @Override
    public void updateNoPhoneCount(int curPosition, String orderId, String phone) {
        mOrderGroupListWrap.orderList.get(curPosition).noPhoneCount--;
        for (DeliveryOrder order : mOrderGroupListWrap.orderList.get(curPosition).unCompleteList.orderList) {
            if (order.getOrderId().equals(orderId)) {
                order.setReceiverPhone(phone);
                break;
            }
        }
    }

    /**
     * Ignored while a load is running. The markers are destroyed and shownMarkerArray is set to
     * null, which the second loop of filterMarker checks for, until the reload rebuilds both.
     */
    @Override
    public void refreshMap() {
        if (!isRefreshing) {
            isRefreshing = true;
            for (Marker marker : markerList) {
                marker.destroy();
            }
            markerList.clear();
            shownMarkerArray = null;
            loadData(false);
        }
    }
}
