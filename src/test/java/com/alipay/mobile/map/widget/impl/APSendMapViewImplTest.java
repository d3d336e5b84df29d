package com.alipay.mobile.map.widget.impl;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.widget.APSendMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The send-location map locates, reverse-geocodes the camera's centre and searches the places around it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APSendMapViewImplTest {
    private final List<SearchPoiRequest> searches = new ArrayList<>();
    private final List<ReGeocodeResult> addresses = new ArrayList<>();
    private final List<PoiItem> places = new ArrayList<>();

    private static ReGeocodeResult address(LatLonPoint point) {
        ReGeocodeResult result = new ReGeocodeResult();
        result.setCountryCode("156");
        result.setCity("Hangzhou");
        result.setFormatAddress(point.getLatitude() + "," + point.getLongitude());
        return result;
    }

    @Test
    public void locatedCentreIsGeocodedAndSearched() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(LBSLocationManagerService.class.getName(), new LBSLocationManagerService() {
            @Override
            public void locationWithRequest(LBSLocationRequest request, OnLBSLocationListener listener) {
                LBSLocation fix = new LBSLocation();
                fix.setLatitude(30.25);
                fix.setLongitude(120.15);
                listener.onLocationUpdate(fix);
            }

            @Override
            public void stopLocation(OnLBSLocationListener listener) {
            }
        });
        context.registerService(GeocodeService.class.getName(), new GeocodeService() {
            @Override
            public void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener) {
                listener.onReGeocoded(address(point));
            }

            @Override
            public List<ReGeocodeResult> reGeocode(LatLonPoint point, int radius, String appKey) {
                return Collections.singletonList(address(point));
            }

            @Override
            public void searchpoi(Context c, String appKey, OnPoiSearchListener listener, SearchPoiRequest request) {
                searches.add(request);
                PoiItem poi = new PoiItem();
                poi.setTitle("near " + request.getLatlng().getLatitude());
                listener.onPoiSearched(new ArrayList<>(Collections.singletonList(poi)), request.getPagenum(), 1);
            }
        });
        final CountDownLatch searched = new CountDownLatch(1);
        APSendMapViewImpl view = new APSendMapViewImpl(RuntimeEnvironment.getApplication());
        view.setOnDragGeocodeListener(new APSendMapView.OnGeocodeListener() {
            @Override
            public void onReGeocoded(ReGeocodeResult result) {
                addresses.add(result);
            }
        });
        view.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onPoiSearched(List<PoiItem> items, int pageNum) {
                places.addAll(items);
                searched.countDown();
            }
        });
        view.onCreateView(null);

        assertTrue(searched.await(5, TimeUnit.SECONDS));
        assertEquals("30.25,120.15", addresses.get(0).getFormatAddress());
        assertEquals(120.15, addresses.get(0).getLatlonPoint().getLongitude(), 0.0001);
        assertEquals("near 30.25", places.get(0).getTitle());
        assertEquals("Hangzhou", searches.get(0).getCity());
        assertEquals(0, searches.get(0).getPagenum());
    }
}
