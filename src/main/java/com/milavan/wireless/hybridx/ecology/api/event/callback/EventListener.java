/*
 * Contract for a listener that has a string id and receives each event as a fastjson JSONObject.
 */
package com.milavan.wireless.hybridx.ecology.api.event.callback;

import com.alibaba.fastjson.JSONObject;

public interface EventListener {
    String getId();
    void onEvent(JSONObject event);
}
