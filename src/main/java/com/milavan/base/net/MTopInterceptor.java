/*
 * Handles only tasks whose request mode is MTOP: it merges account fields with the request's own
 * parameters, sends the call asynchronously through CNMtopNetwork, and completes the task from the
 * listener with either the response data as a JSON string or a -1 "error" failure. doIntercept
 * returns true as soon as the call is dispatched, before any result arrives.
 */
package com.milavan.base.net;

import com.alibaba.fastjson.JSON;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.supernetsdk.CNAbsRequest;
import com.milavan.supernetsdk.CNTask;
import com.milavan.supernetsdk.Interceptor;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class MTopInterceptor implements Interceptor {
  @Override
  public boolean doIntercept(CNTask cnTask) {
    CNAbsRequest cnRequest = cnTask.getCNRequest();
    // Returns false without touching the task for any other mode.
    if(cnRequest.getRequestMode()!= CNAbsRequest.RequestMode.MTOP){
      return false;
    }
    Map<String, String> paramMap = getRequestParams();
    Map<String, String> params = cnRequest.getParams();
    // Request parameters are copied after the account fields, so a request key such as userId
    // replaces the one taken from the session.
    if(params!=null&&params.size()>0){
      paramMap.putAll(params);
    }
    CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
    builder.setApi(cnRequest.getApiName())
        .setDataParam(paramMap)
        .setVersion(cnRequest.getVersion());
    CNMtopRequest request = builder.build();
    CNMtopNetwork network = new CNMtopNetwork();
    network.requestData(request,OutDo.class,new ICNNetWorkResultListener<OutDo>(){
      @Override public void onSuccess(OutDo outDo) {
        // A success with null data is reported to the task as a failure.
        if(outDo.data!=null){
         String r = JSON.toJSONString(outDo.data);
         cnTask.onSuccess(r);
        }else{
         cnTask.onFail(-1,"error");
        }
      }

      @Override public void onFail(String errorType, String errorMsg, String extraMsg) {
        // Error type, message and extra text are dropped; the task only ever sees code -1 with
        // "error".
        cnTask.onFail(-1,"error");
      }
    });
    return true;
  }

  private Map<String, String> getRequestParams() {
    Map<String, String> params = new HashMap<>();
    Session session = CourierSDK.instance().accountService().session();
    User userInfo = CourierSDK.instance().accountService().userInfo();
    if (session != null && userInfo != null) {
      if (session.getSession() != null) {
        params.put("sessionCode", session.getSession());
      }
      if (userInfo.getCpCode() != null) {
        params.put("cpCode", userInfo.getCpCode());
      }
      if (userInfo.getUserId() != null) {
        params.put("userId", userInfo.getUserId());
      }
    }
    return params;
  }

  /**
   * Response holder whose data map is what onSuccess serializes to JSON.
   */
  public static class OutDo extends BaseOutDo{
    private Map data;

    @Override public Map getData() {
      return data;
    }
  }
}
