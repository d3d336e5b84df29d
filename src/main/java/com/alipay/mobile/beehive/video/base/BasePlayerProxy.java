/*
 * Base class for player proxies that keeps the playback state in a PlayerStateUtils and turns the
 * notify calls made by subclasses into state transitions. A listener callback fires only when the
 * transition is accepted. Each accepted transition is also posted to the state-changed listener on
 * the main thread, together with the old state. Most setters and getters are overridable no-op
 * defaults, while the duration and the resolution must be supplied by subclasses. The class also
 * looks up the video service lazily and offers an IO-thread helper.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.utils.PlayerStateUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 播放器代理基类
 *
 * 状态值：-1 空闲，1 已初始化，2 播放中，3 暂停，4 停止
 */
public abstract class BasePlayerProxy {

    /** 是否激活 */
    protected boolean active = false;

    /** 播放状态管理 */
    protected PlayerStateUtils stateUtils = new PlayerStateUtils();

    /** 状态切换监听器 */
    protected IStateChangedListener stateChangedListener;

    /** 状态监听器 */
    protected IStateInfoListener stateInfoListener;

    protected MultimediaVideoService videoService;

    protected VideoConfig config;
    /**
     * Bound to the main looper, so state-change callbacks run on the UI thread whichever thread
     * calls the notify methods.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String appId = "";
    protected String appKey = "";
    protected BeeEventBus eventBus;
    protected VideoReportEvent reportEvent;

    /** 播放状态变化通知接口 */
    public interface IStateChangedListener {
        /** 播放状态发生变化 */
        public void onStateChanged(int newState, int oldState);
    }

    /** 设置上报回调 */
    public void setReportEvent(VideoReportEvent event) {
        reportEvent = event;
    }

    /** 通知播放器已经准备好视频信息 */
    public void notifyInited(final VideoConfig config) {
        // onInited is called only when stateUtils accepts the move to state 1; a rejected
        // transition returns false and nothing is notified.
        if (transitState(1) && this.stateInfoListener != null) {
            this.stateInfoListener.onInited();
        }
    }

    /** 通知播放中了 */
    public void notifyPlaying() {
        if (transitState(2) && this.stateInfoListener != null) {
            this.stateInfoListener.onPlaying();
        }
    }

    /** 通知播放中了 */
    public void notifyPlayingWithCode(int previousState) {
        // Behaves exactly like notifyPlaying, moving to state 2 and calling onPlaying.
        if (transitState(2) && this.stateInfoListener != null) {
            this.stateInfoListener.onPlaying();
        }
    }

    /** 通知视频暂停 */
    public void notifyPaused() {
        if (transitState(3) && this.stateInfoListener != null) {
            this.stateInfoListener.onPaused();
        }
    }

    /** 通知开始Seek */
    public void notifySeekStart(long pos) {
       // A seek does not change the state, so the listener is called whenever one is set.
       if (this.stateInfoListener != null) {
            this.stateInfoListener.onSeekStart();
        }
    }

    /** 通知视频停止 */
    public void notifyStopped(boolean bNormalStop) {
        // transitState is evaluated first, so the state moves to 4 even when bNormalStop is false;
        // in that case only onStopped is skipped.
        if (transitState(4) && bNormalStop && this.stateInfoListener != null) {
            this.stateInfoListener.onStopped();
        }
    }

    /** 通知已释放 */
    public void notifyReleased() {
        // Releasing does not touch the state, which keeps whatever value it last had.
        if (this.stateInfoListener != null) {
            this.stateInfoListener.onReleased();
        }
    }

    /** 设置音量 */
    public void setVolume(float volume) {
    }

    /** 设置Surface */
    public void setSurface(Surface surface) {
    }

    /** 设置touch监听 */
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }

    /** 是否激活 */
    public final boolean isActive() {
        return active;
    }

    /** 是否播放中 */
    public final boolean isPlaying() {
        // Per the state codes at the top of the class, 2 means playing, 3 paused and -1 idle.
        return getState() == 2;
    }

    /** 是否暂停状态 */
    public final boolean isPaused() {
        return getState() == 3;
    }

    /** 是否空闲 */
    public boolean isIdle() {
        return getState() == -1;
    }

    /** 设置数据 */
    public void setDataSource(String dataSource) {
    }

    /** 设置起播时间 */
    public void setStartPosition(int position) {
    }

    /** 设置视频旋转角度 */
    public void setVideoRotation(int rotation) {
    }

    /** 设置码率名称（不提供） */
    public void setDefinitionName(String targetDefinition) {
    }

    /** 设置静音状态（不提供） */
    public void setMute(boolean mute) {
    }

    /** 计算目标尺寸（不提供） */
    public Point computeSize(int videoWidth, int videoHeight) {
        // The default returns a 0 by 0 point; subclasses that can size the video override it.
        return new Point(0, 0);
    }

    /** 判断是否直播（不提供） */
    public boolean isLive() {
        return false;
    }

    /** 设置AppId */
    public final void setAppId(String appId, String appKey) {
        LogUtils.debug("BasePlayerProxy", "setAppId, appId="+appId);
        this.appId = appId;
        this.appKey = appKey;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public boolean isVideoIdValid(String videoId) {
        return false;
    }

    /** 当前视频是否有效 */
    public boolean isCurrentVideoValid() {
        // With no config this returns false; otherwise the decision is delegated to
        // isVideoIdValid, which returns false in this class.
        if (config == null) {
            return false;
        }
        return isVideoIdValid(config.videoId);
    }

    /** 设置状态监听 */
    public final void setStateChangedListener(IStateChangedListener listener) {
        stateChangedListener = listener;
    }

    /** 获取播放时长 */
    public abstract long getDuration();

    /** 获取缓冲比例 */
    public double getBufferRatio() {
        // -1 is the default for both ratios until a subclass overrides them.
        return -1;
    }

    /** 播放比例 */
    public double getPlayRatio() {
        return -1;
    }

    public void setEventBus(BeeEventBus eventBus) {
        this.eventBus = eventBus;
    }

    /** 获取当前帧 */
    public Bitmap getCurrentFrame() {
        return null;
    }

    /** 获取码率信息 */
    public DefinitionInfo getDefinitionInfo() {
        return null;
    }

    /** 获取视频尺寸 */
    public abstract Point getVideoResolution();

    public final void setStateInfoListener(IStateInfoListener stateInfoListener) {
        this.stateInfoListener = stateInfoListener;
    }

    protected final MultimediaVideoService getVideoService() {
        // The service is looked up once and cached in the field; if the lookup yields null, the
        // next call tries again.
        if (videoService == null) {
            videoService = (MultimediaVideoService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaVideoService.class.getName());
        }
        return videoService;
    }

    /** 状态切换 */
    protected final boolean transitState(int newState) {
        return dispatchState(newState);
    }

    /** 状态分发 */
    private boolean dispatchState(final int newState) {
        // The old state is read before changeState so that the posted callback reports the
        // transition correctly.
        final int oldState = stateUtils.getState();
        final boolean valid = stateUtils.changeState(newState);
        if (valid && stateChangedListener != null) {
            // Posting defers the callback, so the listener is checked again inside run in case it
            // was cleared in the meantime.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (stateChangedListener != null) {
                        stateChangedListener.onStateChanged(newState, oldState);
                    }
                }
            });
        }
        return valid;
    }

    /** 当前状态 */
    protected final int getState() {
        return stateUtils.getState();
    }

    /** 放入线程池 */
    protected static void runOnIoThread(Runnable r) {
        // The scheduler service is looked up on each call, and the runnable is handed to its IO
        // executor.
        TaskScheduleService scheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(r);
    }
}
