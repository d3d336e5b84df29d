/*
 * Renders a hybrid page with a Weex instance and reports the outcomes back to the outer listener.
 * renderPage replaces any earlier WXSDKInstance and then asks CacheManager for cached bundle
 * content. Cached text is rendered directly and timed for APM, while an empty result falls back to
 * a local file or a remote render by url. The class also serves as the instance's
 * IWXRenderListener and turns view-created, success, refresh and exception callbacks into
 * IRenderListener calls tagged with the owning CNHybridController. In debug mode a
 * WXAnalyzerDelegate shadows lifecycle, touch, key and render callbacks.
 */
package com.milavan.one.hybrid.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.one.hybrid.common.utils.FileUtil;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.cache.loader.base.Action;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class CNWeexRenderController implements IRenderStrategy,IWXRenderListener{
    private Context mContext;
    //weex实例
    private WXSDKInstance mInstance;

    //weex容器外部监听对象
    private IRenderListener mRenderListener;
    
    //混编控制器
    private CNHybridController mHybridController;
    /**
     * 页面名称
     */
    private String pageName;
    //如果是debug模式，只针对debug模式，绑定weex分析器
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;
    
    public CNWeexRenderController(Context context,String pageName,
                                  IRenderListener listener,
                                  CNHybridController hybridController,
                                  boolean isDebug){
        this.mContext = context;
        this.mRenderListener = listener;
        this.pageName = pageName;
        this.mHybridController = hybridController;
        //初始化分析器代理
        if (isDebug) {
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(context);
        }
    }
    @Override
    public void renderPage(final String url, final Map<String, Object> options) {
        //初始化WXSDKInstance
        if(mInstance !=null){
            // The old instance is detached before destruction, so it can no longer notify this
            // controller once the new instance takes over.
            mInstance.registerRenderListener(null);
            mInstance.destroy();
        }

        mInstance = new WXSDKInstance(mContext);
        // The new instance is told the activity was created right away, because it is built after
        // the activity's own onCreate has passed.
        mInstance.onActivityCreate();
        mInstance.registerRenderListener(this);
        //bundle下载开始时间
        final long startTime = WXUtils.getFixUnixTime();
        // A one-element array lets the anonymous callback record the end time, since captured
        // locals must be effectively final.
        final long[] endTime = {0};
        CacheManager.getInstance().featchContent(url, new Action<String>() {
            @Override
            public boolean action(String data) {
                endTime[0] = WXUtils.getFixUnixTime();
                // A null or empty cache result falls back to defaultRender, and the action then
                // returns false.
                if(TextUtils.isEmpty(data)){
                    defaultRender(url, options);
                    return false;
                }else{
                    renderData(data, options);
                    //zcache埋点
                    if (mInstance != null && endTime[0] != 0) {
                        mInstance.getApmForInstance().onStageWithTime("wxStartDownLoadBundle", startTime);
                        mInstance.getApmForInstance().onStageWithTime("wxEndDownLoadBundle", endTime[0]);
                        mInstance.getApmForInstance().addProperty("wxRequestType", "zcache");
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void setBundleUrl(String url) {
        if(mInstance !=null){
            mInstance.setBundleUrl(url);
        }
    }

    private void defaultRender(String url,Map<String,Object> options){
        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
            String weex = FileUtil.loadLocalFile(url, mContext);
            renderData(weex, options);
        }else{
            mInstance.renderByUrl(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void renderData(String data, Map<String, Object> options) {
        // pageName names the Weex instance, and APPEND_ASYNC is the render strategy for both local
        // and cached bundles.
        mInstance.render(pageName, data, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void refreshPage(Map<String, Object> options) {
        // Re-renders the existing instance with new options instead of fetching the bundle again.
        mInstance.refreshInstance(options);
    }

    @Override
    public void onCreate() {
        // Order in each lifecycle method: the instance is notified first, then the page gets a
        // matching global event, then the analyzer, if present.
        mInstance.onActivityCreate();
        sendEventToPage("onCreate");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onCreate();
        }
    }

    @Override
    public void onResume() {
        mInstance.onActivityResume();
        sendEventToPage("onResume");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        mInstance.onActivityPause();
        sendEventToPage("onPause");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStart() {
        mInstance.onActivityStart();
        sendEventToPage("onStart");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        mInstance.onActivityStop();
        sendEventToPage("onStop");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        mInstance.onActivityDestroy();
        sendEventToPage("onDestroy");
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.mWxAnalyzerDelegate != null) {
            this.mWxAnalyzerDelegate.onReceiveTouchEvent(ev);
        }
        // Touches are only mirrored to the analyzer and never consumed.
        return false;
    }


    @Override
    public void sendEvent(String eventName,Map<String,Object> options){
        // Broadcast as a global event to the whole page rather than to one element.
        mInstance.fireGlobalEventCallback(eventName, options);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mInstance.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void sendEventToRef(String ref, String eventName, Map<String, Object> options) {
        mInstance.fireEvent(ref,eventName,options);
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The analyzer may wrap the Weex view. A non-null result replaces the view handed to the
        // listener.
        View resultView = null;
        if(mWxAnalyzerDelegate!=null){
            resultView = mWxAnalyzerDelegate.onWeexViewCreated(wxsdkInstance, view);
        }
        if(resultView!=null){
            view = resultView;
        }
        if(mRenderListener !=null){
            mRenderListener.onViewCreated(mHybridController, view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        // The listener is told before the analyzer, so loading ends even when analysis runs
        // afterwards.
        if(mRenderListener!=null){
            mRenderListener.onRenderSuccess(mHybridController);
        }
        if(mWxAnalyzerDelegate !=null){
            mWxAnalyzerDelegate.onWeexRenderSuccess(wxsdkInstance);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(mWxAnalyzerDelegate!=null){
            // In debug mode the analyzer alone decides whether the key is consumed; otherwise it
            // never is.
            return mWxAnalyzerDelegate.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if(mRenderListener!=null){
            mRenderListener.onRefreshSuccess(mHybridController);
        }
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errcode, String errmsg) {
        if(mRenderListener!=null){
            // Weex error code and message pass through unchanged.
            mRenderListener.onRenderException(mHybridController,errcode,errmsg);
        }
        if(mWxAnalyzerDelegate!=null){
            mWxAnalyzerDelegate.onException(wxsdkInstance, errcode, errmsg);
        }
    }

    private void sendEventToPage(String type) {
        // A fresh empty map is sent with every lifecycle event.
        Map<String, Object> options = new HashMap<>();
        mInstance.fireGlobalEventCallback(type, options);
    }
}
