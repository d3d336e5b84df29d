package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;

/**
 * The host app's receiver of push messages that the SDK hands on.
 */
public interface IAppMessager {
    void onReceive(Context context, Intent intent);
}
