/*
 * Implements PoiSelectService by launching picker and detail activities inside the top running
 * micro app. startMapPoiSelect fills in map-mode defaults and then goes through startPoiSelect.
 * startPoiSelect keeps the caller's listener in a field before opening PoiSelectActivity_; that
 * field is what getPoiSelectListener returns and what setPoilistener replaces. startPoiDetail
 * hands its executor to BeehiveService before opening LocationDetailActivity. onDestroy drops both
 * references.
 */
package com.alipay.mobile.beehive.poiselect.service.Impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.PoiExtExecutor;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.poiselect.ui.LocationDetailActivity;
import com.alipay.mobile.beehive.poiselect.ui.PoiSelectActivity_;
import com.alipay.mobile.beehive.util.BundleUtil;
import com.alipay.mobile.beehive.util.SpmUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

public class PoiSelectServiceImpl extends PoiSelectService {


    private static final String TAG = "poiselect_PoiSelectService";
    private BeehiveService mBeehiveService;


    private OnPoiSelectedListener mPoilistener;


    @Override
    protected void onDestroy(Bundle bundle) {
        this.mPoilistener=null;
        this.mBeehiveService=null;
    }

    @Override
    public void startPoiSelect(Bundle param, OnPoiSelectedListener listener) {

        // A null listener aborts before the field is touched, so any previously stored listener
        // stays in place.
        if (listener==null){
            LoggerFactory.getTraceLogger().error(TAG, "listener must not be null.");
            return;
        }

        // The listener is stored before the top app is checked, so it stays set even when no
        // activity is launched below. A second call overwrites the first caller's listener.
        this.mPoilistener=listener;
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), PoiSelectActivity_.class);
        MicroApplication app = getMicroApplicationContext().findTopRunningApp();
        Activity activity = getMicroApplicationContext().getTopActivity().get();
        // Source and biz type taken from the top app and activity are added to param before it is
        // copied into the intent, so they travel as extras.
        SpmUtils.addSourceAndBizTypeByTop(app, activity,param);
        if (param!=null) {
            intent.putExtras(param);
        }

        MicroApplication application = getMicroApplicationContext().findTopRunningApp();
        if (application == null) {
            LoggerFactory.getTraceLogger().error(TAG, "app == null");
        } else {
            getMicroApplicationContext().startActivity(application, intent);
        }
    }

    @Override
    public void startMapPoiSelect(Bundle param, OnPoiSelectedListener listener) {
        if (param == null) {
             param = new Bundle();
        }
        // mode is set to "default" only when it is missing, so a caller's own mode survives.
        if (!param.containsKey("mode")) {
            param.putString("mode", "default");
        }

        BundleUtil.setDefaultValueString(param, "mode", "default");
        // The remaining calls pass fallbacks for the search appKey and the three flags:
        // hide-location off, confirm button and screenshot on.
        BundleUtil.setDefaultValueString(param, "appKey", "android-sendPosition-poiSearch");

        BundleUtil.setDefaultValueBoolean(param, "show_hide_location", false);
        BundleUtil.setDefaultValueBoolean(param, "isShowConfirmSelectBtn", true);
        BundleUtil.setDefaultValueBoolean(param, "isNeedScreenShot", true);

        startPoiSelect(param,listener);
    }

    @Override
    public void startPoiDetail(Bundle param, PoiExtExecutor executor) {
        mBeehiveService = (BeehiveService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(BeehiveService.class.getName());
        // The executor travels through BeehiveService rather than the intent, and it is set before
        // the detail activity is started.
        mBeehiveService.setPoiExtExecutor(executor);
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), LocationDetailActivity.class);
        intent.putExtras(param);
        getMicroApplicationContext().startActivity(getMicroApplicationContext().findTopRunningApp(),intent);
    }

    @Override
    public OnPoiSelectedListener getPoiSelectListener() {
        return mPoilistener;
    }

    @Override
    public void setPoilistener(OnPoiSelectedListener mPoilistener) {
        this.mPoilistener = mPoilistener;
    }
}
