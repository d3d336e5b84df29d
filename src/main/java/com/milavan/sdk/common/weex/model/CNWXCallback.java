/*
 * Pairs a Weex JSCallback with its instance id and callback id.
 */
package com.milavan.sdk.common.weex.model;

import com.taobao.weex.bridge.JSCallback;

public class CNWXCallback {
    public String instanceId;
    public String callbackId;
    public JSCallback callback;
}
