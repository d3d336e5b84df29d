/*
 * Hosts a popup page for a PopLayer request in a transparent web view. init parses the config
 * item's params JSON, builds and attaches the web view, then applies the layer type, modal alpha
 * and close button; the URL itself is loaded only later, in onViewAdded. Activity resume and pause
 * are passed on to the web view, and layer events are passed to the page through fireEvent.
 * destroyView tears everything down on the main thread and then clears mWebViewAddEnable, so after
 * that setWebView no longer attaches a view. getInfo builds the debug text for the layer.
 */
package com.milavan.wireless.sdk.poplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.factory.view.base.debug.DebugUtil;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.milavan.wireless.sdk.poplayer.webview.CNWebChromeClient;
import com.milavan.wireless.sdk.poplayer.webview.CNWebViewClient;

import org.json.JSONObject;
import org.json.JSONTokener;

@PLViewInfo(type = "webview", isDefaultType = true)
public class CNPoplayerWebView extends PopLayerBaseView<IWVWebView, HuDongPopRequest> {

    /**
     * Taken from the "url" key in init and loaded only in onViewAdded; it stays null if the params
     * are missing or cannot be parsed.
     */
    private String mUrl;

    /**
     * Cleared in the finally block of removeMeOnMainThread, so once teardown has run, setWebView
     * logs an error instead of adding a web view.
     */
    private boolean mWebViewAddEnable = true;

    public CNPoplayerWebView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, HuDongPopRequest popRequest) {

        BaseConfigItem configItem = popRequest.getConfigItem();

        JSONObject paramJson = null;
        try {
            if (!TextUtils.isEmpty(configItem.params)) {
                // Empty params leave paramJson null. If params hold a JSON array or a plain value,
                // the cast throws, the exception is caught below, and paramJson also stays null.
                paramJson = (JSONObject) new JSONTokener(configItem.params).nextValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer init.error.paramsJson parse", e);
        }
        // Returning here skips everything below: no web view is built and the pop request is not
        // stored.
        if (null == paramJson) {
            PopLayerLog.Logi("CNPoplayer init.error.paramsJson null");
            return ;
        }
        PopLayerLog.Logi("CNPoplayer init.configItem = " + configItem.toString());

        // The layer starts invisible, and this class never makes it visible again.
        setVisibility(View.INVISIBLE);

        mUrl = paramJson.optString("url");

        // Defaults to false, so unless params turn it on, setHardwareAccleration switches the web
        // view to a software layer.
        boolean enableHardwareAcceleration = paramJson.optBoolean("enableHardwareAcceleration", false);

        IWVWebView webView = buildWebView(context);

        // Must run before setHardwareAccleration, which reads the view back through getWebView().
        setWebView(webView);

        // 硬件加速
        setHardwareAccleration(enableHardwareAcceleration);

        // 透明度
        setPenetrateAlpha((int)(255 * configItem.modalThreshold));

        // 显示关闭按钮
        showCloseButton(configItem.showCloseBtn);

        setPopRequest(popRequest);
    }

    @Override
    public void onActivityResumed() {
        try {
            super.onActivityResumed();
            IWVWebView webView = getWebView();
            // Only these two concrete types get onResume; any other IWVWebView is skipped, and
            // exceptions are logged rather than thrown.
            if (webView instanceof WVWebView) {
                ((WVWebView) webView).onResume();
            } else if (webView instanceof WVUCWebView) {
                ((WVUCWebView) webView).onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer onActivityResumed.error", e);
        }
    }

    @Override
    public void onActivityPaused() {
        try {
            super.onActivityPaused();
            IWVWebView webView = getWebView();
            if (webView instanceof WVWebView) {
                ((WVWebView) webView).onPause();
            } else if (webView instanceof WVUCWebView) {
                ((WVUCWebView) webView).onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PopLayerLog.dealException("CNPoplayer onActivityPaused.error", e);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Compares thread ids to detect the main thread. Otherwise the removal is posted to this
        // view's UI queue, because views must be removed on the main thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            removeMeOnMainThread();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    removeMeOnMainThread();
                }
            });
        }
    }

    @Override
    public void onViewAdded(Context context) {
        super.onViewAdded(context);
        // Loading waits until the layer is attached; loadUrl ignores a null or empty URL.
        loadUrl(mUrl);
    }

    @Override
    public void onReceiveEvent(String eventName, String eventParams) {
        super.onReceiveEvent(eventName, eventParams);
        if (getWebView() != null) {
            getWebView().fireEvent(eventName, eventParams);
        }
    }

    @Override
    public SpannableStringBuilder getInfo() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            final BaseConfigItem configItem = getPopRequest().getConfigItem();
            // Clicking the UUID opens a dialog with the full config item. It is built from the
            // application context and shown as a system alert window, because there is no activity
            // at hand.
            DebugUtil.addInfo(spannableStringBuilder, "UUID", configItem.uuid, null, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext().getApplicationContext(), AlertDialog.THEME_HOLO_LIGHT)
                            .setMessage(configItem.toString())
                            .setTitle(String.format("Configuration Item for %s", configItem.uuid))
                            .create();
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alertDialog.show();
                }
            });
            // -1 is passed as the fallback count for this uuid.
            DebugUtil.addInfo(spannableStringBuilder,"PopTimes", "" + PopLayerSharedPrererence.getPopCountsFor(configItem.uuid, -1), null, null);
            if (getWebView() != null) {
                DebugUtil.addInfo(spannableStringBuilder,"URL", getWebView().getUrl(), null, null);
            }
            DebugUtil.addInfo(spannableStringBuilder,"Event", getPopRequest().getEvent().toString(), null, null);
            // Shows the alpha as a ratio and as a raw value, e.g. 127 gives "0.50/127".
            DebugUtil.addInfo(spannableStringBuilder,"ModalThreshold", String.format("%.2f", getPenetrateAlpha() / 255.0f) + "/" + getPenetrateAlpha(), null, null);
        } catch (Throwable e) {
            // Any failure becomes an Error line, and the builder is returned with whatever was
            // added before the failure.
            DebugUtil.addInfo(spannableStringBuilder,"Error", "getInfo Error." + "Message:" + e.getMessage(), null, null);
        }
        return spannableStringBuilder;
    }

    public IWVWebView getWebView() {
        return mInnerView;
    }

    private IWVWebView buildWebView(Context context) {
        WVUCWebView wvWebView = new WVUCWebView(context);
        wvWebView.setWebViewClient(new CNWebViewClient(context));
        wvWebView.setWebChromeClient(new CNWebChromeClient(context));
        // Transparent background, so the page's own transparency shows over the screen behind.
        wvWebView.setBackgroundColor(Color.TRANSPARENT);
        return wvWebView;
    }

    private void setWebView(IWVWebView webView){

        // Passing the current view again does nothing, so the script is not re-injected and the
        // view is not added twice.
        if (webView == mInnerView)
            return;

        // Defines window._ua_popLayer as "PopLayer/<version>". Object.defineProperty makes it
        // non-writable by default, so page scripts cannot overwrite it. The script is loaded on
        // the new view before that view is attached.
        String customUserAgentScript = String.format("javascript:(function () {" +
                        "Object.defineProperty(window,'_ua_popLayer',{value:%s});" +
                        "}());",
                String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion()));
        webView.loadUrl(customUserAgentScript);

        // When replacing an existing view, the close button is hidden and the old view is detached
        // first.
        if (mInnerView != null) {
            showCloseButton(false);
            removeView((View) mInnerView);
        }

        mInnerView = webView;

        // Exposes a PopLayerWVPlugin bound to this layer to page JavaScript under the name
        // WVPopLayer.
        mInnerView.addJsObject("WVPopLayer", new PopLayerWVPlugin(this));

        try {
            // After teardown this flag is false, so the new view is never attached.
            if (mWebViewAddEnable) {
                // The web view fills this layout both ways.
                addView((View) mInnerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                PopLayerLog.Loge("CNPoplayer setWebView.error can not add");
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            PopLayerLog.dealException("CNPoplayer setWebView.error", throwable);
        }

        PopLayerLog.Logi("CNPoplayer setWebView.success");
    }

    /**
     * Only switches to a software layer when disabled; true leaves the current layer type
     * unchanged.
     */
    public void setHardwareAccleration(boolean enable) {
        View view = (View) getWebView();
        if (null != view && !enable) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void loadUrl(String url){
        if( getWebView() != null && !TextUtils.isEmpty(url) ){
            try{
                getWebView().loadUrl(url);
                PopLayerLog.Logi("CNPoplayer loadUrl.url = %s", url);
            } catch (Exception e) {
                e.printStackTrace();
                PopLayerLog.dealException("CNPoplayer loadUrl.error", e);
            }
        }
    }

    private void removeMeOnMainThread() {

        try {
            if (mInnerView != null) {
                // First blanks the page, then turns JavaScript off, detaches the view and destroys
                // it, so no page script runs while the view is being dismantled.
                mInnerView.loadUrl("about:blank");

                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                } else if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).getSettings().setJavaScriptEnabled(false);
                }

                if (((View) mInnerView).getParent() != null) {
                    CNPoplayerWebView.this.removeView((View) mInnerView);
                }

                if (mInnerView instanceof WVWebView) {
                    ((WVWebView) mInnerView).destroy();
                } else if (mInnerView instanceof WVUCWebView) {
                    ((WVUCWebView) mInnerView).destroy();
                }

                // Destroys this layer as well, after its web view, and then drops the reference so
                // a repeated teardown skips this block.
                CNPoplayerWebView.this.destroy();
                mInnerView = null;
            }

            // Cleared even when no web view was ever built, for example after init returned early.
            mPopRequest = null;

            PopLayerLog.Logi("CNPoplayer removeMeOnMainThread.success");
        }catch (Throwable throwable){
            PopLayerLog.dealException("CNPoplayer removeMeOnMainThread.error", throwable);
        }finally {
            // In finally, so further web view additions stay blocked even if teardown threw.
            mWebViewAddEnable = false;
        }

    }

}
