package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveErrorListener;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.listeners.INetStatusListener;
import com.alipay.mobile.beehive.live.listeners.IStateChangedListener;
import com.alipay.mobile.beehive.live.listeners.LiveState;
import com.alipay.mobile.beehive.live.utils.LogUtils;

/**
 * The live-pusher element of a page: holds one push view on the back-end the mode chooses
 * (MediaFlow for RTC mode, else the multimedia camera view), applies the page's settings to it,
 * follows the push state (LiveStateUtils) and reports states, network status and errors to the
 * page's listener.
 */
public class BeeLivePushView extends FrameLayout implements IStateChangedListener, INetStatusListener, ILiveErrorListener {
    private static final String TAG = "BeeLivePushView";
    private static final int STATE_PREPARED = 1001;
    private static final int STATE_STARTING = 1002;
    private static final int STATE_STARTED = 1003;
    private static final int STATE_PAUSED = 1004;
    private static final int STATE_STOPPED = 1005;
    private static final int STATE_ERROR = -1;

    private String key;
    private ILiveListener liveListener;
    private boolean rtcMode;
    private String appId;
    private String appVersion;
    private LivePushViewIF pushView;
    private final LiveStateUtils stateUtils = new LiveStateUtils();

    public BeeLivePushView(Context context) {
        super(context);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setLiveListener(ILiveListener liveListener) {
        this.liveListener = liveListener;
    }

    public void setIsRRtcMode(boolean rtcMode) {
        this.rtcMode = rtcMode;
    }

    public void setAppInfo(String appId, String appVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
    }

    /** Applies the page's settings; the first call creates the push view and opens the preview. */
    public void setLiveConfig(LivePushConfig config) {
        if (config == null) {
            return;
        }
        LogUtils.info(TAG, "setLiveConfig, app=" + appId + "/" + appVersion + ", rtc=" + rtcMode + ", mode=" + config.mode);
        boolean created = false;
        if (pushView == null) {
            pushView = rtcMode ? new LivePushViewMF(getContext()) : new LivePushView(getContext());
            pushView.setOnStateChangedListener(this);
            pushView.setOnNetStatusListener(this);
            pushView.setOnLiveErrorListener(this);
            removeAllViews();
            addView((View) pushView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            created = true;
        }
        pushView.setPushUrl(config.url);
        pushView.setLiveResolution("FHD".equalsIgnoreCase(config.mode) ? 2 : "HD".equalsIgnoreCase(config.mode) ? 1 : 0);
        pushView.setAutoFocus(config.autoFocus);
        pushView.setBeautyValue((int) config.beauty);
        pushView.setLiveOrientation("horizontal".equalsIgnoreCase(config.orientation) ? 0 : 1);
        pushView.setCameraFacing("back".equalsIgnoreCase(config.devicePosition)
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        pushView.setCameraEnable(config.enableCamera);
        if (created && config.enableCamera) {
            pushView.startPreview();
        }
        pushView.setMute(config.muted);
        if (created && config.autoPush && !TextUtils.isEmpty(config.url)) {
            start();
        }
    }

    public boolean isPushing() {
        return stateUtils.isLiveStarted();
    }

    public void start() {
        if (pushView != null && stateUtils.switchState(STATE_STARTING)) {
            pushView.start();
        }
    }

    public void stop() {
        if (pushView != null && stateUtils.switchState(STATE_STOPPED)) {
            pushView.stop();
        }
    }

    public void pause() {
        if (pushView != null && stateUtils.switchState(STATE_PAUSED)) {
            pushView.pause();
        }
    }

    public void resume() {
        if (pushView != null && stateUtils.switchState(STATE_STARTED)) {
            pushView.resume();
        }
    }

    public void switchCamera() {
        if (pushView != null) {
            pushView.switchCamera();
        }
    }

    public void toggleTorch() {
        if (pushView != null) {
            pushView.toggleTorch();
        }
    }

    /** Neither push back-end can capture a frame, so the page gets nothing. */
    public void snapShot() {
        LogUtils.warn(TAG, "snapShot is not supported by the push view");
    }

    public void release() {
        removeAllViews();
        pushView = null;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == LiveState.STATE_PREPARED) {
            stateUtils.switchState(STATE_PREPARED);
        } else if (state == LiveState.STATE_START) {
            stateUtils.switchState(STATE_STARTED);
        } else if (state == LiveState.STATE_FINISH || state == LiveState.STATE_CANCEL) {
            stateUtils.switchState(STATE_STOPPED);
        }
        if (liveListener != null) {
            liveListener.onLiveStateChanged(state);
        }
    }

    @Override
    public void onNetStatusChanged(int status) {
        if (liveListener != null) {
            liveListener.onNetStatusChanged(status);
        }
    }

    private void error(int code, String desc) {
        stateUtils.switchState(STATE_ERROR);
        if (liveListener != null) {
            liveListener.onError(code, desc);
        }
    }

    @Override
    public void onDeviceError() {
        error(-1, "device error");
    }

    @Override
    public void onPrepareError() {
        error(-2, "prepare error");
    }

    @Override
    public void onNetworkError() {
        error(-3, "network error");
    }

    @Override
    public void onRecordError() {
        error(-4, "record error");
    }

    @Override
    public void onPushError() {
        error(-5, "push error");
    }

    @Override
    public void onOtherError() {
        error(-6, "other error");
    }
}
