package com.alibaba.idst.nui;

/**
 * Stand-in for the native speech SDK's engine callback.
 */
public interface INativeNuiCallback {
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float v);

    void onNuiVprEventCallback(Constants.NuiVprEvent event);
}
