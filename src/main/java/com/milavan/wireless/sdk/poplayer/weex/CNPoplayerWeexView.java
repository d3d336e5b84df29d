/*
 * Shows a pop-up layer whose content is a Weex page named by the url in the JSON params of the pop
 * request. init builds a CNPoplayerWXSDKInstance, registers a render listener, resolves the url
 * and starts rendering on the main thread. The listener stores the created Weex view in
 * mInnerView. Only when rendering succeeds does it attach that view full size, show the base close
 * button if configured and call displayMe. destroyView tears down the Weex instance, and
 * getMapForJson is a standalone helper that turns a JSON object string into a map.
 */
package com.milavan.wireless.sdk.poplayer.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.milavan.sdk.router.RouterHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tagged with the view type "weex" for the poplayer factory.
 */
@PLViewInfo(type = "weex")
public class CNPoplayerWeexView extends PopLayerBaseView<View, HuDongPopRequest> {

    private View innerView;
    /**
     * Created in init and null before that; renderWeexOnMainThread and destroyView both check it
     * for null.
     */
    private CNPoplayerWXSDKInstance poplayerWXSDKInstance;

    public CNPoplayerWeexView(Context context) {
        super(context);
    }

    @Override
    public void init(final Context context, final HuDongPopRequest request) throws JSONException {
        JSONObject jsonObject = null;
        try {
            String jsonStr = request.getConfigItem().params;
            // Empty params or a top-level value that is not an object leave jsonObject null, and
            // init returns quietly.
            jsonObject = TextUtils.isEmpty(jsonStr) ? null : (JSONObject) new JSONTokener(jsonStr).nextValue();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }
        // getString throws JSONException when url is absent, and the exception leaves init through
        // its throws clause.
        if (TextUtils.isEmpty(jsonObject.getString("url"))) {
            return;
        }
        poplayerWXSDKInstance = new CNPoplayerWXSDKInstance(getContext());
        poplayerWXSDKInstance.mPopLayerRef = new WeakReference<CNPoplayerWeexView>(this);
        poplayerWXSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                try {
                    // Replaces any earlier inner view so a repeated render does not leave two
                    // views attached.
                    if (null != mInnerView) {
                        removeView(mInnerView);
                    }
                    mInnerView = view;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                try {
                    // The view is attached only here, after a successful render, so a failed
                    // render shows nothing.
                    addView(mInnerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    showCloseButton(request.getConfigItem().showCloseBtn);
                    displayMe();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

            }

            // Render errors are ignored, so the layer is simply never displayed.
            @Override
            public void onException(WXSDKInstance instance, String errCode,
                                    String msg) {
            }
        });
        setPenetrateAlpha((int) (request.getConfigItem().modalThreshold * 255.0));
        setPopRequest(request);
        try {
            String url = jsonObject.getString("url");
            com.alibaba.fastjson.JSONObject options = new com.alibaba.fastjson.JSONObject();
            // Anything not starting with "http" is treated as a router key, and its query, if any,
            // is split off into urlParams first.
            if (!isUrl(url)) {
                // For example "detail/page?id=7&from=pop" becomes the key "detail/page" with
                // urlParams {id: "7", from: "pop"}. RouterHelper then maps that key to the url to
                // render.
                if (url.contains("?")) {
                    String path = url.substring(0, url.indexOf("?"));
                    Uri uri = Uri.parse(url);
                    Set<String> temp = uri.getQueryParameterNames();
                    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                    for (String key : temp) {
                        params.put(key, uri.getQueryParameter(key));
                    }
                    options.put("urlParams", params);
                    url = path;
                }

                url = RouterHelper.getInstance().getUrlByKey(url);
            }
            final String finalUrl = url;
            final Map finalOptions = options;

            // Rendering is always started on the main thread, so a call from another thread is
            // posted to this view's message queue.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        renderWeexOnMainThread(finalUrl, finalOptions);
                    }
                });
            } else {
                renderWeexOnMainThread(finalUrl, finalOptions);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts rendering under the page name "Float_Weex" with the resolved url and options; an
     * empty url renders nothing.
     */
    private void renderWeexOnMainThread(String finalUrl, Map finalOptions) {
        if (null == poplayerWXSDKInstance) return;
        if (!TextUtils.isEmpty(finalUrl)) {
            poplayerWXSDKInstance.renderByUrl("Float_Weex", finalUrl, finalOptions, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * True for any string beginning with "http", which already covers "https".
     */
    private boolean isUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * Never intercepts, so touches always reach the Weex content inside.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * The base teardown runs first, then the Weex instance is destroyed and the inner view
     * reference is dropped. Any failure in that second part is swallowed.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        try {
            if (null != poplayerWXSDKInstance) {
                poplayerWXSDKInstance.onActivityDestroy();
            }
            mInnerView = null;
        } catch (Throwable e) {
        }
    }

    /**
     * Copies each top-level key and value of a JSON object string into a new HashMap, e.g. {"a":1}
     * maps a to 1, while nested values stay org.json objects. Empty input or unparsable JSON gives
     * null.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
