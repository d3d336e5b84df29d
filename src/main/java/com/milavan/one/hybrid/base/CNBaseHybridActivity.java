/*
 * Hosts a hybrid page inside an activity. onCreate sets the layout, shows loading, reads the page
 * url and parameters from the launching intent's data uri, and then builds a CNHybridController
 * named getPagePreName() + getPageName(). Lifecycle, activity-result, touch and key events are
 * forwarded to that controller, and every IRenderListener callback hides the loading state.
 * Nothing is drawn until renderPage or refreshPage is called; both pass a copy of mParamMap as
 * render options. Subclasses supply the layout and may override the name prefix, page key, debug
 * flag and loading hooks.
 */
package com.milavan.one.hybrid.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.util.ParameterUtils;
import com.milavan.ui.BaseActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 混编页面
 */
public abstract class CNBaseHybridActivity extends BaseActivity implements IRenderListener {

    private final String TAG = CNBaseHybridActivity.class.getSimpleName();
    /**
     * Stays null when the intent has no data uri, and becomes "" when the uri has no url query
     * parameter.
     */
    protected String mPageUrl;//页面url

    /**
     * Null when the intent carries no data uri. Otherwise it holds the decoded query parameters
     * plus the query parameters found inside the nested url parameter.
     */
    protected Map<String, String> mParamMap;//混编页面参数

    protected CNHybridController mHybridController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResrouce());
        showLoading();
        // parseIntent must run before the controller is built, because the default page key is
        // mPageUrl. With no data uri the key is null, and concatenation yields "" + null = "null".
        parseIntent();
        mHybridController = new CNHybridController(this, getPagePreName() + getPageName(), isDebug(), this);
    }

    /**
     * 页面key
     *
     * @return
     */
    protected String getPageName() {
        return mPageUrl;
    }

    /**
     * 页面前缀
     *
     * @return
     */
    protected String getPagePreName() {
        return "";
    }

    /**
     * 获取页面布局
     *
     * @return
     */
    protected abstract int getLayoutResrouce();

    /**
     * 是否开启调试工具,
     */
    protected boolean isDebug() {
        return false;
    }

    /**
     * 页面url
     */
    protected void parseIntent() {
        Intent baseIntent = getIntent();
        Uri data = baseIntent.getData();
        if (data != null) {
            mPageUrl = data.getQueryParameter("url");
            if (mPageUrl == null) {
                mPageUrl = "";
            }
            parseParams();
        }
    }

    /**
     * 参数
     */
    private void parseParams() {
        // Created before parsing because injectParam only writes into a non-null mParamMap.
        mParamMap = new HashMap<String, String>();
        //解析url中的参数
        Map<String, String> params = null;
        Uri data = getIntent().getData();
        try {
            // A parser failure is logged and leaves params null, so mParamMap stays empty instead
            // of the activity failing.
            params = ParameterUtils.encodedQueryParameters(getIntent().getData());
        } catch (Exception e) {
            CNLog.e(TAG, "ParameterMaps encodedQueryParameters error:" + data);
        }
        if (params != null) {
            Set<String> keySet = params.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // The url parameter is used in two ways. Its own query parameters are copied in
                // flat, and the url itself is stored as the parser returned it, without the
                // URLDecoder pass that other values get. Keys are visited in HashMap order, so
                // when a nested and a top-level parameter share a name, whichever is written last
                // wins.
                if (key.equals("url")) {
                    injectParam(params, key);
                    mParamMap.put(key, params.get(key));
                } else {
                    // The single-argument URLDecoder.decode uses the platform default charset.
                    String decodeValue = URLDecoder.decode(params.get(key));
                    mParamMap.put(key, decodeValue);
                }
            }
        }
    }

    /**
     * 第三方注入
     *
     * @param params
     * @param key    url参数
     */
    private void injectParam(Map<String, String> params, String key) {
        if (mParamMap != null) {
            // The value is decoded before Uri.parse so that an escaped query (%3F, %3D) becomes
            // visible as a real query. The nested values are then copied without further decoding.
            String urlValue = URLDecoder.decode(params.get(key));
            Uri uri = Uri.parse(urlValue);
            Map<String, String> secondParams = ParameterUtils.encodedQueryParameters(uri);
            Set<String> keySet = secondParams.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String subKey = it.next();
                mParamMap.put(subKey, secondParams.get(subKey));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHybridController != null) {
            mHybridController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHybridController != null) {
            mHybridController.onPause();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (mHybridController != null) {
            mHybridController.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHybridController != null) {
            mHybridController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is cleared before the controller is torn down.
        hideLoading();
        if (mHybridController != null) {
            mHybridController.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHybridController != null) {
            mHybridController.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showLoading() {
    }

    protected void hideLoading() {
    }

    /**
     * 重新渲染页面
     */
    protected void renderPage() {
        // Nothing renders while mPageUrl is null or empty. The String map is copied into an Object
        // map because the controller takes Map<String, Object>.
        if (!TextUtils.isEmpty(mPageUrl) && mHybridController != null) {
            Map<String, Object> options = new HashMap<>();
            if (mParamMap != null) {
                options.putAll(mParamMap);
            }
            mHybridController.renderPage(mPageUrl, options);
        }
    }

    /**
     * 刷新混编容器
     */
    protected void refreshPage() {
        if (mHybridController != null) {
            // Unlike renderPage, a refresh does not require a page url.
            Map<String, Object> map = new HashMap<>();
            if (mParamMap != null) {
                map.putAll(mParamMap);
            }
            mHybridController.refreshPage(map);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The page receives a "back" global event with empty params, and
        // super.onKeyDown is never reached for this key, so the default back action does not run
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mHybridController != null) {
                mHybridController.sendEvent("back", new HashMap<String, Object>());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every render outcome, whether view created, success, exception or refresh, ends the loading
     * state in the same way.
     */
    @Override
    public void onViewCreated(CNHybridController hybridController, View view) {
        hideLoading();
    }

    @Override
    public void onRenderSuccess(CNHybridController hybridController) {
        hideLoading();
    }

    @Override
    public void onRenderException(CNHybridController hybridController, String errcode, String errmsg) {
        hideLoading();
    }

    @Override
    public void onRefreshSuccess(CNHybridController hybridController) {
        hideLoading();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHybridController != null) {
            // The controller sees every touch first. Its return value is ignored, and normal
            // dispatch always follows.
            mHybridController.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true result from the controller stops the key from reaching the activity's own
        // handling.
        if ((mHybridController != null && mHybridController.onKeyUp(keyCode, event))) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
