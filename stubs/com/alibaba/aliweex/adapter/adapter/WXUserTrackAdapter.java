// Stand-in for the Weex host SDK's user-tracking adapter (analytics upload): logs each event.
package com.alibaba.aliweex.adapter.adapter;

import android.content.Context;
import android.util.Log;

import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.io.Serializable;
import java.util.Map;

public class WXUserTrackAdapter implements IWXUserTrackAdapter {
    @Override
    public void commit(Context context, String eventId, String type, Object perf, Map<String, Serializable> params) {
        Log.d("WXUserTrack", eventId + " " + type + " " + params);
    }
}
