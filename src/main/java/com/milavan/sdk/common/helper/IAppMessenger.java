/*
 * Declares a push broadcast action string and message extra key, plus an onReceive callback taking
 * a Context and an Intent.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;

public interface IAppMessenger extends IAppMessager {
    String ACTION_BROAD_PUSH="milavan.action.broadcast.push";
    String KEY_MSG="push_msg";
    void onReceive(Context context, Intent intent);
}
