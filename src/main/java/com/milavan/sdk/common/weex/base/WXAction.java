/*
 * Contract for an action looked up by key that turns string data into a result map.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import java.util.Map;

public interface WXAction {

    public String getActionKey();

    public Map<String,Object> performAction(Context context,Map<String,String> data);
}
