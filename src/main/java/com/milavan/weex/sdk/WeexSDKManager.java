/*
 * Holds a process-wide manager that configures the Weex engine for the app and passes native
 * results back to JavaScript. initialize must run first, because getInstance returns null until
 * then. Callers then use the instance to hand app name and group to the engine and to register the
 * custom components and modules. A static map keyed by a type string holds JS callbacks, which
 * native code looks up later to deliver a CNWXResponse; destory empties it. The Mtop client and
 * debug flag are only stored and returned here.
 */
package com.milavan.weex.sdk;

import android.app.Application;
import android.util.Log;

import com.milavan.weex.sdk.adapter.ImageAdapter;
import com.milavan.weex.sdk.adapter.PlayDebugAdapter;
import com.milavan.weex.sdk.component.WXInput;
import com.milavan.weex.sdk.component.WXViewpager;
import com.milavan.weex.sdk.component.WXZbarScannerView;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.milavan.weex.sdk.module.CNCActionSheet;
import com.milavan.weex.sdk.module.CNCBaseHybrid;
import com.milavan.weex.sdk.module.CNCInput;
import com.milavan.weex.sdk.module.CNCKeyListener;
import com.milavan.weex.sdk.module.CNCLoading;
import com.milavan.weex.sdk.module.CNCMTOPModule;
import com.milavan.weex.sdk.module.CNCNavigator;
import com.milavan.weex.sdk.module.CNCZbarScan;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

public class WeexSDKManager {

    private static final String TAG = "WeexSDKManager";
    /**
     * Set by the first initialize call and never replaced; any later initialize only logs an
     * error.
     */
    private static WeexSDKManager instance;
    private Application application;
    private Mtop mtopInstance;
    /**
     * Shared by all the static callback methods, so a callback added under a type is reachable
     * from anywhere in the process.
     */
    public  static HashMap<String, JSCallback> callbackMap = new HashMap();
    private String appName;
    private String appGroup;
    private boolean isDebug;

    public WeexSDKManager(Application application) {
        this.application = application;
    }

    public static WeexSDKManager getInstance() {
        return instance;
    }

    public static void initialize(Application application) {
        try {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                synchronized (TAG) {
                    if (instance == null) {
                        instance = new WeexSDKManager(application);
                    }
                }
            } else {
                Log.e(TAG, "Init Failed  ------------> WeexSDKManager has been initialized! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWXSDK(String appName, String appGroup) {
        this.appName = appName;
        this.appGroup = appGroup;
        // The custom options are added before WXSDKEngine.initialize, so they are already in place
        // when the engine starts with this application's image and debug adapters.
        WXSDKEngine.addCustomOptions("appName", appName);
        WXSDKEngine.addCustomOptions("appGroup", appGroup);
        WXSDKEngine.initialize(application,
                new InitConfig.Builder()
                        .setImgAdapter(new ImageAdapter())
                        .setDebugAdapter(new PlayDebugAdapter())
                        .build()
        );
    }

    public void registerComponentsAndModules(){
        // All registrations share one try, so a WXException from any one of them skips every
        // registration after it. The strings are the tag and module names that pages use.
        try {
            WXSDKEngine.registerComponent("cnc-viewpager", WXViewpager.class);
            WXSDKEngine.registerComponent("cnc-scanner", WXZbarScannerView.class);
            WXSDKEngine.registerComponent("cnc-input", WXInput.class);

            WXSDKEngine.registerModule("CNCZBarScan", CNCZbarScan.class);
            WXSDKEngine.registerModule("CNCNavigator", CNCNavigator.class);
            WXSDKEngine.registerModule("CNCMTOP", CNCMTOPModule.class);
            WXSDKEngine.registerModule("CNCActionSheet", CNCActionSheet.class);
            WXSDKEngine.registerModule("CNCLoading", CNCLoading.class);
            WXSDKEngine.registerModule("CNCKeyboardListener", CNCKeyListener.class);
            WXSDKEngine.registerModule("CNCBaseHybrid", CNCBaseHybrid.class);
            WXSDKEngine.registerModule("CNCInput", CNCInput.class);
        }catch (WXException e){
            e.printStackTrace();
        }
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public void setMtopInstance(Mtop mtopInstance) {
        this.mtopInstance = mtopInstance;
    }

    /**
     * A HashMap keeps one callback per type, so adding under an existing type replaces the earlier
     * callback.
     */
    public static void addCallback(String type, JSCallback callback){
        callbackMap.put(type, callback);
    }

    public static JSCallback getCallback(String type) {
        return callbackMap.get(type);
    }

    /**
     * Does nothing when no callback is stored for the type. invoke is the one-shot JSCallback
     * call, and the map entry stays in place until destory.
     */
    public static void invoke(String type, CNWXResponse response){
        JSCallback callback = getCallback(type);
        if(callback != null){
            callback.invoke(response);
        }
    }

    /**
     * Unlike invoke, this keeps the JS function usable, so the same stored callback can deliver
     * repeated results such as progress updates.
     */
    public static void invokeAndKeepAlive(String type, CNWXResponse response) {
        JSCallback callback = getCallback(type);
        if (callback != null) {
            callback.invokeAndKeepAlive(response);
        }
    }

    /**
     * Drops every stored callback; after this, invoke for any type does nothing until callbacks
     * are added again.
     */
    public static void destory() {
        callbackMap.clear();
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }
}
