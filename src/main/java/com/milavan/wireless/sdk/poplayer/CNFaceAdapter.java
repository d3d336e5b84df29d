/*
 * Connects PopLayer to the app's views and clock. It registers the web, image-list and Weex popup
 * view classes with the PopLayer instance, leaves navigation hooks empty and supplies timestamps
 * from TimeUtil.
 */
package com.milavan.wireless.sdk.poplayer;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.milavan.wireless.sdk.poplayer.imagelistview.CNPoplayerImageListView;
import com.milavan.wireless.sdk.poplayer.weex.CNPoplayerWeexView;
import com.milavan.wireless.sdk.util.TimeUtil;

public class CNFaceAdapter implements IFaceAdapter{

    @Override
    public void navToUrl(final Context context, final String url) {
    }

    @Override
    public void registerTrackViewTypes(final Context context, final PopLayer placeholderApp) {
        // Only view types registered here can be used to render a popup.
        placeholderApp.registerViewType(CNPoplayerWebView.class);
        placeholderApp.registerViewType(CNPoplayerImageListView.class);
        placeholderApp.registerViewType(CNPoplayerWeexView.class);
    }

    @Override
    public void registerNavPreprocessor(final Context context, final PopLayer placeholderApp) {
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // PopLayer's time checks use whatever TimeUtil.getServerTimeStamp returns.
        return TimeUtil.getServerTimeStamp();
    }

}
