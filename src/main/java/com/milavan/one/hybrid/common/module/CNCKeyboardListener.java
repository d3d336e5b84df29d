/*
 * Lets Weex and H5 pages subscribe to key events and hide the soft keyboard. A subscription is a
 * KeyboardListen: registerKeyUp passes 1 and registerKeyDown passes 0 as its first argument, with
 * the key code as the second. Weex subscriptions get the JSCallback attached and go to the hosting
 * BaseWeexActivity. H5 subscriptions get the H5BridgeContext attached and go to NebulaUtil. The
 * two registries are separate, so clearing one leaves the other intact. Unregistering builds a new
 * KeyboardListen with the same arguments, so removal depends on how each registry matches listen
 * objects, not on reusing the registered instance.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.one.hybrid.weex.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

public class CNCKeyboardListener extends BaseCNCHybridModule {

    private static final String TAG = "CNCKeyboardListener";

    /**
     * Each string is both listed in geH5PluginActions and used as a case label in onH5Event, so
     * the two must stay in step. registerAllKeyEvents has no H5 action.
     */
    private static final String ACTION_REGISTER = "register";
    private static final String ACTION_UNREGISTER = "unRegister";
    private static final String ACTION_UNREGISTERALL = "unRegisterAll";
    private static final String ACTION_REGISTERKEYDOWN = "registerKeyDown";
    private static final String ACTION_REGISTERKEYUP = "registerKeyUp";
    private static final String ACTION_HIDEKEYBOARD = "hideKeyboard";
    private static final String ACTION_UNREGISTERKEYDOWN = "unRegisterKeyDown";
    private static final String ACTION_UNREGISTERKEYUP = "unRegisterKeyUp";

    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback  cb){
        try {
            // The failure reply goes to the same callback that would otherwise carry the key
            // events.
            register(new KeyboardListen(1, keyCode), cb);
        }catch (Exception e){
            handleWeexException(e, cb, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    /**
     * 注册键盘事件
     * @param cb
     */
    @JSMethod
    public void registerAllKeyEvents(JSCallback cb){
        try {
            // The global listen takes the same register path as a single-key one, so it also needs
            // the Weex context to be a BaseWeexActivity.
            register(new GlobalKeyboardListen(), cb);
        }catch (Exception e){
            handleWeexException(e, cb, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    /**
     * 注销键盘事件
     */
    @JSMethod
    public void unRegisterAllKeyEvents(){
        try {
            // A new instance is removed, not the one registered, so this relies on the activity's
            // registry matching by value.
            unRegister(new GlobalKeyboardListen());
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void unRegisterKeyUp(int keyCode){
        try {
            unRegister(new KeyboardListen(1, keyCode));
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback  cb){
        try {
            register(new KeyboardListen(0, keyCode), cb);
        }catch (Exception e){
            handleWeexException(e, cb, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }
    @JSMethod
    public void unRegisterKeyDown(int keyCode){
        try {
            unRegister(new KeyboardListen(0, keyCode));
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void register(KeyboardListen keyboardListen, JSCallback  cb){
        try {
            // Registration reads the Weex instance's context, while unRegister uses getActivity().
            // If the context is not a BaseWeexActivity, nothing is registered and the callback
            // gets no reply.
            Context context = mWXSDKInstance.getContext();
            if(context instanceof BaseWeexActivity){
                // The callback is attached before registration, so the stored listen already
                // carries it.
                keyboardListen.jsCallback = cb;
                ((BaseWeexActivity)context).registerKeyListen(keyboardListen);
            }
        }catch (Exception e){
            handleWeexException(e, cb, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void unRegister(KeyboardListen keyboardListen){
        try {
            Activity context = getActivity();
            if(context instanceof BaseWeexActivity){
                ((BaseWeexActivity)context).unRegisterKeyListen(keyboardListen);
            }
        }catch (Exception e){
            handleCommonException(e);
        }
    }
    @JSMethod
    public void unRegisterAll(){
        try {
            Activity context = getActivity();
            if(context instanceof BaseWeexActivity){
                ((BaseWeexActivity)context).getKeyListenMap().clear();
            }
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @JSMethod
    public void hideKeyboard(){
        try {
            Activity ac = getActivity();
            // The decor view's window token is used, so the keyboard is hidden whichever view has
            // focus. A null activity throws here and ends in handleCommonException.
            InputMethodManager imm  = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ac.getWindow().getDecorView().getWindowToken(), 0);
        }catch (Exception e){
            handleCommonException(e);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> re = new ArrayList<>();
        re.add(ACTION_REGISTERKEYUP);
        re.add(ACTION_UNREGISTERKEYUP);
        re.add(ACTION_REGISTERKEYDOWN);
        re.add(ACTION_UNREGISTERKEYDOWN);
        re.add(ACTION_REGISTER);
        re.add(ACTION_UNREGISTER);
        re.add(ACTION_UNREGISTERALL);
        re.add(ACTION_HIDEKEYBOARD);
        return re;
    }
    ///////////////H5 KeBoaardListen
    public void registerForH5(KeyboardListen keyboardListen, H5BridgeContext h5BridgeContext){
        // H5 listens hold the bridge context instead of a JSCallback and go to NebulaUtil's
        // registry, not the activity's.
        keyboardListen.h5Callback = h5BridgeContext;
        NebulaUtil.registerKeyListen(keyboardListen);
    }

    public void unRegisterForH5(KeyboardListen keyboardListen){
        NebulaUtil.unRegisterKeyListen(keyboardListen);

    }

    public void unRegisterAllForH5(){
        NebulaUtil.getKeyListenMap().clear();
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // keyCode is read for every action, even ones that ignore it. register and unRegister
        // instead parse the whole event data as a KeyboardListen.
        int keyCode = getIntFromH5Data(h5Event, "keyCode");
        switch(getH5Method(h5Event)){
            case ACTION_REGISTER:
                registerForH5(getObjFromH5Data(h5Event, KeyboardListen.class), h5BridgeContext);
                break;
            case ACTION_REGISTERKEYUP:
                registerForH5(new KeyboardListen(1, keyCode), h5BridgeContext);
                break;
            case ACTION_REGISTERKEYDOWN:
                registerForH5(new KeyboardListen(0, keyCode), h5BridgeContext);
                break;
            case ACTION_HIDEKEYBOARD:
                // No case here replies through the bridge context right away. The register cases
                // keep the context inside the listen instead.
                hideKeyboard();
                break;
            case ACTION_UNREGISTERKEYUP:
                unRegisterForH5(new KeyboardListen(1, keyCode));
                break;
            case ACTION_UNREGISTERKEYDOWN:
                unRegisterForH5(new KeyboardListen(0, keyCode));
                break;
            case ACTION_UNREGISTER:
                unRegisterForH5(getObjFromH5Data(h5Event, KeyboardListen.class));
                break;
            case ACTION_UNREGISTERALL:
                unRegisterAllForH5();
                break;
        }
        return true;
    }
}
