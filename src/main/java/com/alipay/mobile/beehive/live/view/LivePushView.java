/*
 * Hosts a live-push camera view inside a FrameLayout. Setters store the push URL, resolution,
 * mute, focus, facing, orientation and beauty level. initCameraView runs lazily from startPreview
 * or start, builds a SightCameraView from MultimediaVideoService with those values, and adds it as
 * the only child. Pushing cannot begin until the view reports onPrepared, so start either records
 * at once or sets pendingStart under lock for the record listener to act on. The same listener
 * turns record callbacks and response codes into state and error listener calls, and stop clears
 * initialized so the next start builds a fresh view.
 */
package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.beehive.live.listeners.ILiveErrorListener;
import com.alipay.mobile.beehive.live.listeners.INetStatusListener;
import com.alipay.mobile.beehive.live.listeners.IStateChangedListener;
import com.alipay.mobile.beehive.live.listeners.LiveState;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.util.H5Utils;

public class LivePushView extends FrameLayout implements LivePushViewIF {
    private static String TAG = "LivePushView";

    /**
     * Passed unchanged to createCameraView; only the constructor that takes an owner sets it, so
     * it is null otherwise.
     */
    private Object liveOwner;
    private SightCameraView cameraView;
    private String pushUrl;
    /**
     * Regenerated on each setPushUrl and sent with pushUrl to setLive on every start and resume.
     */
    private String sessionId;
    private int resolution;
    private boolean mute = false;
    private boolean autoFocus = true;
    /**
     * initCameraView reads 0 as landscape video and any other value as portrait.
     */
    private int orientation;

    /**
     * initialized is true from the end of initCameraView until stop with a view; prepared is
     * cleared by each init and set by onPrepared; pendingStart marks a start that came before
     * preparation.
     */
    private boolean initialized = false;
    private boolean prepared = false;
    private boolean pendingStart = false;
    /**
     * Guards prepared and pendingStart so that a start meeting onPrepared either records directly
     * or is picked up by onPrepared.
     */
    private Object lock = new Object();

    private Context context;

    private IStateChangedListener stateListener;
    private ILiveErrorListener errorListener;

    /**
     * Taken from the onPrepared response and replaced by switchCamera's return value; toggleTorch
     * changes flash mode through it.
     */
    private Camera camera;
    /**
     * Flipped by switchCamera and overwritten in onPrepared from the actual camera id; toggleTorch
     * does nothing while it is FRONT.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 0 means torch off and 1 means torch on.
     */
    private int torchOn = 0;;

    /**
     * Default beauty level, given to each new view when the SDK level supports beauty.
     */
    private int beautyValue = 60;

    public LivePushView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setCameraEnable(boolean enable) {
    }

    public LivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivePushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Lets callers supply the owner that initCameraView forwards to createCameraView.
     */
    public LivePushView(Context context, Object liveOwner) {
        super(context);
        this.context = context;
        this.liveOwner = liveOwner;
    }

    @Override
    public void setPushUrl(String pushUrl) {
        // Each new URL gets a new session id: the current millisecond clock as decimal text.
        sessionId = String.valueOf(System.currentTimeMillis());
        this.pushUrl = pushUrl;
    }

    @Override
    public void setLiveResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public void setMute(boolean mute) {
        // Only acts when the requested value differs, because switchMute toggles rather than sets.
        // Before startPreview or start there is no cameraView; initCameraView applies it then.
        if (this.mute ^ mute) {
            if (cameraView != null) {
                cameraView.switchMute();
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
        // Applied to a live view only when that view reports beauty support; stored either way so
        // the next initCameraView uses it.
        if (cameraView != null && cameraView.isSupportLiveBeauty()) {
            cameraView.setBeautyValue(beautyValue);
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
        // Builds the view only on the first call after construction or stop; clearing pendingStart
        // cancels a start still waiting for preparation, leaving preview only.
        if(!initialized) {
            initCameraView();
        }
        pendingStart = false;
    }

    @Override
    public void start() {
        if (!initialized) {
            initCameraView();
        }

        // If onPrepared has already run, recording starts below; otherwise pendingStart is left
        // true and onPrepared starts it.
        synchronized (lock) {
            if (prepared) {
                pendingStart = false;
            } else {
                pendingStart = true;
            }
        }
        if (!pendingStart) {
            startLiveRecord();
        }
    }

    private void startLiveRecord() {
        if (cameraView != null) {
            // Session id and URL are set right before recording, so a setPushUrl made after init
            // still takes effect.
            cameraView.setLive(sessionId, pushUrl);
            cameraView.startRecord();
        }
    }

    @Override
    public void stop() {
        if (cameraView != null) {
            cameraView.stopRecord();
            // Clearing initialized makes the next start or startPreview run initCameraView, which
            // replaces the child view; with no view, nothing changes.
            initialized = false;
        }
    }

    @Override
    public void pause() {
        if (cameraView != null) {
            cameraView.pauseLiveRecord();
        }
    }

    @Override
    public void resume() {
        if (cameraView != null) {
            // Session id and URL are sent again before retrying, so a URL set while paused is
            // used.
            cameraView.setLive(sessionId, pushUrl);
            cameraView.retryLiveRecord();
        }
    }

    @Override
    public void switchCamera() {
        if (cameraView != null) {
            // Keeps the Camera returned for the new lens so toggleTorch acts on it, and flips the
            // tracked facing to match.
            camera = cameraView.switchCamera();
            if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }
    }

    @Override
    public void toggleTorch() {
        // The torch is only toggled on the back lens; with FRONT facing, torchOn stays unchanged.
        if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return;
        }
        // Flips the flag: abs(1 - 0) = 1 and abs(1 - 1) = 0.
        torchOn = Math.abs(1 - torchOn);
        // Any failure reading or writing camera parameters is logged and not rethrown.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchOn == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch(Exception e) {
            LogUtils.debug(TAG, "switch flash fail", e);
        }
    }

    @Override
    public void setOnStateChangedListener(IStateChangedListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        // BACK or FRONT is stored as given, and any other value leaves it unchanged.
        // initCameraView reads this field.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
    }

    @Override
    public void setOnNetStatusListener(INetStatusListener listener) {

    }

    @Override
    public void setOnLiveErrorListener(ILiveErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * One listener shared by every view that initCameraView builds; each forward is skipped when
     * its target listener is null.
     */
    private SightCameraView.OnRecordListener recordListener = new SightCameraView.OnRecordListener() {
        @Override
        public void onStart() {
            if (stateListener != null) {
                stateListener.onStateChanged(LiveState.STATE_START);
            }
        }

        @Override
        public void onError(APVideoRecordRsp rsp) {
            LogUtils.warn(TAG, "onError, code=" + rsp.mRspCode);
            // Codes 1 to 6 are device errors, 8 is a prepare error, 100 network, 200 record and
            // 300 push; any other code, 7 for example, goes to onOtherError.
            switch (rsp.mRspCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if(errorListener != null) {
                        errorListener.onDeviceError();
                    }
                    break;
                case 8:
                    if(errorListener != null) {
                        errorListener.onPrepareError();
                    }
                    break;
                case 100:
                    if(errorListener != null) {
                        errorListener.onNetworkError();
                    }
                    break;
                case 200:
                    if(errorListener != null) {
                        errorListener.onRecordError();
                    }
                    break;
                case 300:
                    if(errorListener != null) {
                        errorListener.onPushError();
                    }
                    break;
                default:
                    if(errorListener != null) {
                        errorListener.onOtherError();
                    }
                    break;
            }
        }

        @Override
        public void onFinish(APVideoRecordRsp rsp) {
            if (stateListener != null) {
                stateListener.onStateChanged(LiveState.STATE_FINISH);
            }

        }

        @Override
        public void onCancel() {
            if (stateListener != null) {
                stateListener.onStateChanged(LiveState.STATE_CANCEL);
            }
        }

        @Override
        public void onInfo(int code, Bundle extra) {
            LogUtils.info(TAG, "owner，onInfo code " + code + " extra " + extra);
            // 7001 and 7002 mark retry start and end, 7101 and 7102 congestion start and end, 7201
            // camera open and 7202 mic open; any other code is only logged.
            if (code == 7001) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_RETRY_START);
                }
            } else if (code == 7002) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_RETRY_END);
                }
            } else if (code == 7101) {
                LogUtils.warn(TAG, "network congestion start~~~~~~~~~~");
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_NET_CONGESTION_START);
                }
            } else if (code == 7102) {
                LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_NET_CONGESTION_END);
                }
            } else if (code == 7201) {
                LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_CAMERA_OPEN);
                }
            } else if (code == 7202) {
                LogUtils.warn(TAG, "network congestion end~~~~~~~~~~");
                if (stateListener != null) {
                    stateListener.onStateChanged(LiveState.STATE_MIC_OPEN);
                }
            }
        }

        @Override
        public void onPrepared(APVideoRecordRsp rsp) {
            LogUtils.info(TAG, "Camera onPrepared");
            // Stores the opened camera and reads its real facing from the view's camera id, so
            // cameraFacing follows the hardware rather than the request.
            camera = rsp.mCamera;
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            Camera.getCameraInfo(cameraView.getCameraId(), info);
            cameraFacing = info.facing;
            // A start that came before preparation begins here; doing it under lock keeps start
            // from deciding on a stale prepared flag.
            synchronized (lock) {
                prepared = true;
                if (pendingStart) {
                   pendingStart = false;
                   startLiveRecord();
                }
            }
            if (stateListener != null) {
                stateListener.onStateChanged(LiveState.STATE_PREPARED);
            }
        }
    };

    private void initCameraView() {
        // Reset so a start after re-init waits for the new view's onPrepared.
        prepared = false;
        LogUtils.debug(TAG, "init");
        MultimediaVideoService videoService = (MultimediaVideoService) H5Utils.getExtServiceByInterface(MultimediaVideoService.class.getName());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        CameraParams params = new CameraParams();
        params.bZoomEnable = false;
        // Only BACK asks for the rear camera; FRONT or any other stored value asks for the front
        // one.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            params.setDefaultCameraFront(false);
        } else {
            params.setDefaultCameraFront(true);
        }
        params.recordType = 1;

        if (orientation == 0) {
            params.mLandscapeVideo = true;
        } else {
            params.mLandscapeVideo = false;
        }

        // Beauty is enabled only on API levels above 17.
        if(!isBeautySupported()) {
            params.enableBeauty(false);
        } else {
            params.enableBeauty(true);
        }

        params.autoFucus = autoFocus;

        // liveOwner is null when this view was built through the context-only constructors.
        cameraView = videoService.createCameraView(liveOwner, context, params);

        VideoRecordParams recordParams = new VideoRecordParams();
        recordParams.recordResolution = resolution;

        cameraView.setRecordParamas(recordParams);
        cameraView.setRetryParam(2000L, 2);

        if (mute) {
            cameraView.switchMute();
        }

        // Without beauty support the view gets -1 in place of the stored level.
        if(isBeautySupported()) {
            LogUtils.debug(TAG, "init, set beauty, peautyPercent=" + beautyValue);
            cameraView.setBeautyValue(beautyValue);
        } else {
            cameraView.setBeautyValue(-1);
        }

        cameraView.setOnRecordListener(recordListener);

        cameraView.setLayoutParams(layoutParams);
        // Drops any earlier camera view so only the new one is shown, at index 0 and filling the
        // parent.
        removeAllViews();
        addView(cameraView, 0, layoutParams);
        initialized = true;
        LogUtils.debug(TAG, "init finished");
    }

    private static boolean isBeautySupported() {
        // True from API level 18 upward.
        return Build.VERSION.SDK_INT > 17;
    }
}
