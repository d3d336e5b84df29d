/*
 * Exposes a key-value store to Weex and H5 pages, with get, set and remove all going to the data
 * keeper held by the WeexSDKManager singleton. Weex calls arrive through the overloaded @JSMethod
 * methods, which wrap each result in a HybridResponse and send it to the JSCallback. Any exception
 * there becomes a native-error fail response on that same callback. H5 calls arrive through
 * onH5Event, which checks the payload and key before it switches on the action name. Removal puts
 * null under the key, so a removed key and a key written with null look the same to both entry
 * points.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.sdk.common.weex.model.CNWXStorage;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础数据存储
 */
public class CNCKVStorage  extends BaseCNCHybridModule {

    /**
     * These action names are advertised to H5 in geH5PluginActions, while onH5Event matches them
     * with literals, so a rename must change both places.
     */
    private static final String ACTION_GET = "getItem";
    private static final String ACTION_PUT = "setItem";
    private static final String ACTION_REMOVE = "removeItem";


    /**
     * Overload taking an untyped default. It goes through the private getItem, so the reply wraps
     * the value in CNWXStorage and can fail when nothing is found.
     */
    @JSMethod
    public void getItem(String key, Object defVal, JSCallback callback){
        try {
            sendResultToWeex(callback,getItem(key,defVal));
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void getItem(String key, String defVal, JSCallback callback){
        try {
            // This overload always reports success. The default goes to the keeper's two-argument
            // get, so the keeper alone decides when the default is used.
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(WeexSDKManager.getInstance().getDataKeeper().get(key,defVal)));
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }
    @JSMethod
    public void getItem(String key, int defVal, JSCallback callback){
        try {
            sendResultToWeex(callback, HybridResponse.newSuccessResponse(WeexSDKManager.getInstance().getDataKeeper().get(key,defVal)));
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }


    /**
     * Shared by the untyped Weex overload and the H5 getItem action. A non-null stored value
     * replaces the default, and the default is used only when the keeper returns null. Example: if
     * the key is missing and defVal is "0", the reply is success with CNWXStorage("0"). If the key
     * is missing and defVal is null, the reply is a failure with the message "read failed".
     */
    private HybridResponse getItem(String key, Object defVal){
        Object  data = WeexSDKManager.getInstance().getDataKeeper().get(key);
        if (data !=null) defVal = data;
        if(defVal==null){
            HybridResponse  dataHybridResponse = new HybridResponse(false);
            dataHybridResponse.message = "读取失败";
            return dataHybridResponse;
        }else{
            HybridResponse  dataHybridResponse = new HybridResponse(true);
            dataHybridResponse.data = new CNWXStorage(defVal);
            return dataHybridResponse;
        }

    }

    @JSMethod
    public void setItem(String key, String val, JSCallback callback){
        try {
            WeexSDKManager.getInstance().getDataKeeper().put(key, val);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void setItem(String key, int val, JSCallback callback){
        try {
            WeexSDKManager.getInstance().getDataKeeper().put(key, val);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void setItem(String key, Object val, JSCallback callback){
        try {
            WeexSDKManager.getInstance().getDataKeeper().put(key, val);
            sendResultToWeex(callback, HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @JSMethod
    public void removeItem(String key, JSCallback callback){
        try {
            // After this, a getItem on the key falls back to its default, because the private
            // getItem treats a null stored value as absent.
            WeexSDKManager.getInstance().getDataKeeper().put(key, null);
            sendResultToWeex(callback,HybridResponse.newSuccessResponse());
        }catch (Exception e){
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    /**
     * Each name listed here has a matching case in onH5Event.
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> re = new ArrayList<>();
        re.add(ACTION_GET);
        re.add(ACTION_PUT);
        re.add(ACTION_REMOVE);
        return re;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // These payload checks run before the action is read, so every action, removeItem
        // included, needs a non-empty "key". A missing payload or key gets a params-error reply
        // and false.
        JSONObject  data = getH5Data(h5Event);
        if(data==null){
            sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "data is null!"));
            return  false;
        }
        String key = data.getString("key");
        if(TextUtils.isEmpty(key)){
            sendResultToH5(h5BridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "缺少key关键字！"));
            return  false;
        }
        String action = getH5Method(h5Event);
        // An action name with no case sends no reply but still returns true.
        switch (action){
            case "getItem":
                // The default comes from "defaultValue". If the key is missing and that field is
                // absent too, the reply is the failure from the private getItem.
                sendResultToH5(h5BridgeContext, getItem(key, data.get("defaultValue")));
                break;
            case "setItem":
                Object  value = data.get("value");
                // The value is stored as fastjson parsed it, for example a String, a number or a
                // JSONObject. A missing "value" stores null, which has the same effect as
                // removeItem.
                WeexSDKManager.getInstance().getDataKeeper().put(key, value);
                sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse());
                break;
            case "removeItem":
                WeexSDKManager.getInstance().getDataKeeper().put(key, null);
                sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse());
                break;
        }
        return true;
    }
}
