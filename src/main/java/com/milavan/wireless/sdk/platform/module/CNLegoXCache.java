/*
 * Weex module that looks up cached text by key through CacheManager and reports it to the script
 * as a JSON object.
 */
package com.milavan.wireless.sdk.platform.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.cache.loader.base.Action;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNLegoXCache extends WXModule {

    public static final String TAG = "CNLegoXMtop";

    @JSMethod
    public void getContent(final String key, final JSCallback callback) {
        CacheManager.getInstance().featchContent(key, new Action<String>() {
            @Override
            public boolean action(String s) {
                // Null and empty strings both give {success:false, errorCode:"empty_result"}; any
                // other text gives {success:true, data:<text>}.
                if (TextUtils.isEmpty(s)) {
                    JSONObject ret = new JSONObject();
                    ret.put("success", false);
                    ret.put("errorCode", "empty_result");
                    callback.invoke(ret);
                }
                else {
                    JSONObject ret = new JSONObject();
                    ret.put("success", true);
                    ret.put("data", s);
                    callback.invoke(ret);
                }
                return false;
            }
        });
    }

}
