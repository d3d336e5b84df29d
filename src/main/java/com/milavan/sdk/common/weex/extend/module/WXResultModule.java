/*
 * Lets a script deliver a result to JSRunnerManager. setResult parses {callbackId, result} and
 * calls callbackFromJS when both values are non-empty.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * 设置结果的module
 */
public class WXResultModule extends WXModule {
    /**
     * 设置结果
     * @param jsonValue
     *  {
     "callbackId":xxx,
     "result":xxxx
     }
     */
    @JSMethod
    public void setResult(String jsonValue){
        try{
            if (!TextUtils.isEmpty(jsonValue)){
                JSONObject jsonObject = JSONObject.parseObject(jsonValue);
                String callbackId = jsonObject.getString("callbackId");
                // getString turns a nested object into its JSON text, so structured results arrive
                // as strings.
                String result = jsonObject.getString("result");
                // An empty input, a missing id or a missing result is dropped, and parse errors
                // are printed and swallowed, so in those cases the waiting side receives nothing.
                if (!TextUtils.isEmpty(callbackId)&&!TextUtils.isEmpty(result)){
                    JSRunnerManager.getInstance().callbackFromJS(callbackId,result);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
