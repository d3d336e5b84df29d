// Stand-in for the pop-layer SDK's app-facing adapter interface (the app supplies it).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IFaceAdapter {
    void navToUrl(Context context, String url);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    long getCurrentTimeStamp(Context context);
}
