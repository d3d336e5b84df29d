/*
 * Hosts one hybrid page inside an activity. onCreate finds the container view, reads the page URL
 * and parameters from the inherited mPageUrl and mParamMap, asks mHybridController to render, and
 * registers a debug refresh receiver. Controller callbacks place the rendered view into the
 * container. Appear and disappear events are sent to the root ref as the activity starts and
 * stops. On resume, results handed back through intent extras or Otto pop state are passed to the
 * page as "resumeFromNative". The back key is gated by interceptBack, which the page can toggle
 * through setInterceptBack.
 */
package com.milavan.one.hybrid.base.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.Otto;
import com.milavan.one.hybrid.base.CNHybridController;
import com.milavan.one.hybrid.base.weex.compat.TMSWeexCompat;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.weex.sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * WEEX 单页面容器，用于打开集成了weex的独立页面
 */

public class WXContainerActivity extends CourierHybridActivity  implements  IBackKeyDispatcher {

    private static final String        PREFIX_FILE      = "file://";
    private static final String        TAG              = "WXContainerActivity";
    /**
     * The target ref used for the cncviewappear and cncviewdisappear events.
     */
    public static final String         WEEX_SDK_ROOT_REF = "_root";

    private String      pageURL;
    protected ViewGroup mContainer;
    protected String url="";
    protected String title="";
    /**
     * When true, the back key does not finish the activity. onRenderException resets it, so a
     * failed page can still be left.
     */
    protected boolean interceptBack =false;
    /**
     * Ensures the first appear event comes from onRenderSuccess only once. After that, onStart
     * sends it each time the page becomes visible again.
     */
    private boolean isInstanceLoadCompleted =false;
    private String mSessionType="";

    private View.OnLayoutChangeListener onLayoutChangeListener;

    public static void launch(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent i = new Intent(context, WXContainerActivity.class);
        Uri.Builder builder = Uri.parse("cp://weex").buildUpon();
        builder.appendQueryParameter("url", url);
        i.setAction(Intent.ACTION_VIEW);
        i.setData(builder.build());
        if (!(context instanceof Activity)) { //here check this context
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan is the default mode; initData switches to resize when the "softInput" parameter asks
        // for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        init();
    }


    /**
     * initView must run before initData, which attaches a listener to the container's parent.
     * renderPage needs the url that initData sets. initEvent registers the receiver that onDestroy
     * unregisters.
     */
    private void init() {
        initView();
        initData();
        renderPage();
        initEvent();
    }


    private void initData() {

        url = mPageUrl;

        initSessionType();
        if (null != mParamMap) {
            // When "softInput" is "resize", the parent's layout is watched. A smaller bottom, for
            // example 1920 dropping to 1100, means the keyboard took space, and a local
            // "softKeyboardShow" broadcast is sent.
            String isNeedRefresh = mParamMap.get("softInput");
            if (null != isNeedRefresh && isNeedRefresh.equals("resize")) {
                getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                onLayoutChangeListener = new View.OnLayoutChangeListener(){

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                        if (bottom < oldBottom) {
                            //布局底部上移，发送本地广播
                            Intent intent = new Intent("softKeyboardShow");
                            LocalBroadcastManager.getInstance(WXContainerActivity.this).sendBroadcast(intent);

                        }
                    }
                };

                ((ViewGroup) mContainer.getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
            }

            if (mParamMap.containsKey(CNWXConstant.WEEX_INTERCEPT_BACK)) {
                interceptBack = Boolean.parseBoolean(mParamMap.get(CNWXConstant.WEEX_INTERCEPT_BACK));
            }
        }

        // An empty URL only shows a toast; renderPage is still called afterwards.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, getResources().getString(R.string.weex_empty_url), Toast.LENGTH_SHORT).show();
        }
    }

    protected final void setContainer(ViewGroup container) {
        this.mContainer = container;
    }

    public final ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super still sees every key first. Back is reported as handled in both cases, and the
        // page closes only when interception is off.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && !interceptBack) {
            back();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    private void back() {
        dismissLoadingProgress();
        // If a "backpage" route is given, it is launched with CLEAR_TOP before this activity
        // finishes.
        if (null != mParamMap && StringUtil.isNotBlank(mParamMap.get(CNWXConstant.PARAMS_BACKPAGE))) {
            CommonRouter.getInstance().launch(mParamMap.get(CNWXConstant.PARAMS_BACKPAGE), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        finish();
    }

    /**
     * Returns defAlt when the uri is null or the key is absent; a key present without a value
     * yields an empty string.
     */
    private String getQueryParameter(Uri uri, String key, String defAlt) {
        String result = null;
        if (null == uri) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return defAlt;
        }
        result = uri.getQueryParameter(key);
        if (null == result) {
            result = defAlt;
        }
        return result;
    }

    /**
     * Reads the "url" query parameter set by launch. This value is used for Otto pop matching and
     * is separate from the url field used for rendering.
     */
    private String getUrlFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String url = getQueryParameter(uri, "url", "");
        return url;
    }

    private void initView() {
        mContainer = (ViewGroup) findViewById(R.id.cn_weex_container);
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
    protected void renderPage() {
        Map<String, Object> renderParams = new HashMap<>();
        renderParams.put("urlParams", mParamMap);
        renderParams.put("bundleUrl", url);
        if (mHybridController != null){
            mHybridController.renderPage(url, renderParams);
            if (isDebug()) {
                // Debug only, and isDebug is false here, so this runs only in subclasses that
                // override it. It takes everything after "_wx_tpl=", so "h/p?_wx_tpl=d/a.js" sets
                // "d/a.js?bundleType=Vue" as the bundle URL.
                if (url != null && url.contains("_wx_tpl=")){
                    String wx_tpl_url = url.substring(url.indexOf("_wx_tpl=") + "_wx_tpl=".length());
                    mHybridController.setBundleUrl(wx_tpl_url + "?bundleType=Vue");
                }
            }
        }
    }

    public void refresh() {
        renderPage();
    }

    public void showProgessLoading() {
        showLoadingProgress();
    }

    public void hideProgessLoading() {
        dismissLoadingProgress();
    }

    @Override
    public void onViewCreated(CNHybridController controller, View view) {
        super.onViewCreated(controller, view);
        // Old views are cleared so a re-render replaces the page instead of stacking a second
        // copy.
        if (mContainer != null){
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(CNHybridController controller) {
        super.onRenderSuccess(controller);
        if (!isInstanceLoadCompleted){
            if (mHybridController != null){
                mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF, "cncviewappear", null);
            }
            isInstanceLoadCompleted = true;
        }
    }

    @Override
    public void onRenderException(CNHybridController controller, String errorCode, String msg) {
        super.onRenderException(controller, errorCode, msg);
        // In non-debug builds the error code is hidden behind a fixed message. Interception is
        // dropped so the user can back out of the broken page.
        Toast.makeText(this, isDebug() ? errorCode + msg : "加载失败，请稍后再试" , Toast.LENGTH_SHORT).show();
        interceptBack = false;
    }

    @Override
    public void onRefreshSuccess(CNHybridController controller) {
        super.onRefreshSuccess(controller);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mHybridController) {
            // On the first launch, onStart runs before rendering completes, so the flag keeps this
            // from firing early.
            if (isInstanceLoadCompleted){
                mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF, "cncviewappear", null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAndDoPopWithParameterEvent();
    }

    /**
     * Otto is checked against this page's intent URL. If a pop target is pending and this page is
     * not it, the page finishes, so each resumed page in turn closes until the target resumes. The
     * target then clears the target and takes the result.
     */
    private void checkAndDoPopWithParameterEvent() {
        String url = getPageURL();
        Otto.startCheck(this, url);
        if(Otto.isHasPopTarget()) {
            if(Otto.isPopTarget(url)) {
                Otto.setPopTarget(null);
                processResultData();
            } else {
                finish();
            }
        } else {
            processResultData();
        }
    }

    private String getPageURL() {
        // The URL is cached on first use and is not reset by onNewIntent, so it keeps the value
        // from the intent seen at that time.
        if (pageURL == null) {
            pageURL = getUrlFromIntent();
        }
        return pageURL;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHybridController != null) {
            mHybridController.sendEventToRef(WEEX_SDK_ROOT_REF, "cncviewdisappear", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingProgress();
        // Undoes the registration made in initEvent and removes the layout listener that initData
        // added.
        unregisterReceiver(mReceiver);
        if(onLayoutChangeListener != null) {
            ((ViewGroup) mContainer.getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    @Override
    protected boolean isDebug() {
        // Returning false disables every debug branch in this class: template bundle URLs, refresh
        // broadcasts and volume-down re-rendering.
        return false;
    }


    @Override
    protected int getLayoutResrouce() {
        return R.layout.cn_weex_container_no_toobar;
    }

    public void handleResult(int rquestCode, Intent data) {
        // Hands the given intent back to the caller as RESULT_OK and closes the page.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must replace the old one before parseIntent and the later getIntent reads
        // in processResultData. NO_RE_RENDER lets a returning navigation keep the current page
        // without rendering again.
        setIntent(intent);

        parseIntent();
        url = mPageUrl;
        if (!intent.getBooleanExtra(CNWXConstant.NO_RE_RENDER, false)) {
            renderPage();
        }

        handleIntentBundles(intent);
    }

    private void handleIntentBundles(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "intent bundle: " + bundle.toString());
            // A reused page gets an "onPageReused" event with success true; extras without the
            // flag send nothing.
            boolean isReused = bundle.getBoolean(CNWXConstant.WEEX_PAGE_IS_REUSE, false);
            Map<String, Object> param = new HashMap<>();
            param.put("success", true);
            if (isReused) {
                Log.d(TAG, "weex onPageReused({success:true})");
                if (mHybridController != null) {
                    mHybridController.sendEvent("onPageReused", param);
                }
            }
        }
    }

    /**
     * 页面恢复时处理回传的数据
     */
    private void processResultData() {
        String data = null;
        CNWXPopParameter popParameter = null;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            popParameter = bundle.getParcelable(CNWXConstant.WEEX_RESULT_DATA);
            data = bundle.getString(CNWXConstant.COMMON_DATA);
            Log.d(TAG, "processResultData: " + data);
            // The extras are removed after reading so a later resume does not deliver the same
            // result twice.
            getIntent().removeExtra(CNWXConstant.WEEX_RESULT_DATA);
            getIntent().removeExtra(CNWXConstant.COMMON_DATA);
        }

        // When data is present, WXContainerActivity parses it as JSON object text and sends it to
        // the page, so the data should hold a JSON object.
        if (popParameter != null && popParameter.data != null) {
            data = popParameter.data;
        } else if(Otto.getPopResult() != null) {
            data = Otto.getPopResult();
            Otto.setPopResult(null);
        }

        if(data != null && mHybridController != null) {
            // The data must be JSON object text, since it is parsed with parseObject and sent
            // under "data".
            JSONObject jsonObject = JSON.parseObject(data);
            Log.d(TAG, "data jsonObject: " + jsonObject);
            Map<String, Object> renderData = new HashMap<>();
            renderData.put("data", jsonObject);
            renderData.put("success", true);
            mHybridController.sendEvent("resumeFromNative", renderData);
        }
    }


    /**
     * 监听 屏幕发生变化 可作出界面调整
     * @param  newConfig 当前配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        //给前端的数据
        Map<String, Object> renderData = new HashMap<>();
        // Orientations other than portrait and landscape send an empty map.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            renderData.put("orientation", "portrait"); //竖屏
        } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            renderData.put("orientation", "landscape");

        }
        if (mHybridController != null){
            mHybridController.sendEvent("onConfigurationChanged", renderData);
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-renders only when the action matches, the page is a "_wx_tpl" debug template, and
            // isDebug is true.
            if (intent.getAction().equals("DEBUG_INSTANCE_REFRESH") && url.contains("_wx_tpl") &&isDebug()) {
                Log.i(TAG, "[DEBUG]:weex page refresh");
                renderPage();
            }
        }
    };

    private void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // A listener matches when its key code matches or it is global, and when its action is
        // negative (any action) or equal to the event's action. Every match gets its own model,
        // and the callback is kept alive for later keys. Any match skips super, so onKeyDown never
        // sees that key.
        for (KeyboardListen key: NebulaUtil.getKeyListenMap().values()) {
            if (key.jsCallback != null && (key.keyCode == event.getKeyCode() || key instanceof GlobalKeyboardListen)
                    && (key.action < 0 || key.action == event.getAction())) {

                Log.d(TAG, "event weex catch: " + event);

                KeyEventModel model = new KeyEventModel();
                model.action = event.getAction();
                model.keyCode = event.getKeyCode();
                model.downTime = event.getDownTime();
                model.eventTime = event.getEventTime();
                model.repeatCount = event.getRepeatCount();
                model.flags = event.getFlags();
                key.jsCallback.invokeAndKeepAlive(model);
                ret = true;
            }
        }

        //keyVolDown
        if (isDebug() && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // In debug, volume-down re-renders the page.
            renderPage();
        }

        return ret || super.dispatchKeyEvent(event);
    }


    public String getSessionType() {
        // Never returns null, even if the session type came from a null map value.
        return null == mSessionType ? "" : mSessionType;
    }
    /**
     * A missing map or missing key gives "". A key mapped to null stores null, which
     * getSessionType turns into "".
     */
    private void initSessionType() {
        if (null != mParamMap) {
            if(mParamMap.containsKey(CNWXConstant.WEEX_API_SESSION_TYPE)) {
                mSessionType = mParamMap.get(CNWXConstant.WEEX_API_SESSION_TYPE);
            } else{
                mSessionType="";
            }
        } else {
            mSessionType="";
        }
    }


    @Override
    public String getPageName() {
        return super.getPageName();
    }

    @Override
    public void setInterceptBack(boolean intercept) {
        interceptBack = intercept;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 turns into the global "bluetoothOpened" or "bluetoothReject"
        // broadcasts. Every result is still passed to super and to the compat helper.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.setAction("bluetoothOpened");
                sendBroadcast(intent);
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.setAction("bluetoothReject");
                sendBroadcast(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

        // The compat helper receives results only after getTmsWeexCompat has created it.
        if (mTmsWeexCompat != null) {
            mTmsWeexCompat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mHybridController != null) {
            mHybridController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private TMSWeexCompat mTmsWeexCompat;

    /**
     * Created lazily on first request and reused afterwards.
     */
    public TMSWeexCompat getTmsWeexCompat() {
        if (mTmsWeexCompat == null) {
            mTmsWeexCompat = new TMSWeexCompat();
        }
        return mTmsWeexCompat;
    }
}
