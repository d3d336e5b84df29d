// Stand-in for the Weex SDK's user-tracking (analytics) adapter interface.
package com.taobao.weex.adapter;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public interface IWXUserTrackAdapter {
    void commit(Context context, String eventId, String type, Object perf, Map<String, Serializable> params);
}
