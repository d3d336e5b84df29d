/*
 * Runs a keyword POI search through the AMap services SDK and reports the results to a framework
 * listener, using the framework's own model types. searchPoiBySDK builds the SDK query from the
 * request, can limit it to a circle, and starts an asynchronous search. The SDK callback converts
 * its PoiResult with toPoiItemsOfLbs. It then forwards the list, the requested page number and the
 * page count.
 */
package com.alipay.mobile.beehive.poi.api.search;

import android.content.Context;

import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.nebula.util.H5Log;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchUtils {
    private static final String TAG = "PoiSearchUtils";

    public static void searchPoiBySDK(Context context, final SearchPoiRequest request, final OnPoiSearchListener listener) {
        // If any argument is missing, the call returns silently: no search starts and the listener
        // is never called.
        if (context == null || request == null || listener == null) {
            return;
        }

        H5Log.d(TAG, "searchPoiBySDK");

        PoiSearch.Query poiQuery = new PoiSearch.Query(request.getKeywords(), "", request.getCity());
        poiQuery.setPageSize(request.getPagesize());
        poiQuery.setPageNum(request.getPagenum());
        // The request location is set on the query so that the radius bound below can reuse it as
        // its centre.
        poiQuery.setLocation(new LatLonPoint(request.getLatlng().getLatitude(), request.getLatlng().getLongitude()));
        PoiSearch poiSearch = new PoiSearch(context, poiQuery);
        // A bound is added only for a positive radius. For example, radius 500 limits results to a
        // circle of 500 around the request point. A radius of 0 or less adds no circle.
        if (request.getRadius() > 0) {
            poiSearch.setBound(new PoiSearch.SearchBound(poiQuery.getLocation(), request.getRadius()));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                H5Log.d(TAG, "onPoiSearched");
                // Stays null if conversion throws. The listener is still called, with a null list,
                // and the error does not escape into the SDK callback.
                List<com.alipay.mobile.map.model.geocode.PoiItem> poiItems = null;
                try {
                    poiItems = toPoiItemsOfLbs(poiResult);
                } catch (Throwable e) {
                    H5Log.e(TAG, e);
                }

                // The page number comes from the request, not the result. A null result reports 0
                // pages.
                listener.onPoiSearched(poiItems, request.getPagenum(), poiResult != null ? poiResult.getPageCount() : 0);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                // This code never starts a single-item lookup, so this callback only logs.
                H5Log.d(TAG, "onPoiItemSearched");
            }
        });
        // Returns at once. onPoiSearched runs later with the result.
        poiSearch.searchPOIAsyn();//异步 poi 查询
    }

    private static List<com.alipay.mobile.map.model.geocode.PoiItem> toPoiItemsOfLbs(PoiResult poiResult) {
        // A null result, a null list or an empty list all give null rather than an empty list. So
        // the listener sees the same value for no matches as for a failed conversion.
        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() != 0) {
            List<com.alipay.mobile.map.model.geocode.PoiItem> poiItems = new ArrayList<>();
            for (PoiItem poiItem : poiResult.getPois()) {
                com.alipay.mobile.map.model.geocode.PoiItem poiItemOfLbs = new com.alipay.mobile.map.model.geocode.PoiItem();
                poiItemOfLbs.setAdCode(poiItem.getAdCode());
                poiItemOfLbs.setAdName(poiItem.getAdName());
                poiItemOfLbs.setCityCode(poiItem.getCityCode());
                poiItemOfLbs.setCityName(poiItem.getCityName());
                poiItemOfLbs.setDirection(poiItem.getDirection());
                poiItemOfLbs.setDistance(poiItem.getDistance());
                poiItemOfLbs.setEmail(poiItem.getEmail());
                // Enter, exit and main coordinates are copied into the framework's LatLonPoint
                // type only when present. Otherwise those fields keep the new item's defaults.
                if (poiItem.getEnter() != null) {
                    poiItemOfLbs.setEnter(new com.alipay.mobile.map.model.LatLonPoint(poiItem.getEnter().getLatitude(), poiItem.getEnter().getLongitude()));
                }
                if (poiItem.getExit() != null) {
                    poiItemOfLbs.setExit(new com.alipay.mobile.map.model.LatLonPoint(poiItem.getExit().getLatitude(), poiItem.getExit().getLongitude()));
                }
                if (poiItem.getLatLonPoint() != null) {
                    poiItemOfLbs.setLatLonPoint(new com.alipay.mobile.map.model.LatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                }
                poiItemOfLbs.setPoiId(poiItem.getPoiId());
                poiItemOfLbs.setPostcode(poiItem.getPostcode());
                poiItemOfLbs.setProvinceCode(poiItem.getProvinceCode());
                poiItemOfLbs.setProvinceName(poiItem.getProvinceName());
                poiItemOfLbs.setShopID(poiItem.getShopID());
                poiItemOfLbs.setSnippet(poiItem.getSnippet());
                poiItemOfLbs.setTel(poiItem.getTel());
                poiItemOfLbs.setTitle(poiItem.getTitle());
                poiItemOfLbs.setTypeDes(poiItem.getTypeDes());
                poiItemOfLbs.setWebsite(poiItem.getWebsite());
                poiItems.add(poiItemOfLbs);
            }
            return poiItems;
        } else {
            return null;
        }
    }
}
