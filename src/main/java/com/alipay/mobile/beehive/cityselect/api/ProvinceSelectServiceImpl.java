/*
 * Opens the province and city picker and returns the choice to callers. callProvinceCitySelect
 * starts the picker activity with the given bundle on top of the current app. Both pickProvince
 * overloads, one for Ariver pages and one for H5 events, copy the same eight request fields into a
 * Bundle, attach source data, and hand it to the CitySelectService looked up at call time. That
 * service's callback turns six result extras into JSON, which is sent back through the matching
 * bridge.
 */
package com.alipay.mobile.beehive.cityselect.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.ui.ProvinceCityListActivity_;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.beehive.util.SpmUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

public class ProvinceSelectServiceImpl implements ProvinceSelectService {
    private static final String TAG = "ProvinceSelectService";

    @Override
    public void callProvinceCitySelect(Bundle bundle) {
        // Everything is resolved against whichever app and activity are topmost at call time.
        MicroApplicationContext mMicroApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication app = mMicroApplicationContext.findTopRunningApp();
        Intent intent = new Intent();
        // Runs before putExtras, so whatever it writes into the bundle is copied into the intent.
        SpmUtils.addSourceAndBizTypeByTop(app, mMicroApplicationContext.getTopActivity().get(), bundle);
        intent.putExtras(bundle);
        // Set after the caller's extras, so it overrides any isFromService value the bundle
        // carried.
        intent.putExtra("isFromService", true);
        intent.setClass(mMicroApplicationContext.getApplicationContext(), ProvinceCityListActivity_.class);
        mMicroApplicationContext.startActivity(app, intent);
    }


    @Override
    public void pickProvince(final Page page, final JSONObject msg, final BridgeCallback callback) {
        // A missing parameter object is answered at once with INVALID_PARAM, and no picker opens.
        if (msg == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Each field is copied with getString, so an absent key puts null into the bundle and a
        // non-string value goes in as its string form.
        final Bundle b = new Bundle();
        b.putString("filter_country", msg.getString("filter_country"));
        b.putString("location_country", msg.getString("location_country"));
        b.putString("location_province", msg.getString("location_province"));
        b.putString("location_city", msg.getString("location_city"));
        b.putString("hide_locate_header", msg.getString("hide_locate_header"));
        b.putString("pre_data", msg.getString("pre_data"));
        b.putString("use_chinese", msg.getString("use_chinese"));
        b.putString("return_code", msg.getString("return_code"));

        // The city-select service is fetched on every call from the external service registry by
        // interface name.
        CitySelectService citySelectService = (CitySelectService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CitySelectService.class.getName());
        // Source data comes from the Ariver page here, whereas the H5 overload takes it from the
        // event. It is added before the bundle is handed over.
        CityUtils.addSourceByPage(page, b);
        // Apart from the invalid-parameter case, the reply is sent only from this callback, after
        // the picker reports a selection.
        citySelectService.callProvinceCitySelect(new CitySelectService.IProvinceCitySelectCallBack() {
            @Override
            public void OnProvinceCitySelect(Intent intent) {
                LoggerFactory.getTraceLogger().error(TAG, "OnProvinceCitySelect:" + intent.getStringExtra("location_country"));
                JSONObject response = new JSONObject();
                // The response maps six intent extras, the names plus codes for country, province
                // and city, to keys of the same names. An extra the picker did not set comes back
                // as null.
                response.put("location_country", intent.getStringExtra("location_country"));
                response.put("location_province", intent.getStringExtra("location_province"));
                response.put("location_city", intent.getStringExtra("location_city"));
                response.put("location_country_code", intent.getStringExtra("location_country_code"));
                response.put("location_province_code", intent.getStringExtra("location_province_code"));
                response.put("location_city_code", intent.getStringExtra("location_city_code"));
                // Replies through the Ariver BridgeCallback captured from the request.
                callback.sendJSONResponse(response);
            }
        }, b);
    }

    @Override
    public void pickProvince(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        // Request fields come from the event's parameter object. The rest mirrors the Ariver
        // overload, differing only in how errors, source data and results are delivered.
        JSONObject msg = h5Event.getParam();
        if (msg == null) {
            // Reports INVALID_PARAM through the H5 bridge context for this event and stops.
            h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
            return;
        }
        final Bundle b = new Bundle();
        b.putString("filter_country", msg.getString("filter_country"));
        b.putString("location_country", msg.getString("location_country"));
        b.putString("location_province", msg.getString("location_province"));
        b.putString("location_city", msg.getString("location_city"));
        b.putString("hide_locate_header", msg.getString("hide_locate_header"));
        b.putString("pre_data", msg.getString("pre_data"));
        b.putString("use_chinese", msg.getString("use_chinese"));
        b.putString("return_code", msg.getString("return_code"));

        CitySelectService citySelectService = (CitySelectService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(CitySelectService.class.getName());
        // Source data is taken from the H5 event before the bundle is handed to the service.
        SpmUtils.addSourceByH5Event(h5Event, b);
        citySelectService.callProvinceCitySelect(new CitySelectService.IProvinceCitySelectCallBack() {
            @Override
            public void OnProvinceCitySelect(Intent intent) {
                LoggerFactory.getTraceLogger().error(TAG, "OnProvinceCitySelect:" + intent.getStringExtra("location_country"));
                JSONObject response = new JSONObject();
                response.put("location_country", intent.getStringExtra("location_country"));
                response.put("location_province", intent.getStringExtra("location_province"));
                response.put("location_city", intent.getStringExtra("location_city"));
                response.put("location_country_code", intent.getStringExtra("location_country_code"));
                response.put("location_province_code", intent.getStringExtra("location_province_code"));
                response.put("location_city_code", intent.getStringExtra("location_city_code"));
                // The same six-field JSON as the Ariver path, delivered as a bridge result on the
                // H5 context.
                h5BridgeContext.sendBridgeResult(response);
            }
        }, b);
    }
}
