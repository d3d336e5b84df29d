/*
 * Hosts a headless Weex instance that runs the "js_host" script in the background and relays app
 * events to it, much as DefaultJSRunnerImpl does but with a richer start event. runJS creates the
 * instance and handler, registers this object for render, statistics and lifecycle callbacks, and
 * starts an asynchronous render. onRenderSuccess marks the runner ready and sends onAppStart; when
 * the home screen is in front, the pageName comes from its current fragment. After that,
 * asyncSendEventImpl packs each event into one JSON envelope and fires it at the root on the
 * handler's thread; earlier events are discarded.
 */
package com.milavan.sdk.common.weex.extend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.spm.ISpm;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.cs.helper.ActivityLifeCycleHelper;
import com.milavan.cs.home.HomeActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.router.RouterHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;

public class JSRunnerImpl implements IJSRunner,IWXStatisticsListener,IWXRenderListener,Application.ActivityLifecycleCallbacks {


    private Context mContext;
    private Handler mMainHandler;
    private WXSDKInstance wxsdkInstance = null;

    /**
     * Becomes true in onRenderSuccess and is never reset here; asyncSendEventImpl checks it first.
     */
    private  boolean mIsRenderSuccess = false;

    /**
     * The Handler picks up the calling thread's Looper, so this needs a thread that has one;
     * otherwise construction throws, the catch logs it and false is returned.
     */
    @Override
    public boolean runJS(Application application) {
        try{
            mContext = application;
            mMainHandler =new Handler();

            wxsdkInstance = new WXSDKInstance(mContext);
            wxsdkInstance.registerStatisticsListener(this);
            wxsdkInstance.registerRenderListener(this);

            //拦截onResume
            application.registerActivityLifecycleCallbacks(this);
            // Rendering is asynchronous, so true means only that it was started; readiness arrives
            // later through onRenderSuccess.
            wxsdkInstance.renderByUrl("Native_Js", getUrl(), new HashMap(), null, WXRenderStrategy.APPEND_ASYNC);
            return true;
        }catch (Throwable t){
            t.printStackTrace();
            return  false;
        }
    }

    @Override
    public void asyncSendEventImpl(String event,final JSONObject config,final String callback)
    {
        try{
            if(!mIsRenderSuccess){
                Log.d("JSRunnerImpl","asyncSendEvent not render success.");
                return;
            }

            //统一传输协议
            final JSONObject dataMap = new JSONObject();
            dataMap.put("event",event);
            if(config != null&&!config.isEmpty()) {
                dataMap.put("inputParams", config.toString());
            }
            if(callback !=null) {
                dataMap.put("callbackId", callback);
            }

            //使用mainHandler在Android主线程发送
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    wxsdkInstance.fireEvent("_root", "nativeCallEvent", dataMap);
                }
            });
        }catch (Throwable t){
            t.printStackTrace();
        }
    }


    private String getUrl(){
        // The same "js_host" text is used as the page name of the exception statistics hits below.
        return RouterHelper.getInstance().getUrlByKey("js_host");
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mIsRenderSuccess = true;
        //发送onAppStart事件给JSbridge
        //目标语法{pageName:xxx}

        //获取当前Activity
        Activity activity = ActivityLifeCycleHelper.getInstance().getCurrentActivity();

        // Null when there is no current activity; the fragment override below runs only for a
        // non-null activity, so params is never written while null.
        JSONObject params = getActivityEventParams(activity);

        if(activity != null) {
            instance.setContext(activity);

            if(activity instanceof HomeActivity){
                Fragment fragment = ((HomeActivity)activity).getCurrentFragment();
                if(fragment !=null) {
                    String pageName = "fragment://" + fragment.getClass().getName();
                    if(fragment instanceof WXContainerFragment){
                        String text = ((WXContainerFragment)fragment).getPageName();
                        if (!TextUtils.isEmpty(text)) {
                            pageName = "weex://" +  text;
                        }
                    }

                    if (!TextUtils.isEmpty(pageName)) {
                        params.put("pageName",  pageName);
                    }
                }

            }
        }

        // Sent after the flag is set, so it is not dropped by the render check.
        JSRunnerManager.getInstance().asyncSendEvent("onAppStart",params,null);

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        try {
            HashMap hashMap = new HashMap();
            // errCode and msg are concatenated directly, e.g. "-1" + "timeout" is "-1timeout".
            hashMap.put("error_info", errCode + msg);
            CNStatisticHelper.customHit("js_host", "exception_occured", hashMap);
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void onException(String errCode, String part1, String msg) {
        try {
            HashMap hashMap = new HashMap();
            // This overload records errCode followed by part1, and msg is not part of the hit.
            hashMap.put("error_info", errCode + part1);
            CNStatisticHelper.customHit("js_host", "exception_occured", hashMap);
        }catch(Throwable t){
            t.printStackTrace();
        }

    }

    @Override
    public void onSDKEngineInitialize() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        if(wxsdkInstance!=null) {
            //设置context,确保后续回调的resume拿到的是最新的Activity。
            wxsdkInstance.setContext(activity);
        }
        //通知JS页面创建
        JSRunnerManager.getInstance().asyncSendEvent("onPageCreate",getActivityEventParams(activity),null);
    }

    @Override
    public void onActivityStarted(Activity activity) {


    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Resume does not touch the instance context, so the context stays whatever create or
        // onRenderSuccess last set.
        JSRunnerManager.getInstance().asyncSendEvent("onPageResume",getActivityEventParams(activity),null);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        JSRunnerManager.getInstance().asyncSendEvent("onPagePause",getActivityEventParams(activity),null);

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private JSONObject getActivityEventParams(Activity activity){

        // A null activity gives null, which asyncSendEventImpl takes as no input parameters.
        if(activity == null) return null;

        JSONObject params = new JSONObject();
        //目标语法{pageName:xxx}
        if (activity instanceof  ISpm) {
            try {
                String spmName = ((ISpm) activity).getPageName();
                if (!TextUtils.isEmpty(spmName)) {
                    params.put("pageName", "weex://" + spmName);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if(activity != null){

            params.put("pageName","native://"+activity.getClass().getName());
        }

        return params;
    }


    @Override
    public void onJsFrameworkReady() {

    }

    @Override
    public void onJsFrameworkStart() {

    }


    @Override
    public void onFirstView() {

    }

    @Override
    public void onFirstScreen() {

    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHttpFinish() {

    }

    @Override
    public void onHeadersReceived() {

    }

}
