package com.alipay.mobile.nebulauc.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;

/**
 * Holds the view a page listener made for UC; its snapshot is the view drawn as it is laid out.
 */
public class UCEmbededViewWrapper implements IEmbedView {

    private View mRealView;
    private APWebViewListener mListener;
    private EmbedViewConfig mConfig;

    public UCEmbededViewWrapper(View realView, APWebViewListener listener, EmbedViewConfig config) {
        this.mRealView = realView;
        this.mListener = listener;
        this.mConfig = config;
    }

    @Override
    public View getView() {
        return mRealView;
    }

    /** Null when there is no view or it has no size yet. */
    @Override
    public Bitmap getSnapShot() {
        H5Log.d("H5UCWebView", "UCWebView onEmbedView getSnapShot " + mConfig);
        if (mRealView == null || mRealView.getWidth() <= 0 || mRealView.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mRealView.getWidth(), mRealView.getHeight(), Bitmap.Config.ARGB_8888);
        mRealView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
