package com.alipay.mobile.beehive.poiselect.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.service.Impl.H5POIPickPlugin;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** BeehiveGetPOI opens the picker through the registered PoiSelectServiceImpl; a tapped nearby place goes back to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiSelectActivityTest {
    private final List<JSONObject> replies = new ArrayList<>();
    private final List<SearchPoiRequest> searches = new ArrayList<>();

    /** The page's app, running in the framework. */
    public static class PageApp extends MicroApplication {
    }

    private ActivityController<PoiSelectActivity_> open(String params) {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ApplicationDescription description = new ApplicationDescription();
        description.setAppId("20000067");
        description.setClassName(PageApp.class.getName());
        context.addDescription(description);
        context.createAppById("20000067");
        // A POI search server that names each place after the keyword and the page asked for.
        context.registerService(GeocodeService.class.getName(), new GeocodeService() {
            @Override
            public void searchpoi(Context c, String appKey, OnPoiSearchListener listener, SearchPoiRequest request) {
                searches.add(request);
                List<PoiItem> items = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    PoiItem poi = new PoiItem();
                    poi.setTitle(request.getKeywords() + " " + request.getPagenum() + "-" + i);
                    poi.setLatLonPoint(new LatLonPoint(request.getLatlng().getLatitude() + i, request.getLatlng().getLongitude()));
                    items.add(poi);
                }
                listener.onPoiSearched(items, request.getPagenum(), 1);
            }
        });

        H5POIPickPlugin plugin = new H5POIPickPlugin();
        assertTrue(plugin.handleEvent(new H5Event.Builder().action("beehiveGetPOI").param(JSON.parseObject(params))
                .build(), new H5BridgeContext() {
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
        }));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PoiSelectActivity_.class.getName(), started.getComponent().getClassName());
        ActivityController<PoiSelectActivity_> controller = Robolectric.buildActivity(PoiSelectActivity_.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pickFromNearbyList_answersThePage() {
        ActivityController<PoiSelectActivity_> controller =
                open("{\"mode\":\"list\",\"keyword\":\"cafe\",\"latitude\":30.25,\"longitude\":120.15,\"title\":\"Where\"}");
        PoiSelectActivity_ activity = controller.get();

        assertEquals(30.25, searches.get(0).getLatlng().getLatitude(), 0.0001);
        ListView list = (ListView) activity.findViewById(R.id.poi_list);
        int first = list.getHeaderViewsCount();
        assertEquals("cafe 0-0", ((PoiItem) list.getAdapter().getItem(first)).getTitle());
        assertEquals(first + 3 + list.getFooterViewsCount(), list.getAdapter().getCount());

        list.performItemClick(null, first + 1, first + 1);
        assertEquals("cafe 0-1", replies.get(0).getString("name"));
        assertEquals(120.15, replies.get(0).getDoubleValue("longitude"), 0.0001);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Map mode: a place found on the search screen comes back to the list as the chosen place, and send answers it. */
    @Test
    public void mapMode_searchedPlaceIsSentWithTheConfirmButton() {
        ActivityController<PoiSelectActivity_> controller = open("{\"latitude\":30.25,\"longitude\":120.15}");
        PoiSelectActivity_ activity = controller.get();
        PoiListFragment listFragment = (PoiListFragment) activity.getSupportFragmentManager().findFragmentByTag("poi_list");
        listFragment.searchBar.getSearchEditView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PoiSearchFragment search = (PoiSearchFragment) activity.getSupportFragmentManager().findFragmentByTag("poi_search");
        search.searchBar.getSearchEditView().setText("museum");
        search.searchBar.getSearchButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int first = search.listView.getHeaderViewsCount();
        assertEquals("museum 0-2", ((PoiItem) search.listView.getAdapter().getItem(first + 2)).getTitle());
        search.listView.performItemClick(null, first + 2, first + 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Back on the list: nothing was answered yet, and the nearby search ran around the picked place.
        assertTrue(replies.isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals(32.25, searches.get(searches.size() - 1).getLatlng().getLatitude(), 0.0001);
        listFragment.titleBar.getRightButton().performClick();
        assertEquals("museum 0-2", replies.get(0).getString("name"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Back on the search screen only leaves the search; back on the list cancels the pick. */
    @Test
    public void back_cancelsOnlyFromTheList() {
        ActivityController<PoiSelectActivity_> controller = open("{\"latitude\":30.25,\"longitude\":120.15}");
        PoiSelectActivity_ activity = controller.get();
        PoiListFragment listFragment = (PoiListFragment) activity.getSupportFragmentManager().findFragmentByTag("poi_list");
        listFragment.searchBar.getSearchEditView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replies.isEmpty());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals(11, replies.get(0).getIntValue("error"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Turning the phone recreates the picker; the place picked afterwards still reaches the page. */
    @Test
    public void rotation_keepsThePageWaitingForThePick() {
        ActivityController<PoiSelectActivity_> controller =
                open("{\"mode\":\"list\",\"keyword\":\"cafe\",\"latitude\":30.25,\"longitude\":120.15}");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PoiSelectActivity_ activity = controller.get();

        ListView list = (ListView) activity.findViewById(R.id.poi_list);
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        assertEquals("cafe 0-0", replies.get(0).getString("name"));
        controller.pause().stop().destroy();
    }
}
