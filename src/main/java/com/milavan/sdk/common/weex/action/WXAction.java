/*
 * A named native action: a lookup key plus a method that returns a result map.
 */
package com.milavan.sdk.common.weex.action;

import android.content.Context;

import java.util.Map;

public interface WXAction {
    String getActionKey();
    Map<String, Object> performAction(Context context, Map<String, String> properties);
}
