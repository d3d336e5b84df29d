/*
 * Bridges MTOP callbacks onto the default EventBus. A success posts the typed response object, and
 * both failure callbacks post an MtopErrorEvent. When the request context object is a String, it
 * is copied as dataId onto the event or onto a DoradoOutDo response. The text of the latest
 * response is kept for getMtopResponse; one instance is shared by every request it is registered
 * on, so whichever request finished last wins.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopListener implements IRemoteBaseListener, IRemoteCacheListener {
  private EventBus mEventBus;
  /**
   * Null until the first callback that has a response; after that it holds the toString of the
   * most recent one.
   */
  private String   mResponse;

  public MtopListener() {
    mEventBus = EventBus.getDefault();
  }

  /**
   * 失败的回调
   *
   * @param requestType
   * @param mtopResponse
   * @param o
   */

  @Override
  public void onError(int requestType, MtopResponse mtopResponse,
    Object o) {
    // A null response leaves code and message null, yet an error event is still posted.
    String retCode = null;
    String retMsg = null;
    if (mtopResponse != null) {
      retCode = mtopResponse.getRetCode();
      retMsg = mtopResponse.getRetMsg();
      mResponse = mtopResponse.toString();
    }

    CDSSLogger.i("MTOP", "mtop response error: retCode" + retCode + " retMsg:" + retMsg);

    // Every onError is classed as a business error; network and system failures come in through
    // onSystemError.
    MtopErrorEvent errorEvent = new MtopErrorEvent(requestType, MtopErrorEvent.ERROR_TYPE_BIZ);
    errorEvent.setRetCode(retCode);
    errorEvent.setRetMsg(retMsg);
    if (o != null && o instanceof String) {
      errorEvent.dataId = (String) o;
    }
    mEventBus.post(errorEvent);
  }

  @Override
  /**
   * 缓存的回调
   */
  public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {

  }

  /**
   * 成功的回调
   *
   * @param requestType
   * @param mtopResponse
   * @param baseOutDo
   * @param o
   */
  @Override
  public void onSuccess(int requestType, MtopResponse mtopResponse,
    BaseOutDo baseOutDo, Object o) {
    // The full response is logged only in debug mode.
    if (CDSSContext.sIsDebugMode) {
      CDSSLogger.i("MTOP", "onSuccess:" + mtopResponse);
    }
    // Assumes a non-null response, since it is dereferenced here with no check.
    mResponse = mtopResponse.toString();
    setEagleEyeId(mtopResponse);
    if (baseOutDo != null) {
      // The request type is written into the output object's v field as decimal text; for example
      // 0 becomes "0".
      baseOutDo.setV(requestType + "");
    }
    // Only DoradoOutDo responses get the data id; other output types are posted without it.
    if (baseOutDo instanceof DoradoOutDo && o != null && o instanceof String) {
      ((DoradoOutDo) baseOutDo).dataId = (String) o;
    }
    // Subscribers are chosen by the posted object's runtime class, for example MtopChannel's
    // handler for its response type.
    mEventBus.post(baseOutDo);
  }

  /**
   * 记录单次请求的日志信息
   * @param mtopResponse
   */
  private void setEagleEyeId(MtopResponse mtopResponse) {

    // Takes the first x-eagleeye-id value, falling back to the first MTOP-tradeId value. For
    // example, an empty eagle-eye list with tradeId ["abc"] logs "abc"; nothing is logged when
    // both are missing or empty.
    String eagleId = "";
    Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
    if (headerFields != null && !headerFields.isEmpty()) {
      List<String> eagleEyeIds = headerFields.get("x-eagleeye-id");
      if (eagleEyeIds != null && !eagleEyeIds.isEmpty()) {
        eagleId = eagleEyeIds.get(0);
      }

      List<String> tradeIds = headerFields.get("MTOP-tradeId");
      if (TextUtils.isEmpty(eagleId) && tradeIds != null && !tradeIds.isEmpty()) {
        eagleId = tradeIds.get(0);
      }
    }
    if (!TextUtils.isEmpty(eagleId)) {
      CDSSLogger.i("MTOP", mtopResponse.getApi(), eagleId);
    }
  }
  /**
   * 系统错误的回调
   *
   * @param requestType
   * @param mtopResponse
   * @param o
   */
  @Override
  public void onSystemError(int requestType, MtopResponse mtopResponse,
    Object o) {
    CDSSLogger.i("MTOP", "onSystemError:" + mtopResponse);

    // The response's own network flag picks the category: network errors become 1000, everything
    // else 2000.
    MtopErrorEvent errorEvent = new MtopErrorEvent(requestType,
      mtopResponse.isNetworkError() ? MtopErrorEvent.ERROR_TYPE_NETWORK :
        MtopErrorEvent.ERROR_TYPE_MTOP_SYSTEM);
    errorEvent.setRetCode(mtopResponse.getRetCode());
    errorEvent.setRetMsg(mtopResponse.getRetMsg());
    if (o != null && o instanceof String) {
      errorEvent.dataId = (String) o;
    }
    mEventBus.post(errorEvent);
    // Unlike onError, the stored text is updated after the event is posted.
    mResponse=mtopResponse.toString();
  }

  public String getMtopResponse() {
    return mResponse;
  }
}
