/*
 * Handles only TOP-mode tasks: it turns the request's API name and parameters into a
 * CommonRequestParam, starts its action through a workflow, and completes the task with the
 * returned string or a -1 "error" failure.
 */
package com.milavan.base.net;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.supernetsdk.CNAbsRequest;
import com.milavan.supernetsdk.CNTask;
import com.milavan.supernetsdk.Interceptor;

import java.util.HashMap;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopInterceptor implements Interceptor {

  @Override
  public boolean doIntercept(final CNTask task) {
    CNAbsRequest cnRequest = task.getCNRequest();
    if(cnRequest.getRequestMode()!= CNAbsRequest.RequestMode.TOP){
      return false;
    }
    CommonRequestParam param = new CommonRequestParam();
    param.setMethodName(cnRequest.getApiName());
    Map<String,String> extra = cnRequest.getParams();
    // A null parameter map is replaced with an empty one; otherwise the map returned by getParams
    // is itself modified.
    if(extra==null){
      extra = new HashMap<>();
    }
    // simplify defaults to "true", but a caller-supplied value, even "false", is kept.
    if(!extra.containsKey("simplify")){
      extra.put("simplify","true");
    }
    param.setExtraMap(extra);
    Work.make()
        .sub(param.startAction())
        .ui(new EndAction<TopDataWrap<String>>() {
          @Override public void end(TopDataWrap<String> data) {
            task.onSuccess(data.data);
          }
        })
        .onError(new ErrorListener() {
          @Override public void onError(Throwable throwable) {
            task.onFail(-1,"error");
          }
        })
        .flow();
    return true;
  }

}
