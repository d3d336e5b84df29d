/*
 * Lets hybrid pages call an arbitrary MTOP API by name. The caller's JSON becomes
 * MtopRequestParams, and its api string becomes the methodName of an anonymous ApiBaseParam. A
 * workflow chain then sends the request, unwraps TopDataWrap's data and answers the hybrid context
 * in its UI step. A non-null payload succeeds wrapped under "data", a null payload fails with
 * "-1", and any thrown error fails with "-2" and the exception message.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.ResultUtil;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

@HeDomain(name = "bgx")
public class BgxHxTop extends CustomApi {
    @HeMethod
    public void requestTop(final IHybridContext hybridContext) {
        String params = hybridContext.getParams();
        MtopRequestParams mtopRequestParams = null;
        try {
            // Malformed JSON is caught and leaves mtopRequestParams null, so the check below sends
            // nothing.
            mtopRequestParams = JSONObject.parseObject(params, MtopRequestParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no parsed params or an empty api name, the method returns without sending a request
        // or calling back.
        if (mtopRequestParams != null && !TextUtils.isEmpty(mtopRequestParams.api)) {
            final String api = mtopRequestParams.api;
            // The api name is copied into a final local so the anonymous subclass can return it
            // from methodName.
            ApiBaseParam<JSONObject> apiParam = new ApiBaseParam<JSONObject>() {
                @Override
                public String methodName() {
                    return api;
                }
            };
            // The caller's data map becomes the request's extra parameters.
            apiParam.setExtraMap(mtopRequestParams.data);
            // The steps are sub, next, ui, then onError. sub starts the request, next unwraps the
            // payload, ui delivers it, onError catches failures from the chain, and flow() at the
            // end runs it.
            Work.make().sub(apiParam.startAction())
                    .next(new Action<TopDataWrap<JSONObject>, JSONObject>() {
                        @Override
                        public JSONObject call(TopDataWrap<JSONObject> w) {
                            //处理一下数据
                            return w.data;
                        }
                    })
                    .ui(new EndAction<JSONObject>() {
                        @Override
                        public void end(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                JSONObject data = new JSONObject();
                                // For example, a payload {"x":1} becomes {"data":{"x":1}} before
                                // ResultUtil.formatSuccess formats it.
                                data.put("data", jsonObject);
                                String result = ResultUtil.formatSuccess(data);
                                hybridContext.onSuccess(result);
                            } else {
                                // The code "-1" marks a request that completed with no payload,
                                // while "-2" below marks a thrown error.
                                String result = ResultUtil.formatFailure("-1", "未获取到结果");
                                hybridContext.onFailure(result);
                            }
                        }
                    })
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            String result = ResultUtil.formatFailure("-2", e.getMessage());
                            hybridContext.onFailure(result);
                        }
                    }).flow();
        }
    }
}
