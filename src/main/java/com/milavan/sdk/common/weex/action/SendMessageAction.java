/*
 * Implements WXAction, but both getActionKey and performAction return null.
 */
package com.milavan.sdk.common.weex.action;

import android.content.Context;

import java.util.Map;

public class SendMessageAction implements  WXAction {
    @Override
    public String getActionKey() {
        return null;
    }

    @Override
    public Map<String, Object> performAction(Context context, Map<String, String> params) {
        return null;
    }
}
