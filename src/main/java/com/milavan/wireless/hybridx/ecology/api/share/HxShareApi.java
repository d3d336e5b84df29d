/*
 * Exposes a "share" method to the hybrid bridge. It reads the call's JSON parameters and hands
 * them, with the host Activity, to the HxShareSdk singleton. It then answers the page through
 * _success or _failure, and an HeApiException from the SDK goes to handleHeApiException instead.
 */
package com.milavan.wireless.hybridx.ecology.api.share;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * @browse 分享组件
 */
@HeDomain(name = "share")
public class HxShareApi extends CustomApi {

    /**
     * @browse 分享组件
     * @param hybridContext
     */
    @HeMethod
    public void share(IHybridContext hybridContext){
        JSONObject jsonObject = _getParams(hybridContext);
        Activity activity = hybridContext.getActivity();

        // Without an Activity the share is never attempted, and the caller gets error code 1005.
        if(activity != null){
            try{
                HxShareSdk.getInstance().share(activity, jsonObject);
                // The reply is sent as soon as HxShareSdk.share returns without throwing. This
                // includes the case where checkService fails and share returns early, so "success"
                // true only means no exception occurred.
                JsonUtil resultJsonUtil = new JsonUtil();
                resultJsonUtil.addParamBoolean("success", true);
                _success(hybridContext, resultJsonUtil.buildParamJSONObject());
            }catch(HeApiException e){
                handleHeApiException(e, hybridContext);
            }
        }else{
            _failure(hybridContext, "1005", "activity == null");
        }
    }

}
