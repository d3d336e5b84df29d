/*
 * Serves message-box data to Weex pages. Each call builds a CNWXRequest naming an api, resolves it
 * synchronously through WXDataManager.getResponse and returns the mapped response with
 * invokeAndKeepAlive, so the JS callback can be invoked again later. The session and unread-count
 * callbacks are also stored in WeexManager under the keys "session" and "getcount", where other
 * code can find them by key.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNMessage;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CNWXMessageBoxModule extends WXModule {
  public static final String TAG = "CNWXMessageBoxModule";

  @JSMethod
  public void setMessageBoxGroupStatusReadWithGroupID(String groupId) {
  }

  // 注册 session 回调，并立即返回当前的会话数据
  @JSMethod
  public void getMessageBoxWithKeepAliveCallback(JSCallback callBack) {
    CNWXRequest cnwxRequest = new CNWXRequest();
    cnwxRequest.api = "session";
    Log.e(TAG, "getMessageBoxWithKeepAliveCallback request:" + cnwxRequest);
    CNWXResponse cnwxResponse = WXDataManager.getResponse(cnwxRequest);
    Log.e(TAG, "getMessageBoxWithKeepAliveCallback response:" + cnwxResponse);
    Log.e(TAG, "getMessageBoxWithKeepAliveCallback responseMap:" + WeexManager.getResponseMap(cnwxResponse));
    // The callback is registered under the api name before the first answer is sent, so it is
    // already findable by "session" when JS receives the initial data.
    WeexManager.addCallback(cnwxRequest.api, callBack);
    callBack.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
  }


  @JSMethod
  public void getMessageListWithGroupId(String groupId, JSCallback callBack) {
    CNWXRequest cnwxRequest = new CNWXRequest();
    cnwxRequest.api = "message";
    // The group id is sent to WXDataManager as the single entry of the request's data map.
    Map<String, String> data = new HashMap<String, String>();
    data.put("groupId", groupId);
    cnwxRequest.data = data;
    Log.e(TAG, "getMessageListWithGroupId request:" + cnwxRequest);
    CNWXResponse cnwxResponse = WXDataManager.getResponse(cnwxRequest);
    Log.e(TAG, "getMessageListWithGroupId response:" + cnwxResponse);
    Log.e(TAG, "getMessageListWithGroupId responseMap:" + WeexManager.getResponseMap(cnwxResponse));
    callBack.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
  }

  @JSMethod
  public void getUnreadMessageCount(JSCallback callBack) {
    CNWXResponse cnwxResponse = new CNWXResponse();
    cnwxResponse.success = true;
    // The first answer is always a CNMessage with count 0 and is not read from WXDataManager. Any
    // other count can only come through the callback stored under "getcount".
    cnwxResponse.data = new CNMessage(0);
    WeexManager.addCallback("getcount", callBack);
    callBack.invokeAndKeepAlive(WeexManager.getResponseMap(cnwxResponse));
  }

}
