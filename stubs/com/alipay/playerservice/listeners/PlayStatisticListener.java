// Stand-in for the player SDK's statistics callback (the SDK is not in the tree): the media
// player's network, decode and timing figures.
package com.alipay.playerservice.listeners;

import com.alipay.uplayer.OnCdnSwitchListener;
import com.alipay.uplayer.OnConnectDelayListener;
import com.alipay.uplayer.OnCpuUsageListener;
import com.alipay.uplayer.OnDropVideoFramesListener;
import com.alipay.uplayer.OnHttp302DelayListener;
import com.alipay.uplayer.OnInfoListener;
import com.alipay.uplayer.OnIsInitialListener;
import com.alipay.uplayer.OnNetworkErrorListener;
import com.alipay.uplayer.OnNetworkSpeedListener;
import com.alipay.uplayer.OnPreLoadPlayListener;
import com.alipay.uplayer.OnQualityChangeListener;
import com.alipay.uplayer.OnSliceUpdateListener;
import com.alipay.uplayer.OnTimeoutListener;
import com.alipay.uplayer.OnVideoCurrentIndexUpdateListener;
import com.alipay.uplayer.OnVideoIndexUpdateListener;
import com.alipay.uplayer.OnVideoRealIpUpdateListener;

public interface PlayStatisticListener extends OnInfoListener, OnNetworkErrorListener, OnConnectDelayListener,
        OnHttp302DelayListener, OnIsInitialListener, OnDropVideoFramesListener, OnVideoRealIpUpdateListener,
        OnVideoIndexUpdateListener, OnVideoCurrentIndexUpdateListener, OnCdnSwitchListener, OnCpuUsageListener,
        OnNetworkSpeedListener, OnPreLoadPlayListener, OnTimeoutListener, OnSliceUpdateListener,
        OnQualityChangeListener {

    void onStartLoading(Object obj);

    void onLoadingStart();

    void onLoadingEnd();
}
