/*
 * Hosts a hybrid-rendered page inside an activity. onCreate runs init, which wires the retry and
 * close views; initData then resolves the page URL, shows a loading dialog, applies the softInput
 * and interceptBack page parameters and asks mHybridController to render, with a blank-screen
 * check three seconds later. Controller callbacks put the produced view into mContainer, send
 * cncviewappear once and report load time, or show the error view on failure. Lifecycle methods
 * forward appear and disappear events and tracking hits, and a push listener registered in
 * initEvent and unregistered in onDestroy forwards parsed JSON payloads to the page.
 */
package com.milavan.wireless.sdk.platform.node;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.spm.ISpm;
import com.milavan.one.hybrid.base.CNBaseHybridActivity;
import com.milavan.one.hybrid.base.CNHybridController;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.milavan.wireless.sdk.platform.R;
import com.milavan.wireless.sdk.platform.datatrack.CNLog;
import com.milavan.wireless.sdk.platform.datatrack.PageDataTracker;
import com.milavan.wireless.sdk.platform.service.IBackKeyDispatcher;

import java.util.HashMap;
import java.util.Map;

public class CNNodePage extends CNBaseHybridActivity implements ISpm,IBackKeyDispatcher {

    private static final String TAG = "CNNodePage";
    private final String BIZ_SCENCE="biz_scence";
    private final String BIZ_PAGE="biz_page";
    private final String BIZ_VERSION="biz_version";
    protected ViewGroup mContainer;
    private View mErrorView;
    /**
     * Set by the first onRenderSuccess; onStart checks it so the appear event is never sent before
     * the page has rendered.
     */
    private boolean isInstanceLoadCompleted=false;
    private String mScence;
    private String mPage;
    private String mVersion;
    /**
     * Bundle URL last requested. It is reset from mPageUrl in initData and onNewIntent and
     * replaced with a fixed bundle by renderPage, and onResume passes it to page-show tracking.
     */
    protected String url ="";
    private NodeLoadingDialog mLoadingDialog;
    /**
     * When true, back is consumed without finishing. It is set from the interceptBack page
     * parameter or setInterceptBack, and cleared on render failure so a broken page can still be
     * left.
     */
    protected boolean interceptBack = false;
    /**
     * Millisecond base for the load time in onRenderSuccess and the stay time in onDestroy.
     */
    private long startTime = 0;

    /**
     * Ref of the root element that receives the appear and disappear events.
     */
    private static final String WEEX_SDK_ROOT_REF="_root";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView, reached through init, switches the mode to resize right after this.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init();
        // The timestamp is taken after init has already requested rendering, so the reported cost
        // excludes the time spent in init.
        startTime =  System.currentTimeMillis();
        PageDataTracker.skipPage(this);

    }

    /**
     * Order matters: initView must find mContainer and mErrorView before initData hides the error
     * view and posts to the container.
     */
    private void init(){
        initView();
        initData();
        initEvent();

    }

    private void initView(){
        mContainer = findViewById(R.id.node_root);
        mErrorView = findViewById(R.id.error_view);
        // Tapping the error area reruns initData, which hides the error view and requests
        // rendering again.
        findViewById(R.id.error_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initData() {
        // url is reset on every call, so a retry renders mPageUrl even if renderPage replaced url
        // earlier.
        url = mPageUrl;
        parsePageName();
        mErrorView.setVisibility(View.GONE);
        showLoading();
        // Without a parameter map, the soft input mode and interceptBack keep their previous
        // values.
        if(mParamMap != null) {
            String sm = mParamMap.get("softInput");
            if (sm != null && sm.equals("resize")) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (onLayoutChangeListener != null) {
                    ((ViewGroup)mContainer.getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
                }
            }

            if(mParamMap.containsKey("interceptBack")){
                // Any value other than a case-insensitive "true" parses to false.
                interceptBack = Boolean.parseBoolean(mParamMap.get("interceptBack"));
            }
        }

        // A test_url extra can replace the page URL only in debug builds. It is URL-decoded first,
        // and an empty result falls through to the normal url.
        String testUrl = isDebug() ? Uri.decode(getIntent().getStringExtra("test_url")) : null;
        if (!TextUtils.isEmpty(testUrl)) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("urlParams", mParamMap);
            data.put("bundleUrl", testUrl);
            if (mHybridController != null) {
                mHybridController.renderPage(testUrl, data);
                if (isDebug()) {
                    if(testUrl!= null && testUrl.contains("_wx_tpl=")) {
                        // Everything after the 8-character _wx_tpl= marker becomes the template
                        // URL. For example, "a.js?_wx_tpl=b.js" gives "b.js", which is registered
                        // as the bundle URL with bundleType=Vue appended.
                        String vueUrl = testUrl.substring(testUrl.indexOf("_wx_tpl=") + 8);
                        mHybridController.setBundleUrl(vueUrl+"?bundleType=Vue");
                    }
                }
            }
        } else {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("urlParams", mParamMap);
            data.put("bundleUrl", url);
            if (mHybridController != null) {
                mHybridController.renderPage(url,data);
                if (isDebug()) {
                    if(url!= null && url.contains("_wx_tpl=")) {
                        String vueUrl = url.substring(url.indexOf("_wx_tpl=") + 8);
                        mHybridController.setBundleUrl(vueUrl+"?bundleType=Vue");
                    }
                }
            }
        }
        // The check runs three seconds after every render request, whatever the render outcome.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRender(mContainer);
            }
        }, 3000);
    }

    /**
     * When no leaf view is found, a renderFail alarm is committed for the page. Any exception
     * during the walk is swallowed so the check cannot crash the page.
     */
    private void checkRender(View view) {
        try {
            boolean flag = hasLeafViewOrSizeIgnore(view, 3);
            if (flag) {
                CNLog.e("===:isNormal" + getPageName());
            } else {
                AppMonitor.Alarm.commitFail("Page", "renderFail", getPageName(), "-1", "白屏");
                CNLog.e("===:isWhite" + getPageName());
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Depth-first search that returns true at the first non-ViewGroup view. For the top ignore
     * levels, a group under 10 pixels in either dimension also counts as not blank. Example with
     * ignore 3 and full-size groups: an empty ViewGroup at depth 4 is reached with ignore 0, skips
     * the size test, has no children and returns false, so the page is logged as blank.
     */
    private static boolean hasLeafViewOrSizeIgnore(final View view, int ignore) {
        if (!(view instanceof ViewGroup)) {
            return true;
        }

        if (ignore > 0) {
            if (view.getHeight() < 10 || view.getWidth() < 10) {
                return true;
            }
            // ignore is a per-call copy, so the decrement only affects this group's descendants.
            ignore--;
        }

        ViewGroup group = (ViewGroup) view;
        for (int index = 0; index < group.getChildCount(); index++) {
            if (hasLeafViewOrSizeIgnore(group.getChildAt(index), ignore)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected boolean isDebug(){
        return LegoXInitor.isDebug;
    }

    protected final void setContainer(ViewGroup pageView){
        this.mContainer = pageView;
    }

    /**
     * 获取当前容器的跟根布局
     */
    public final ViewGroup getContainer(){
        return mContainer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass sees every key first. For back the method returns true even when
        // interceptBack keeps the page open, so the default back handling never runs.
        boolean handled = super.onKeyDown(keyCode,event);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !interceptBack) {
            back();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;

    }

    private void back() {
        finish();
    }

    @Override
    protected void renderPage() {
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("urlParams", mParamMap);
        url = "https://assets.example/courier-products/universal-weex/0.0.1/universal-page.js";
        data.put("bundleUrl", "https://assets.example/courier-products/universal-weex/0.0.1/universal-page.js");
        if (mHybridController != null) {
            mHybridController.renderPage(url,data);
        }
    }

    @Override
    public void onViewCreated(CNHybridController controller, View wxView) {
        try {
            // Exceptions while attaching are only logged, leaving the container with whatever
            // views remain.
            super.onViewCreated(controller, wxView);
            if(mContainer != null) {
                mContainer.removeAllViews();
                mContainer.addView(wxView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutResrouce() {
        return R.layout.layout_node_page;
    }

    @Override
    public void onRenderSuccess(CNHybridController controller) {
        super.onRenderSuccess(controller);
        // The appear event fires on the first successful render only; onStart sends it on later
        // returns. Load time is reported on every success and always measured from startTime, so a
        // retry reports the time since creation.
        if(!isInstanceLoadCompleted){
            String mEvent = "cncviewappear";
            if (mHybridController != null) {
                mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF, mEvent, null);
            }
            isInstanceLoadCompleted = true;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        Map<String, String> feMap = new HashMap<String, String>();
        feMap.put("costTime", duration + "");
        feMap.put("eventType", "weex");
        PageDataTracker.customHit("CNNodePage", "pageLoad", feMap);

    }

    @Override
    public void onRenderException(CNHybridController controller, String errorCode, String errorMsg) {
        super.onRenderException(controller, errorCode, errorMsg);
        // Clearing the flag lets back finish the page while the error view is shown.
        interceptBack = false;
        reportException("renderExp",errorMsg);
        mErrorView.setVisibility(View.VISIBLE);
        // Only messages starting with this exact prefix raise the degrade alarm; other errors are
        // reported through reportException alone.
        if(errorMsg != null && errorMsg.startsWith("degradeToH5|createInstance fail|wx_create_instance_error")){
            AppMonitor.Alarm.commitFail("Page","degradeToH5",getPageName(),"-1","degradeToH5白屏");
            CNLog.e("degrade 2 h5 white");
        }

    }

    @Override
    public void onRefreshSuccess(CNHybridController controller) {
        super.onRefreshSuccess(controller);

    }

    @Override
    public void onStart() {
        super.onStart();
        // On launch onStart runs before the first render, so the flag suppresses the event then;
        // only later returns to the page resend it.
        if (mHybridController != null && isInstanceLoadCompleted) {
            mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF,"cncviewappear", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageDataTracker.pageAppearOnSkip(this,getPageName());
        PageDataTracker.onWeexPageShow(this,getPageName(),url);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageDataTracker.pageDisAppear(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the appear event, disappear is sent on every stop, even before the first render.
        if (mHybridController != null) {
            mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF,"cncviewdisappear", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ACCSPushManager.getInstance().unregisterListener(pushListener);
        if(isDebug() && !LegoXInitor.IS_SIMPLE_DEBUG){
            if(onLayoutChangeListener!=null) {
                ((ViewGroup) mContainer.getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
            }
        }
        try{
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            Map<String, String> map = new HashMap<String, String>();
            // Stay time is reported in whole seconds by integer division, e.g. 1,999 ms gives "1".
            map.put("duration", String.valueOf(duration / 1000));
            // The catch also covers a null mParamMap, in which case no cost_time hit is sent.
            if(!TextUtils.isEmpty(mParamMap.get("pageType"))){
                map.put("pageType",mParamMap.get("pageType"));
            }
            PageDataTracker.customHit(getPageName(), "cost_time", map);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * resultCode is ignored; the page always returns RESULT_OK with the given data and closes.
     */
    public void handleResult(int resultCode, Intent data){
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for parseIntent and for later
        // parsePageName calls. No render is requested here; url only follows mPageUrl.
        setIntent(intent);
        parseIntent();
        url = mPageUrl;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        Map<String, Object> data = new HashMap<String, Object>();
        // Any other orientation sends an empty map.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            data.put("orientation", "portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            data.put("orientation", "landscape");
        }
        if (mHybridController != null) {
            mHybridController.sendEvent("onConfigurationChanged", data);
        }
    }

    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(BgxPushData pushData) throws Exception {
            // Null or empty payloads are dropped. Non-empty ones are parsed as a JSON object, and
            // a parse failure propagates out of onData as its declared Exception.
            if (pushData != null && !TextUtils.isEmpty(pushData.getData())) {
                Log.i(TAG, "push消息: " + pushData.getData());
                JSONObject jsonObject = JSON.parseObject(pushData.getData());
                if (mHybridController!= null) {
                    mHybridController.sendEvent("onACCSData", jsonObject);
                }
            }
        }
    };

    private void initEvent() {
        ACCSPushManager.getInstance().registerListener(pushListener);
    }

    @Override
    public String getPageName(){
        // mScence is always set by parsePageName, so an intent without originalKey yields
        // default_name.
        if(mScence != null && mPage != null){
            return mScence + "_" + mPage;
        }else{
            return "default_name";
        }
    }

    @Override
    public void setSpmc(String spmc) {

    }

    private void parsePageName(){
        try {
            mScence = "legox";
            mPage = getIntent().getStringExtra("originalKey");
            if(mPage != null && mPage.startsWith("/bgx/")){
                // Drops the 5-character "/bgx/" prefix, so originalKey "/bgx/order/list" gives the
                // page name "legox_order/list".
                mPage = mPage.substring(5);
            }
        }catch (Exception e){

        }
    }

    @Override
    public String getSpmC() {
        // Returns an empty string unless both parts are set; for example, page "list" and version
        // "2" give "list-2".
        if(mPage != null && mVersion != null){
            return mPage + "-" + mVersion;
        }
        return "";
    }

    /**
     * 上报协议通讯时间
     * @param startTime
     * @param endTime
     */
    private void reportProtocolRequestTime(long startTime,long endTime){
        Map<String, String> map = new HashMap<String, String>();
        long duration = endTime - startTime;
        map.put("duration", duration+"");
        PageDataTracker.customHit(getPageName(), "protocolRequestTime", map);
    }

    /**
     * The error argument becomes the event name, and the message goes under the "error" key.
     */
    private void reportException(String error,String exceptionMessage){
        Map<String, String> map = new HashMap<String, String>();
        map.put("error", exceptionMessage);
        PageDataTracker.customHit(getPageName(), error, map);
    }

    @Override
    protected void showLoading() {
        showLoadingProgress();
    }

    @Override
    protected void hideLoading() {
        dismissLoadingProgress();
    }

    @Override
    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    private void showLoadingProgress() {
        // Nothing is shown or dismissed once the activity is finishing.
        if(isFinishing()){
            return;
        }
        // The dialog is created lazily and reused, and it can be cancelled with back only in debug
        // builds.
        if(mLoadingDialog == null) {
            mLoadingDialog = new NodeLoadingDialog(this);
            mLoadingDialog.setCancelable(isDebug());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingProgress() {
        if(isFinishing()){
            return;
        }
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a fresh dialog.
            mLoadingDialog = null;
        }
    }


    private View.OnLayoutChangeListener onLayoutChangeListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // In debuggable builds, volume-down reloads the page through initData before the event is
        // dispatched normally.
        if (isApkInDebug(this)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
               initData();
            }
        }
        // Exceptions from dispatch are swallowed, and the event is then reported as handled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception localException) {
            Log.e("", "");
        }
        return true;
    }

    /**
     * Reads the debuggable flag from the application info, independent of LegoXInitor.isDebug; any
     * exception yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }
}
