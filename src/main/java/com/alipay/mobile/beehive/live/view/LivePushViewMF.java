/*
 * Provides the same push-view contract on top of MFLivePusher, which is itself the child view
 * added to this FrameLayout. Setters store configuration. initPusher runs on the first
 * startPreview or start after construction or stop, and builds a pusher with the stored facing, an
 * orientation angle, a preview size chosen by resolution level and an echo-cancellation mode read
 * from config. As in the camera-view implementation, start defers through pendingStart under lock
 * until the pusher's onPrepared, which then begins the push. start and resume set the activity
 * window's keep-screen-on flag, pause and stop clear it, and the pusher's listener maps error and
 * info codes onto the error and state listeners.
 */
package com.alipay.mobile.beehive.live.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.mediaflow.MFLivePusher;
import com.alipay.mediaflow.livepush.DefaultLivePushListener;
import com.alipay.mediaflow.livepush.LivePushParams;
import com.alipay.mobile.beehive.live.listeners.ILiveErrorListener;
import com.alipay.mobile.beehive.live.listeners.INetStatusListener;
import com.alipay.mobile.beehive.live.listeners.IStateChangedListener;
import com.alipay.mobile.beehive.live.listeners.LiveState;
import com.alipay.mobile.beehive.live.utils.ConfigUtils;
import com.alipay.mobile.beehive.live.utils.LogUtils;

public class LivePushViewMF extends FrameLayout implements LivePushViewIF {
    private static String TAG = "LivePushViewMF";
    /**
     * Created anew by each initPusher and shown as the child view; null until the first init.
     */
    private MFLivePusher pusher;

    /**
     * Passed to setParams right before each start and resume, so a URL changed after init is still
     * used.
     */
    private String pushUrl;
    /**
     * Level read by initPusher to pick the preview size.
     */
    private int resolution;
    private boolean mute = false;
    private boolean autoFocus = true;
    /**
     * initPusher sends 0 as video orientation 0 and any other value as 90.
     */
    private int orientation;

    /**
     * initialized spans from the end of initPusher until stop with a pusher; prepared is cleared
     * by each init and set by onPrepared; pendingStart marks a start that came before preparation.
     */
    private boolean initialized = false;
    private boolean prepared = false;
    private boolean pendingStart = false;
    /**
     * Guards prepared and pendingStart between start and the pusher's onPrepared.
     */
    private Object lock = new Object();

    private Context context;

    private IStateChangedListener stateListener;
    private INetStatusListener netStatusListener;
    private ILiveErrorListener errorListener;

    /**
     * Flipped by switchCamera and overwritten from the pusher's params in onPrepared; toggleTorch
     * does nothing while it is FRONT.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 0 means torch off and 1 means torch on.
     */
    private int torchOn = 0;

    private int beautyValue = 60;

    @Override
    public void setCameraEnable(boolean enable) {

    }

    public LivePushViewMF(Context context) {
        super(context);
        this.context = context;
    }

    public LivePushViewMF(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivePushViewMF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    public LivePushViewMF(Context context, Object liveOwner) {
        super(context);
        this.context = context;
    }

    @Override
    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    @Override
    public void setLiveResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public void setMute(boolean mute) {
        // switchMute here takes the target value; the inequality check still skips calls that
        // would change nothing, and with no pusher only the field changes.
        if (this.mute ^ mute) {
            if (pusher != null) {
                pusher.switchMute(mute);
            }
            this.mute = mute;
        }
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    @Override
    public void setBeautyValue(int beautyValue) {
        LogUtils.debug(TAG, "setBeautyValue, beauty=" + beautyValue);
        // Applied to a live pusher only when it reports beauty support; stored either way so the
        // next initPusher uses it.
        if(pusher != null && pusher.isSupportLiveBeauty()) {
            pusher.setBeautyValue(beautyValue);
        }
        this.beautyValue = beautyValue;
    }

    @Override
    public void setLiveOrientation(int orientation) {
        LogUtils.debug(TAG, "setLiveOrientation, orientation=" + orientation);
        this.orientation = orientation;
    }

    @Override
    public void startPreview() {
        LogUtils.debug(TAG, "startPreview");
        // Builds the pusher only on the first call after construction or stop; clearing
        // pendingStart cancels a start still waiting for preparation.
        if(!initialized) {
            initPusher();
        }
        pendingStart = false;
    }

    @Override
    public void start() {
        LogUtils.debug(TAG, "start");
        if (!initialized) {
            initPusher();
        }

        // If onPrepared has already run, the push starts below; otherwise onPrepared sees
        // pendingStart and starts it.
        synchronized (lock) {
            if (prepared) {
                pendingStart = false;
            } else {
                pendingStart = true;
            }
        }
        if (!pendingStart) {
            startLive();
        }
    }

    private void startLive() {
        LogUtils.debug(TAG, "startLive");
        if (pusher != null) {
            // Sends the latest URL right before starting and keeps the screen on while pushing.
            pusher.setParams(pushUrl, true);
            pusher.start();
            updateKeepScreenOn(true);
        }
    }

    @Override
    public void stop() {
        LogUtils.debug(TAG, "stop");
        if (pusher != null) {
            LogUtils.debug(TAG, "real call stop");
            pusher.stop();
            // Forces a fresh pusher on the next start or startPreview and releases the
            // keep-screen-on flag; with no pusher, nothing changes.
            initialized = false;
            updateKeepScreenOn(false);
        }
    }

    @Override
    public void pause() {
        LogUtils.debug(TAG, "pause");
        if (pusher != null) {
            LogUtils.debug(TAG, "real call pause");
            pusher.pause();
            // The screen may turn off while paused; resume sets the flag again.
            updateKeepScreenOn(false);
        }
    }

    @Override
    public void resume() {
        LogUtils.debug(TAG, "resume");
        if (pusher != null) {
            LogUtils.debug(TAG, "real call resume");
            // The URL is sent again before resuming, so one changed while paused is used.
            pusher.setParams(pushUrl, true);
            pusher.resume();
            updateKeepScreenOn(true);
        }
    }

    @Override
    public void switchCamera() {
        LogUtils.debug(TAG, "switchCamera");
        if (pusher != null) {
            // Facing is flipped locally first, then passed to the pusher as the explicit target;
            // with no pusher, facing is left as is.
            if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            LogUtils.debug(TAG, "real call switchCamera");
            pusher.switchCamera(cameraFacing);
        }
    }

    @Override
    public void toggleTorch() {
        LogUtils.debug(TAG, "toggleTorch");
        // The torch is only toggled on the back lens.
        if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        // Flips 0 to 1 and 1 to 0; the flag flips even when there is no pusher to tell.
        torchOn = Math.abs(1 - torchOn);
        if (pusher != null) {
            LogUtils.debug(TAG, "real call toggleTorch");
            pusher.toggleTorch(torchOn == 1);
        }
    }

    @Override
    public void setOnStateChangedListener(IStateChangedListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        // BACK or FRONT is stored as given. Other values are ignored, and initPusher reads this
        // field.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    @Override
    public void setOnNetStatusListener(INetStatusListener listener) {
        this.netStatusListener = listener;
    }

    @Override
    public void setOnLiveErrorListener(ILiveErrorListener listener) {
        this.errorListener = listener;
    }

    private void initPusher() {
        // Reset so a start after re-init waits for the new pusher's onPrepared.
        prepared = false;
        LogUtils.debug(TAG, "init");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Replaces any earlier pusher; the old one leaves the view tree in removeAllViews below.
        pusher = new MFLivePusher(context);
        LivePushParams livePushParams = new LivePushParams();

        // 设置摄像头朝向
        livePushParams.cameraFacing = cameraFacing;

        // 设置视频方向
        livePushParams.videoOrientation = (orientation == 0) ? 0 : 90;

        // 根据分辨率等级设置预览分辨率
        if (resolution == 0) {
            livePushParams.previewWidth = 640;
            livePushParams.previewHeight = 360;
        }else if (resolution == 1) {
            livePushParams.previewWidth = 960;
            livePushParams.previewHeight = 540;
        }else if (resolution == 2) {
            livePushParams.previewWidth = 1280;
            livePushParams.previewHeight = 720;
        }

        // Missing or empty config selects rtcMode 1, "soft" in any letter case selects 2, and any
        // other non-empty value selects 0.
        String rtcMode = ConfigUtils.getConfig("mediaflow_live_push_aec_mode");
        if (TextUtils.isEmpty(rtcMode)) {
            livePushParams.rtcMode = 1;
        } else if ("soft".equalsIgnoreCase(rtcMode)) {
            livePushParams.rtcMode = 2;
        } else {
            livePushParams.rtcMode = 0;
        }

        pusher.setRecordParams(livePushParams);

        // Brings a mute set before init into the new pusher.
        if (mute) {
            pusher.switchMute(true);
        }

        // Without beauty support (API level 17 or lower) the pusher gets -1 in place of the stored
        // level.
        if(isBeautySupported()) {
            LogUtils.debug(TAG, "init, set beauty, beautyPercent=" + beautyValue);
            pusher.setBeautyValue(beautyValue);
        } else {
            pusher.setBeautyValue(-1);
        }

        pusher.setOnInfoListener(new DefaultLivePushListener() {
            @Override
            public void onError(int errorCode, int category, int level, String errorInfo, Bundle extraInfo) {
                // Codes -10 to -15 are device errors, -1 is a prepare error, -2 record, -3 push
                // and -20 network; anything else, -4 for example, goes to onOtherError.
                switch(errorCode) {
                    case -15:
                    case -14:
                    case -13:
                    case -12:
                    case -11:
                    case -10:
                        if (errorListener != null) {
                            errorListener.onDeviceError();
                        }
                        break;
                    case -2:
                        if (errorListener != null) {
                            errorListener.onRecordError();
                        }
                        break;
                    case -3:
                        if (errorListener != null) {
                            errorListener.onPushError();
                        }
                        break;
                    case -20:
                        if (errorListener != null) {
                            errorListener.onNetworkError();
                        }
                        break;
                    case -1:
                        if (errorListener != null) {
                            errorListener.onPrepareError();
                        }
                        break;
                    default:
                        if (errorListener != null) {
                            errorListener.onOtherError();
                        }
                        break;
                }
            }

            @Override
            public void onInfo(int code,int level,int unused_param, String abd, Bundle extra) {
                LogUtils.info(TAG, "owner，onInfo what=" + code + ", arg1=" + level + ", arg2=" + unused_param + ", extra=" + extra);
                // Codes 10 and 11 mark retry start and end, 12 and 13 congestion start and end, 14
                // camera open and 15 mic open; other codes are only logged.
                if (code == 10) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_RETRY_START);
                    }
                } else if (code == 11) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_RETRY_END);
                    }
                } else if (code == 12) {
                    LogUtils.warn(TAG, "network congestion start~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_NET_CONGESTION_START);
                    }
                } else if (code == 13) {
                    LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_NET_CONGESTION_END);
                    }
                } else if (code == 14) {
                    LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_CAMERA_OPEN);
                    }
                } else if (code == 15) {
                    LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LiveState.STATE_MIC_OPEN);
                    }
                }
            }

            @Override
            public void onPaused(LivePushParams params) {

            }

            @Override
            public void onResume(LivePushParams params) {

            }

            @Override
            public void onStart(LivePushParams params) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_START);
                }
            }

            @Override
            public void onStop(LivePushParams params) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_FINISH);
                }
            }

            @Override
            public void onPrepared(LivePushParams livePushParams) {
                LogUtils.info(TAG, "onPrepared, params=" + livePushParams);
                // Takes the facing the pusher actually opened, so later switchCamera and
                // toggleTorch calls start from it.
                cameraFacing = livePushParams.cameraFacing;
                // A start that came before preparation begins here, inside the lock shared with
                // start.
                synchronized (lock) {
                    prepared = true;
                    if (pendingStart) {
                        pendingStart = false;
                        startLive();
                    }
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_PREPARED);
                }
            }

        });

        // Drops the previous pusher view before adding the new one at index 0, filling the parent.
        removeAllViews();
        pusher.setLayoutParams(layoutParams);
        addView(pusher, 0, layoutParams);
        initialized = true;
        LogUtils.debug(TAG, "init finished");
    }

    private static boolean isBeautySupported() {
        // True from API level 18 upward.
        return Build.VERSION.SDK_INT > 17;
    }

    private void updateKeepScreenOn(boolean keepOn) {
        // Only an Activity context has a window to flag; any other context is left alone, and
        // instanceof already rejects null.
        if(context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if(keepOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        }
    }
}
