package com.milavan.wireless.octans.transfer;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The transport that brings pushed trails in: subscribes the business types, starts and stops
 * pushing for one of them, and knows the bound user.
 */
public interface IOctansWatcher {
    boolean isValid();

    void setContext(Context context);

    Context getContext();

    void init(List<String> categorys);

    void startPushTrail(String category, Map<String, String> params);

    void stopPushTrail(String category, Map<String, String> params);

    String getUserId();
}
