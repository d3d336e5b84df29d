/*
 * Serves the play call in the media domain. The hybrid request's parameters are parsed into
 * PlayParams, then passed with the current activity to the HxMediaSdk singleton. The SDK's Boolean
 * result goes back as the success payload, and an SDK error code goes back as a failure. An
 * HeApiException raised by the SDK call goes to the shared exception handler instead of a reply.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "media")
public class HxMediaApi extends CustomApi {

    @HeMethod()
    public void play(final IHybridContext hybridContext) {
        try {
            PlayParams params = JSONObject.parseObject(hybridContext.getParams(), PlayParams.class);
            // hybridContext is final so the anonymous callback can still use it after play has
            // returned.
            HxMediaSdk.getInstance().play(hybridContext.getActivity(), params, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    JsonUtil util = new JsonUtil();
                    // The SDK's Boolean is stored under the key success, so the reply carries
                    // either true or false.
                    util.addParamBoolean("success", data);
                    _success(hybridContext, util.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    // The int code is sent as text, so 404 becomes "404".
                    _failure(hybridContext, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}
