// Stand-in for the pop-layer SDK's config adapter interface (the app supplies it).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {
    void initializeConfigContainer(Context context, PopLayer popLayer);

    String getConfigItemByKey(Context context, String key);

    void addConfigObserver(Context context, PopLayer popLayer);
}
