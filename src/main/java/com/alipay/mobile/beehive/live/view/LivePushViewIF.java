package com.alipay.mobile.beehive.live.view;

import com.alipay.mobile.beehive.live.listeners.ILiveErrorListener;
import com.alipay.mobile.beehive.live.listeners.INetStatusListener;
import com.alipay.mobile.beehive.live.listeners.IStateChangedListener;

/**
 * A live push view on one back-end (the multimedia camera view, LivePushView, or MediaFlow,
 * LivePushViewMF): push settings, preview and push control, and its listeners.
 */
public interface LivePushViewIF {
    void setCameraEnable(boolean enable);

    void setPushUrl(String pushUrl);

    void setLiveResolution(int resolution);

    void setMute(boolean mute);

    void setAutoFocus(boolean autoFocus);

    void setBeautyValue(int beautyValue);

    void setLiveOrientation(int orientation);

    void setCameraFacing(int cameraFacing);

    void startPreview();

    void start();

    void stop();

    void pause();

    void resume();

    void switchCamera();

    void toggleTorch();

    void setOnStateChangedListener(IStateChangedListener listener);

    void setOnNetStatusListener(INetStatusListener listener);

    void setOnLiveErrorListener(ILiveErrorListener listener);
}
