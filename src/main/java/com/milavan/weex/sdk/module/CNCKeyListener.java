/*
 * Lets JS listen for key up or key down events by key code. Each request becomes a CNWXKeyListen
 * that is handed to the hosting BaseWeexActivity, which holds all listeners. If the page is not
 * hosted in a BaseWeexActivity, every method does nothing and gives no error.
 */
package com.milavan.weex.sdk.module;

import android.view.KeyEvent;

import com.milavan.weex.sdk.base.BaseWeexActivity;
import com.milavan.weex.sdk.model.CNWXKeyListen;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCKeyListener extends WXModule {

    private static final String TAG = "CNCKeyListener";

    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback jsCallback) {
        // ACTION_UP fixes which phase of the key press is watched; the key code comes from JS
        // unchanged.
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_UP, keyCode);
        register(keyListen, jsCallback);
    }

    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback jsCallback) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_DOWN, keyCode);
        register(keyListen, jsCallback);
    }

    @JSMethod
    public void register(CNWXKeyListen keyListen, JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            // The callback is attached here, so the listen object passed in need not carry one.
            keyListen.jsCallback = jsCallback;
            BaseWeexActivity activity = ((BaseWeexActivity) mWXSDKInstance.getContext());
            activity.registerKeyListen(keyListen);
        }
    }

    @JSMethod
    public void unRegisterKeyUp(int keyCode) {
        // A new listen object without a callback is built here; the activity's unRegisterKeyListen
        // decides how it matches an earlier registration.
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_UP, keyCode);
        unRegister(keyListen);
    }

    @JSMethod
    public void unRegisterKeyDown(int keyCode) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_DOWN, keyCode);
        unRegister(keyListen);
    }

    @JSMethod
    public void unRegister(CNWXKeyListen keyListen) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = ((BaseWeexActivity) mWXSDKInstance.getContext());
            activity.unRegisterKeyListen(keyListen);
        }
    }

    @JSMethod
    public void unRegisterAll() {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity) {
            BaseWeexActivity activity = ((BaseWeexActivity) mWXSDKInstance.getContext());
            // Clears the activity's listener map directly, dropping every listener registered from
            // any page sharing that activity.
            activity.getKeyListenMap().clear();
        }
    }

}
