/*
 * Handles the beehiveGetPOI call from an H5 page by copying a fixed set of recognised parameters
 * from the event JSON into a Bundle and opening a location picker through PoiSelectService.
 * onPrepare registers the action so that handleEvent is offered it, and getPOI does the work. The
 * Bundle is tagged with the calling app id and a start time. The picker's outcome reaches the page
 * later through a listener that answers the same bridge context with the picked POI as JSON, an
 * empty object, or error 11 on cancel. After launching, getPOI sends one or two AntEvent logs.
 */
package com.alipay.mobile.beehive.poiselect.service.Impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.SpmUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class H5POIPickPlugin extends H5SimplePlugin {
    public static final String TAG = "H5POIPickPlugin";
    public static final String GET_POI = "beehiveGetPOI";

    @Override
    public void onPrepare( H5EventFilter filter) {
        super.onPrepare(filter);
        // Registering the action here is what routes beehiveGetPOI events to this plugin's
        // handleEvent.
        filter.addAction(GET_POI);
    }

    @Override
    public boolean handleEvent( H5Event event,  H5BridgeContext context) {
        if (GET_POI.equals(event.getAction())) {
            getPOI(event, context);
            // Returning true marks the event as consumed; any other action returns false so that
            // other handlers can take it.
            return true;
        }
        return false;
    }

    private void getPOI(final H5Event event, final H5BridgeContext context) {
        JSONObject params = event.getParam();
        // A missing param object is rejected with INVALID_PARAM before any picker is opened.
        if (params == null) {
            context.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Page h5Page = event.getH5page();
        // appId falls back through three page params in order: appId, then
        // MINI-PROGRAM-WEB-VIEW-TAG, then parentAppId. Without a page it stays the empty string.
        String appId = "";
        if (h5Page != null) {
            appId = H5Utils.getString(h5Page.getParams(), "appId");
            if (TextUtils.isEmpty(appId)) {
                appId = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");
                if (TextUtils.isEmpty(appId)) {
                    appId = H5Utils.getString(h5Page.getParams(), "parentAppId");
                }
            }
        }

        Bundle inParams = new Bundle();
        inParams.putString("appId", appId);
        inParams.putString("JSAPI.tag", "chooseLocation");
        inParams.putLong("JSAPI.startTime", System.currentTimeMillis());
        // Only keys named in the switch are copied, and any other key is dropped. String keys keep
        // their names, while showHideLocation and showLocatedCity are stored as show_hide_location
        // and show_located_city.
        for (  Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case "sendBtnText":
                case "title":
                case "presetPOI":
                case "locatePOI":
                case "searchHint":
                case "appKey":
                case "keyword":
                case "city":
                case "mode":
                case "poiType":
                case "markerTitle":
                    inParams.putString(key, params.getString(key));
                    break;
                case "latitude":
                case "longitude":
                    // The same local serves both latitude and longitude. A key present with a null
                    // value gives null here, and the Bundle entry is then left out.
                    Double latitude = params.getDouble(key);
                    if (latitude != null) {
                        inParams.putDouble(key, latitude);
                    }
                    break;
                case "showHideLocation":
                    inParams.putBoolean("show_hide_location", params.getBooleanValue(key));
                    break;
                case "showLocatedCity":
                    inParams.putBoolean("show_located_city", params.getBooleanValue(key));
                    break;
                case "showTab":
                case "needReGeocode":
                case "isShowConfirmSelectBtn":
                case "isNeedScreenShot":
                case "showPoiActions":
                case "showPoiDistance":
                case "fullMap":
                case "hideSearch":
                    // getBooleanValue yields a primitive, so a null value becomes false and is
                    // still written.
                    inParams.putBoolean(key, params.getBooleanValue(key));
                    break;
                case "radius":
                    // Unlike the booleans, radius and scale are written only when non-null, so a
                    // null value leaves the key absent.
                    Integer radius = params.getInteger(key);
                    if (radius != null){
                        inParams.putInt(key, radius);
                    }
                    break;
                case "scale":
                    Float scale = params.getFloat(key);
                    if (scale!=null){
                        inParams.putFloat(key, scale);
                    }
                    break;
            }
        }
        SpmUtils.addSourceByH5Event(event,inParams);
        // An absent mode selects the map picker. Any present mode other than "default", including
        // a null value, goes to startPoiSelect instead.
        String mode = params.containsKey("mode") ? params.getString("mode") : "default";
        PoiSelectService poiSelectService = (PoiSelectService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
        final String finalAppId = appId;
        // The listener holds context, so the bridge call is answered after getPOI has returned. A
        // null selection sends nothing back to the page.
        OnMapPoiSelectedListener listener = new OnMapPoiSelectedListener() {
            @Override
            public void onPoiSelected(PoiItemExt poiItemExt) {
                if (poiItemExt == null){
                    return;
                }
                JSONObject object = poiItemExt.toJSONObject();
                context.sendBridgeResult(object);
            }

            @Override
            public void onPoiSelectCancel() {
                context.sendError(11, "用户取消操作");
            }

            @Override
            public void onHideLocationSelected() {
                // An empty JSON object is the reply when the hide-location entry is chosen.
                context.sendBridgeResult(new JSONObject());
            }
        };
        if ("default".equals(mode)) {
            poiSelectService.startMapPoiSelect(inParams, listener);
        }else{
            poiSelectService.startPoiSelect(inParams, listener);
        }

        // The launch log is sent after either picker call. source_appid and referer_url are
        // attached only when the page is known.
        AntEvent.Builder poiEvent = new AntEvent.Builder();
        poiEvent.setEventID("10101");
        poiEvent.setBizType("beehive");
        poiEvent.setLoggerLevel(2);
        if (h5Page != null) {
            poiEvent.addExtParam("source_appid",finalAppId);
            poiEvent.addExtParam("referer_url",h5Page.getUrl());
        }
        poiEvent.build().send();
        // 大于 50 字长度事件日志
        String keyword = H5Utils.getString(params, "keyword");
        // For example, a 51-character keyword triggers a second event that carries the keyword
        // text as content, while exactly 50 characters does not.
        if (keyword!=null && keyword.length()>50){
            AntEvent.Builder poiLongKw = new AntEvent.Builder();
            poiLongKw.setEventID("10103");
            poiLongKw.setBizType("beehive");
            poiLongKw.setLoggerLevel(2);
            if (h5Page != null) {
                poiLongKw.addExtParam("source_appid",finalAppId);
                poiLongKw.addExtParam("referer_url",h5Page.getUrl());
                poiLongKw.addExtParam("content",keyword);
            }
            poiLongKw.build().send();
        }
    }

}
