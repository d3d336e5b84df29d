/*
 * Sends content to the Dorado MTOP API and gets the outcome back through EventBus onEvent
 * handlers. The generated data id travels as the request's user context, so the success response
 * and the error event come back carrying it, and both are passed on to the RPC processor. The
 * processor is optional: each call to it is null-checked.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import android.content.Context;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.rpc.RpcChannelProcessor;
import com.milavan.wireless.cdss.utils.CDSSLogger;

public class MtopChannel extends BaseAPI {
  private RpcChannelProcessor mProcessor;

  public MtopChannel(Context context) {
    super(context);
  }

  @Override
  public void sendData(String content, String traceTag, String... tags) {
    MtopMilavanDoradoClientRequestServiceRequestRequest req=new MtopMilavanDoradoClientRequestServiceRequestRequest();
    req.requestContent=content;
    // The device id comes from the shared context and is sent with every request.
    req.utdid=CDSSContext.utdid;
    // Request type 0 tags this request, and the data id is passed as user info; MtopListener
    // copies it back into the response or error event.
    mMtopUtil.request(req,getRequestType(),MtopMilavanDoradoClientRequestServiceRequestResponse.class,genDataId(traceTag,tags));
    if(mProcessor!=null){
      mProcessor.sendRequest(content);
    }
  }

  @Override
  public void setRpcChannelProcessor(RpcChannelProcessor process) {
    this.mProcessor=process;
  }

  @Override
  protected int getRequestType() {
    return 0;
  }

  public void onEvent(MtopMilavanDoradoClientRequestServiceRequestResponse response) {
    // A missing response or body is dropped silently, so the processor gets neither a result nor a
    // failure.
    if (response == null || response.getData() == null) {
      return;
    }
    String result=response.getData().result;
    // 处理结果并分发
    if(mProcessor!=null){
      mProcessor.onResponse(result, response.dataId);
    }
  }

  public void onEvent(MtopErrorEvent errorEvent) {
    // Every subscriber on the default bus receives every MtopErrorEvent; this filter keeps only
    // the errors for request type 0.
    if (errorEvent.getRequestType() != getRequestType()) {
      return;
    }
    // 网络错误和 DEVICE_INIT_LOCKED 忽略
    if (ignoreError(errorEvent)) {
      return;
    }
    // The report always uses the system-error code 2000, even when the event is a business error.
    CDSSLogger.reportLog("dorado_mtop", MtopErrorEvent.ERROR_TYPE_MTOP_SYSTEM);
    if(mProcessor!=null){
      mProcessor.onFailed(errorEvent.dataId,errorEvent.getRetCode(),errorEvent.getRetMsg());
    }
  }

  private boolean ignoreError(MtopErrorEvent event) {
    return event.isNetworkError()
      || "DEVICE_INIT_LOCKED".equals(event.getRetCode());
  }


}
