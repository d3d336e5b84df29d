// Stand-in for the native video player SDK's OnNetworkErrorListener callback (the SDK is a host not in this build).
package com.alipay.uplayer;

public interface OnNetworkErrorListener {
    void onError(android.media.MediaPlayer player, int what, int extra, int msg, Object obj);
}
