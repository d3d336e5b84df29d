/*
 * Holds an instance, an event name and a node id so that subclasses can fire that one event on
 * that node. fireEvent() sends null params, and getContext returns the instance's UI context.
 */
package com.taobao.android.weex_framework.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;

public class BaseEventHandler {
  private MUSDKInstance instance;
  private String eventName;
  protected int nodeId;

  public BaseEventHandler(MUSDKInstance instance, String eventName, int nodeId) {
    this.instance = instance;
    this.eventName = eventName;
    this.nodeId = nodeId;
  }

  protected void fireEvent() {
    fireEvent(null);
  }

  protected void fireEvent(JSONObject params) {
    instance.fireEventOnNode(nodeId, eventName, params);
  }

  protected Context getContext() {
    return instance.getUIContext();
  }

}
