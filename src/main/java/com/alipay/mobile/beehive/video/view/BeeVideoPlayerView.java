/*
 * Wraps one of several playback engines in a FrameLayout and ties it to UI plugins, gestures,
 * network changes, audio focus and play statistics. The constructor's player type picks an engine
 * view and its BasePlayerProxy controller. setPlayerConfig should run before play: it stores the
 * configs, inflates plugins, attaches touch handling, notifies the controller and registers the
 * network listener. Public actions such as play, pause, seek and stop go to the controller. Its
 * callbacks come back through the inner PlayerStateListener, which updates plugins, the shared
 * VideoReportEvent and the external BeeVideoPlayerListener. A rejection event from the global bus
 * sets mPlayRejected, after which most playback actions return early.
 */
package com.alipay.mobile.beehive.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.utils.BeeSystemUtils;
import com.alipay.mobile.beehive.contentsec.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.BasePlayerProxy;
import com.alipay.mobile.beehive.video.base.GestureHandle;
import com.alipay.mobile.beehive.video.base.MFLivePlayerController;
import com.alipay.mobile.beehive.video.base.SightVideoPlayController;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.base.YoukuVideoPlayController;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.base.view.MFLivePlayerView;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.listeners.IStateInfoListener;
import com.alipay.mobile.beehive.video.plugin.PluginManager;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.controls.StdToolbarPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.ErrorHintPlugin;
import com.alipay.mobile.beehive.video.plugin.plugins.prompts.MobileNetPromptPlugin;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.statistics.VideoStatistics;
import com.alipay.mobile.beehive.video.utils.AudioStateRecordManager;
import com.alipay.mobile.beehive.video.utils.BundleUtil;
import com.alipay.mobile.beehive.video.utils.DrawingCacheUtils;
import com.alipay.mobile.beevideo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 统一视频播放器
 *
 */
public class BeeVideoPlayerView extends FrameLayout implements IEventSubscriber {

    /**
     * Appending hashCode() gives each player instance its own log tag, so log lines from several
     * players on screen can be told apart.
     */
    private final String TAG = "BeeVideoPlayerView[" + hashCode() + "]";

    /**
     * 中间播放按钮
     */
    public static final String ACTION_CENTER_PLAY = "action_center_play";
    /**
     * 工具条播放按钮
     */
    public static final String ACTION_TOOLBAR_PLAY = "action_toolbar_play";
    /**
     * 工具条静音按钮
     */
    public static final String ACTION_TOOLBAR_MUTE = "action_toolbar_mute";
    /**
     * 工具条全屏按钮
     */
    public static final String ACTION_TOOLBAR_FULLSCREEN = "action_toolbar_fullscreen";
    /**
     * 移动网络播放按钮
     */
    public static final String ACTION_MOBILENET_PLAY = "action_mobilenet_play";
    /**
     * 出错重播按钮
     */
    public static final String ACTION_ERROR_REPLAY = "action_error_replay";

    /**
     * 视频播放器类型
     */
    private int mPlayerType;

    /**
     * 画质定义信息
     */
    private DefinitionInfo mDefinitionInfo;

    /**
     * 业务设定的视频播放参数
     */
    private VideoConfig mVideoConfig;
    /**
     * 业务设定的UI参数
     */
    private UIConfig mUIConfig;

    /**
     * 视频播放的view
     */
    private View mVideoView;
    /**
     * 播放器view的容器
     */
    private FrameLayout mPlayViewContainer;
    /**
     * 播放控制代理
     */
    public BasePlayerProxy mVideoController;
    /**
     * 播放控制监听接口，用于通知外部事件
     */
    private BeeVideoPlayerListener mPlayerListener;
    /**
     * 全屏状态
     */
    public boolean mIsFullScreen;
    /**
     * UI View的容器
     */
    private FrameLayout mPluginsContainer;
    /**
     * 播放控制插件管理
     */
    private PluginManager mPluginManager;
    /**
     * 播放器消息总线
     */
    private BeeEventBus mEventBus;
    /**
     * 源上下文
     */
    private Context mContext;
    /**
     * 行为统计信息
     */
    private VideoReportEvent mReportEvent;
    /**
     * 本播放过程中是否已经打日志了
     */
    public boolean mHasReported;

    /**
     * 主线程Handler
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * 处理手势的代理类
     */
    public GestureHandle mGestureHandler;
    /**
     * 视频宽高
     */
    private int mVideoWidth = 0;
    /**
     * Width and height stay 0 until the controller reports onVideoSizeChanged, the only place that
     * sets them.
     */
    private int mVideoHeight = 0;
    /**
     * 视频文件大小
     */
    private long mVideoFileSize = 0;
    /**
     * 视频时长
     */
    private long mDuration;

    /**
     * 是否允许4G网络下播放
     */
    public boolean mAllowPlayIn4G = false;
    /**
     * 是否已经渲染出首帧
     */
    private boolean mHasRenderedFirstFrame = false;

    /**
     * 是否处于seeking过程
     */
    private boolean mIsSeeking = false;

    /**
     * 开始缓冲的时间
     */
    private long mBufferingStartTime = 0L;

    /**
     * 系统工具套件
     */
    private BeeSystemUtils mSystemUtils;

    /**
     * 是否尚未进行移动网络检测
     */
    private boolean mNetworkCheckPending = true;

    /**
     * 实际播放时长
     */
    private long mPlayDuration = 0L;

    /**
     * 当前播放进度
     */
    private long mCurrentPosition = 0L;

    /**
     * 播放被拒绝
     */
    private boolean mPlayRejected = false;

    /**
     * 该标记表示当前播放的是否是直播视频
     */
    private boolean mIsLive = false;

    /**
     * 播放器进入简化模式（音频）
     */
    private boolean mIsSimpleMode = false;

    /**
     * Records why playback was last paused. The WIFI-switch path resumes only after ACTION_NETWORK
     * or ACTION_DEFAULT pauses. Audio-focus regain resumes only after ACTION_LOSE_AUDIO_FOCUS. So
     * a user pause (ACTION_USER) is never undone by either path.
     */
    public static enum PauseAction {
        ACTION_DEFAULT, ACTION_USER, ACTION_SEEK, ACTION_NETWORK, ACTION_UI_PAUSED, ACTION_LOSE_AUDIO_FOCUS;
    }

    /**
     * 视频暂停的来源
     */
    private PauseAction mPauseAction = PauseAction.ACTION_DEFAULT;

    /**
     * 视频竖屏状态，默认竖屏
     */
    public int mScreenDirection = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * 自动隐藏插件的显示状态
     */
    private Map<String, Boolean> mAutoHideStates = new HashMap<String, Boolean>();

    /**
     * 保存ContentSecCenter单件
     */
    private Object mContentSecCenter;

    /**
     * Plain touch listener used instead of mGestureHandler for businessId prefixes
     * NBVideoPlayerComponent and NBLivePlayerComponent. In switchFullScreen it is used only while
     * not full screen. It forwards touches without seek, volume or brightness gestures.
     */
    private View.OnTouchListener mTouchListener;

    /**
     * The three view-style constructors default to player type 3, which builds the
     * YoukuVideoPlayView and its controller in initViews.
     */
    public BeeVideoPlayerView(Context context) {
        super(context);
        initViews(context, 3);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, 3);
    }

    public BeeVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, 3);
    }

    /**
     * Lets the caller pick the engine. In initViews, 0 and 1 build a SightVideoPlayView with URL
     * or lazy params, 3 the Youku view and 4 the MFLive view.
     */
    public BeeVideoPlayerView(Context context, int playerType) {
        super(context);
        initViews(context, playerType);
    }

    /**
     * 网络状态监听器
     */
    private NetworkUtil.NetworkListener mNetworkListener = new NetworkUtil.NetworkListener() {
        // Acts on connectivity switches only after the first mobile-network check has run
        // (mNetworkCheckPending false) and while isCurrentVideoValid() is false. A switch from
        // WIFI or no network to any constant declared from NETWORK_MOBILE_FAST through
        // NETWORK_NONE shows the mobile prompt and may pause. The reverse switch to WIFI hides the
        // prompt and may resume. Both directions append a state code before the mAllowPlayIn4G
        // check, so the code is recorded even when the prompt is skipped.
        @Override
        public void onNetworkChanged(NetworkUtil.Network ot, NetworkUtil.Network nt) {
            LogUtils.error(TAG + "NetworkUtil", "onNetworkChanged, ot=" + ot + ", nt=" + nt);
            if (mVideoController.isCurrentVideoValid() || mNetworkCheckPending) {
                return;
            }

            // 用户不允许手机4G网下播放，并且当前网络是移动网，则暂停播放
            if ((ot == NetworkUtil.Network.NETWORK_WIFI || ot == NetworkUtil.Network.NETWORK_NONE)
                    && nt.ordinal() >= NetworkUtil.Network.NETWORK_MOBILE_FAST.ordinal()
                    && nt.ordinal() <= NetworkUtil.Network.NETWORK_NONE.ordinal()) {
                // WIFI转Mobile网络，或无网络
                LogUtils.error(TAG + "NetworkUtil", "onNetworkChanged, wifi switched to mobile net");
                // Loss of network and a move to mobile get different codes in the state trail:
                // WIFI to NONE appends "_20", WIFI to a mobile type appends "_21".
                if (nt.ordinal() == NetworkUtil.Network.NETWORK_NONE.ordinal()) {
                    mReportEvent.allStateInfo += "_20";
                } else {
                    mReportEvent.allStateInfo += "_21";
                }

                // 如果允许4G网络下播放，则不做处理
                if (mAllowPlayIn4G) {
                    return;
                }

                // 显示移动网络对话框
                showOrHideNetworkView(true);
                // The pause happens only when mobileNetHintLevel is at least 2; at lower levels
                // the prompt shows and playback continues under it. Tagging the pause
                // ACTION_NETWORK lets the WIFI branch below resume it later.
                if (isPlaying() && mUIConfig != null && mUIConfig.mobileNetHintLevel >= 2) {
                    pause(PauseAction.ACTION_NETWORK);
                }
            } else if (nt == NetworkUtil.Network.NETWORK_WIFI
                    && ot.ordinal() >= NetworkUtil.Network.NETWORK_MOBILE_FAST.ordinal()
                    && ot.ordinal() <= NetworkUtil.Network.NETWORK_NONE.ordinal()) {
                // Mobile转WIFI网络
                LogUtils.error(TAG + "NetworkUtil", "onNetworkChanged, mobile net switch to wifi");
                mReportEvent.allStateInfo += "_22";

                // 如果允许4G网络下播放，则不做处理
                if (mAllowPlayIn4G) {
                    return;
                }

                // 关闭移动网络对话框，继续播放
                showOrHideNetworkView(false);
                // Resumes only a session that is playing or paused and whose last pause came from
                // the network or was never set, so user and audio-focus pauses stay paused. The
                // prompt is hidden first because play() refuses to start while network_prompt is
                // showing.
                if ((isPlaying() || isPaused())
                        && (mPauseAction == PauseAction.ACTION_NETWORK || mPauseAction == PauseAction.ACTION_DEFAULT)
                        && !mNetworkCheckPending) {
                    play();
                }
            }
        }
    };

    /**
     * Receives the content-security rejection key registered in initViews with
     * ThreadMode.BACKGROUND, so it may run off the main thread; handleError posts its listener
     * call to the UI thread. Empty or null keys are ignored.
     */
    @Override
    public void onEvent(String key, Object args) {
        LogUtils.error(TAG, "onEvent, key=" + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if ("beebus://consec/player_play_rejected".equals(key)) {
            LogUtils.debug(TAG, "onEvent, TYPE_PLAYER_PLAY_REJECTED received");
            // The error is shown with retry and close both disabled. The extra "-10000" parses in
            // handleError to a minor status code of -10000, while the major code stays 0. Setting
            // mPlayRejected afterwards blocks later play, pause, seek, mute, rate, rotation,
            // surface and quality calls.
            handleError(0, "-10000", null, false, "该视频不符合互联网安全规范，暂不支持播放", false, false);
            mPlayRejected = true;
        }
    }

    /**
     * 初始化View
     *
     * @param context           指定的上下文
     */
    private void initViews(Context context, int playerType) {
        // Builds the shared helpers first, then inflates the layout and creates the engine view
        // and controller. After that it wires the controller callbacks, gesture handler, touch
        // listener, audio-focus helper and the global rejection subscription. Every later method
        // relies on mVideoController having been set here.
        LogUtils.debug(TAG, "initViews, type=" + playerType);
        mPlayerType = playerType;
        mContext = context;
        mPluginManager = new PluginManager(this);
        mEventBus = new BeeEventBus();
        mUIConfig = new UIConfig();
        mVideoConfig = new VideoConfig();
        mReportEvent = new VideoReportEvent();
        // A fresh report object with mHasReported false allows exactly one reportOnePlay for this
        // session.
        mHasReported = false;
        mPluginManager.setReportEvent(mReportEvent);

        // The layout must contain fl_play_plugins_container and fl_play_view_container. The engine
        // view goes into the second, the UI plugins into the first.
        LayoutInflater.from(context).inflate(R.layout.layout_bee_video_player_view, this);
        mPluginsContainer = (FrameLayout) findViewById(R.id.fl_play_plugins_container);
        mPlayViewContainer = (FrameLayout) findViewById(R.id.fl_play_view_container);

        // Types 0 and 1 share the SightVideoPlayView engine and differ only in
        // VideoPlayParams.mType (TYPE_URL versus TYPE_LAZY). playerCore labels in the statistics
        // which engine produced them.
        if (playerType == 0
                || playerType == 1) {
            if (playerType == 0) {
                LogUtils.debug(TAG, "initViews, Set TYPE_URL");
                VideoPlayParams params = new VideoPlayParams();
                params.mType = VideoPlayParams.TYPE_URL;
                mVideoView = new SightVideoPlayView(context, params);
            } else {
                LogUtils.debug(TAG, "initViews, Set TYPE_LAZY");
                VideoPlayParams params = new VideoPlayParams();
                params.mType = VideoPlayParams.TYPE_LAZY;
                mVideoView = new SightVideoPlayView(context, params);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayViewContainer.addView(mVideoView, params);
            mVideoController = new SightVideoPlayController((SightVideoPlayView) mVideoView);
            mReportEvent.playerCore = "alipay";
        } else if (playerType == 3) {
            mVideoView = new YoukuVideoPlayView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayViewContainer.addView(mVideoView, params);
            mVideoController = new YoukuVideoPlayController((YoukuVideoPlayView) mVideoView);
            mReportEvent.playerCore = "youku";
        } else if (playerType == 4) {
            mVideoView = new MFLivePlayerView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayViewContainer.addView(mVideoView, params);
            mVideoController = new MFLivePlayerController((MFLivePlayerView) mVideoView);
            mReportEvent.playerCore = "mf-liveplayer";
        }

        // The controller reports through three channels: the shared report event,
        // PlayerStateListener for playback callbacks, and this player's own BeeEventBus, which
        // switchQuality also posts to.
        mVideoController.setReportEvent(mReportEvent);
        mVideoController.setStateInfoListener(new PlayerStateListener());
        mVideoController.setEventBus(mEventBus);
        // State changes go through runOnUIThread, so they may arrive on any thread. The listener
        // is checked again inside the runnable because it can be replaced or cleared before a
        // posted runnable runs.
        mVideoController.setStateChangedListener(new BasePlayerProxy.IStateChangedListener() {
            @Override
            public void onStateChanged(final int state, final int statusCode) {
                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerListener != null) {
                                mPlayerListener.playerStateChanged(state, statusCode);
                            }
                        }
                    });
                }
            }
        });

        // The two scroll fields persist across the callbacks of one gesture. onScrollStart seeds
        // both, onScroll moves mScrollPosition, and onScrollEnd seeks only when the two differ.
        mGestureHandler = new GestureHandle(new IPlayerPlugin.IGestureListener() {
            long mScrollStartPosition = 0L;
            long mScrollPosition = 0L;
            @Override
            public void onClicked(final Point clickPoint) {
                LogUtils.info(TAG, "onClicked, point=" + clickPoint);

                // 如果当前播放出现错误或缓冲，则直接返回
                if (mVideoController.isIdle() || mVideoController.isLive()) {
                    LogUtils.debug(TAG, "onClicked, isInError or Buffering, return");
                    return;
                }

                // Toggles the controls: they are shown when no auto-hide plugin is recorded as
                // visible and hidden otherwise. The change animates only while playing, with
                // auto-hide on.
                showOrHideAll("Gesture-onClicked", !isAnyAutoHideControlShowing(), isPlaying(), true);
                // 如果UI配置中要求常驻底边栏，则显示底边栏
                if (null != mUIConfig && mUIConfig.alwaysShowBottomBar) {
                    showOrHideView("std_tool_bar", true, false, false);
                }

                // The listener gets both the view point and computeSize's mapping of that point
                // into the video's own coordinates.
                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Point point = mVideoController.computeSize(clickPoint.x, clickPoint.y);
                            if (mPlayerListener != null) {
                                mPlayerListener.onViewClicked(clickPoint, point);
                            }
                        }
                    });
                }

                // In full screen each tap hides the system navigation bar again; this needs an
                // Activity context.
                if (mIsFullScreen && mContext != null && mContext instanceof Activity) {
                    BeeSystemUtils.hideNavigationBar((Activity)mContext);
                }
            }

            @Override
            public void onScrollStart(int type) {
                LogUtils.debug(TAG, "onScrollStart, type=" + type);
                // Gestures apply only when needGestureOper allows them and the player is full
                // screen. Horizontal (type 1) gestures also need needProgressGesture. A null
                // mUIConfig skips these config checks.
                if (null != mUIConfig && !mUIConfig.needGestureOper) {
                    return;
                }

                if (!mIsFullScreen) {
                    return;
                }

                if (type == 1) {
                    if (null != mUIConfig && !mUIConfig.needProgressGesture) {
                        return;
                    }
                }
                // Both positions start from the same controller value, so a gesture that never
                // moves ends without a seek.
                mScrollPosition = mVideoController.getDuration();
                mScrollStartPosition = mScrollPosition;

                // Hides every control and the buffering hint so that only the center gesture
                // prompt is visible during the drag.
                showOrHideAll("Gesture-onScrollStart", false, false, false);
                showOrHideView("buffering_hint", false, false, false);
                showOrHideView("center_gesture_prompt", true, false, false);
                if (mIsFullScreen && mContext != null && mContext instanceof Activity) {
                    BeeSystemUtils.hideNavigationBar((Activity)mContext);
                }
            }

            @Override
            public void onScrollEnd() {
                LogUtils.debug(TAG, "onScrollEnd");
                if (null != mUIConfig && !mUIConfig.needGestureOper) {
                    return;
                }

                if (!mIsFullScreen) {
                    return;
                }
                showOrHideView("center_gesture_prompt", false, false, false);

                if (mScrollPosition != mScrollStartPosition) {
                    // 手势结束，跳转到拖动位置
                    LogUtils.debug(TAG, "onScrollEnd, Call seek to position = " + mScrollPosition);
                    // The listener sees the target position first, with the session play time from
                    // the report event and the total duration. Then the controller is asked to
                    // seek there.
                    if (mPlayerListener != null) {
                        mPlayerListener.onProgressUpdate(mScrollPosition,
                                mReportEvent.playDuration, mDuration);
                    }
                    mVideoController.notifySeekStart(mScrollPosition);
                    // 如果拖动到非进度边缘，则开始播放
                    if (!(mVideoController instanceof YoukuVideoPlayController)
                            || (mDuration - mScrollPosition) >= 800L) {
                        play();
                    }
                }
            }

            @Override
            public void onScroll(int type, int direction, Point downPoint, Point currentPoint, float distanceX, float distanceY) {
                if (null != mUIConfig && !mUIConfig.needGestureOper) {
                    return;
                }

                if (!mIsFullScreen) {
                    return;
                }
                if (type == 1) {
                    if (null != mUIConfig && !mUIConfig.needProgressGesture) {
                        return;
                    }

                    // 水平方向，推算手势滚动进度
                    LogUtils.debug(TAG, "onScroll, type=HORIZONTAL, direction=" + direction + ", distanceX=" + distanceX);
                    // 1个像素代表多少毫秒
                    long milliSec = (long)(mDuration / 200.0F);
                    // Each horizontal onScroll call moves by a fixed 1/200 of the duration
                    // whatever the size of distanceX, so about 200 calls cross the whole video.
                    // mDuration 60000 gives a step of 300, and the result is clamped to
                    // 0..mDuration. While mDuration is still 0 the step is 0 and dragging changes
                    // nothing.
                    if (distanceX > 0) {
                        mScrollPosition += milliSec;
                        if (mScrollPosition > mDuration) {
                            mScrollPosition = mDuration;
                        }
                    } else if (distanceX < 0) {
                        mScrollPosition -= milliSec;
                        if (mScrollPosition < 0) {
                            mScrollPosition = 0;
                        }
                    }

                    // 显示惊悚浮层横向拖动进度
                    BaseUIPlugin plugin = mPluginManager.getPlugin("center_gesture_prompt");
                    // The last updateProgress argument selects the prompt's display: 2 for drag
                    // progress here, 0 for brightness and 1 for volume below. The toolbar and
                    // slice bar get -1.
                    if (plugin != null) {
                        plugin.updateProgress(mScrollPosition, mDuration, 2);
                    }

                    // 底边栏进度滚动
                    plugin = mPluginManager.getPlugin("std_tool_bar");
                    if (plugin != null) {
                        plugin.updateProgress(mScrollPosition, mDuration, -1);
                    }

                    // 切片导航滚动
                    plugin = mPluginManager.getPlugin("slice_progress_bar");
                    if (plugin != null) {
                        plugin.updateProgress(mScrollPosition, mDuration, -1);
                    }
                } else if (type == -1) {
                    // 垂直方向，调节音量和亮度
                    LogUtils.debug(TAG, "onScroll, type=VERTICAL, direction=" + direction);
                    // The view is split at half the width from getVideoResolution(): a drag that
                    // starts on the left half changes brightness, one on the right half changes
                    // volume. Both get -distanceY truncated to int, and the result is shown on a
                    // scale of 100. Neither works without mSystemUtils, which exists only for an
                    // Activity context.
                    int maxWidth = mVideoController.getVideoResolution().x;
                    if (downPoint.x <= (maxWidth / 2)) {
                        if (mSystemUtils != null) {
                            // 左半边亮度
                            int newBrightness = mSystemUtils.adjustBrightness((int) -distanceY);
                            // 显示惊悚浮层亮度
                            BaseUIPlugin plugin = mPluginManager.getPlugin("center_gesture_prompt");
                            if (plugin != null) {
                                plugin.updateProgress(newBrightness, 100L, 0);
                            }
                        }
                    } else {
                        if (mSystemUtils != null) {
                            int newVolume = mSystemUtils.adjustVolume((int) -distanceY);
                            // 显示惊悚浮层音量
                            BaseUIPlugin plugin = mPluginManager.getPlugin("center_gesture_prompt");
                            if (plugin != null) {
                                plugin.updateProgress(newVolume, 100L, 1);
                            }
                        }
                    }
                }
            }
        });

        // Returning mIsFullScreen consumes touches only in full screen; otherwise they pass on to
        // other views. Controls toggle only on ACTION_DOWN. Every touch event, not just taps,
        // reaches onViewClicked, with the raw point used for both arguments. Idle, live and
        // simple-mode states skip all of this.
        mTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                LogUtils.debug(TAG, "onTouch");
                // 如果当前播放出现错误或缓冲，则直接返回
                if (mVideoController.isIdle() || mVideoController.isLive() || mIsSimpleMode) {
                    LogUtils.debug(TAG, "onTouch, isInError or Buffering, return");
                    return mIsFullScreen;
                }

                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    showOrHideAll("Gesture-onTouch", !isAnyAutoHideControlShowing(), isPlaying(), true);
                    // 如果UI配置中要求常驻底边栏，则显示底边栏
                    if (null != mUIConfig && mUIConfig.alwaysShowBottomBar) {
                        showOrHideView("std_tool_bar", true, false, false);
                    }
                }

                if (mPlayerListener != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Point point = new Point((int)event.getX(), (int)event.getY());

                            if (mPlayerListener != null) {
                                mPlayerListener.onViewClicked(point, point);
                            }
                        }
                    });
                }

                return mIsFullScreen;
            }
        };

        // 仅当Context为Activity时才获取系统工具插件
        if (mContext instanceof Activity) {
            mSystemUtils = new BeeSystemUtils((Activity)mContext, new BeeSystemUtils.OnAudioFocusChangedListener() {
                @Override
                public void onAudioFocusLost() {
                    // Losing focus pauses only active playback and tags the pause
                    // ACTION_LOSE_AUDIO_FOCUS. The listener hears about the loss only in that
                    // case.
                    if (isPlaying()) {
                        pause(PauseAction.ACTION_LOSE_AUDIO_FOCUS);
                        if (mPlayerListener != null) {
                            mPlayerListener.onLossAudioFocus();
                        }
                    }
                }

                @Override
                public void onAudioFocusGained() {
                    // Regaining focus resumes only a pause that the focus loss caused, but the
                    // listener is told about every gain.
                    if (isPaused() && mPauseAction == PauseAction.ACTION_LOSE_AUDIO_FOCUS
                            && !mNetworkCheckPending) {
                        play();
                    }

                    if (mPlayerListener != null) {
                        mPlayerListener.onGainAudioFocus();
                    }
                }
            });
        }

        // The subscription lasts until release() unregisters this view.
        EventBusManager.getInstance().register(this, ThreadMode.BACKGROUND, "beebus://consec/player_play_rejected");
        LogUtils.debug(TAG, "initViews Finished");
    }

    /**
     * 设置播放器参数配置
     *
     * @param tempVideoConfig 视频播放参数
     * @param tempUIConfig UI播放参数
     */
    public void setPlayerConfig(VideoConfig tempVideoConfig, UIConfig tempUIConfig) {
        // Both configs are required; a null one leaves the previous configs, plugins and listeners
        // untouched.
        if (tempVideoConfig == null || tempUIConfig == null) {
            LogUtils.warn(TAG, "setPlayerConfig, videoConfig or uiConfig is null, just return!!");
            return;
        }

        // When both configs equal the current ones nothing is redone: plugins are not re-inflated,
        // the report ids are not updated and the network listener is not re-registered.
        if (mVideoConfig != null && mVideoConfig.equals(tempVideoConfig)
                && mUIConfig != null && mUIConfig.equals(tempUIConfig)) {
            LogUtils.warn(TAG, "setPlayerConfig, videoConfig and uiConfig not changed, just return!!");
            return;
        }

        LogUtils.warn(TAG, "setPlayerConfig, videoConfig=" + tempVideoConfig + ", uiConfig=" + tempUIConfig);
        // Keeps the result of clone(). If clone() throws, the caller's own object is stored
        // instead.
        try {
            mVideoConfig = (VideoConfig)tempVideoConfig.clone();
        } catch (Exception e) {
            LogUtils.error(TAG, "setVideoConfig, exception in VideoConfig clone, e=" + e.getStackTrace());
            mVideoConfig = tempVideoConfig;
        }

        try {
            mUIConfig = (UIConfig)tempUIConfig.clone();
        } catch (Exception e) {
            LogUtils.error(TAG, "setVideoConfig, exception in UIConfig clone, e=" + e.getStackTrace());
            mUIConfig = tempUIConfig;
        }

        // With handleTouchEventByPlaceHolder the plugin manager receives the gesture handler;
        // otherwise it receives null, which replaces any handler set by an earlier config.
        if (mUIConfig.handleTouchEventByPlaceHolder) {
            // 由占位符来处理手势事件时，将手势代理对象传入插件管理类
            mPluginManager.setGestureHandler(mGestureHandler);
        } else {
            mPluginManager.setGestureHandler(null);
        }
        // extraInfo is read from the caller's config, not the stored copy. Any exception while
        // reading it is logged and ignored, and the UI flags already set stay set.
        if (tempVideoConfig.extraInfo != null) {
            try {
                // 解析扩展JSON参数
                JSONObject extraJson = tempVideoConfig.extraInfo;
                // 工具条显示模式
                String bottomBarShowMode = JSONUtils.getString(extraJson, "bottomBarShowMode", "");
                if (!TextUtils.isEmpty(bottomBarShowMode)) {
                    // showWhenTap turns off showing the bar at start, and alwaysShow pins it. Any
                    // other non-empty value changes nothing.
                    if ("showWhenTap".equals(bottomBarShowMode)) {
                        mUIConfig.showBottomBarWhenStarted = false;
                    } else if ("alwaysShow".equals(bottomBarShowMode)) {
                        mUIConfig.alwaysShowBottomBar = true;
                    }
                }
                // 进度条颜色
                String seekbarColor = JSONUtils.getString(extraJson, "seekBarForeColor", "");
                // seekbarForeColor is always overwritten, and takes the empty default when the key
                // is absent. festivalId is copied in the same way.
                mUIConfig.seekbarForeColor = seekbarColor;
                String festival = JSONUtils.getString(extraJson, "festivalId", "");
                if (mReportEvent != null) {
                    mReportEvent.festivalId = festival;
                }

                String sourceAppId = JSONUtils.getString(extraJson, "sourceAppId", "");
                // A sourceAppId from extraInfo replaces the report's value only when it is
                // non-empty. A later setAppId call overwrites it again.
                if (!TextUtils.isEmpty(sourceAppId)) {
                    mReportEvent.sourceAppId = sourceAppId;
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "setPlayerConfig, parse extraInfo exception");
            }
        }

        mReportEvent.businessId = tempVideoConfig.businessId;
        mReportEvent.videoVid = tempVideoConfig.videoId;
        mReportEvent.productType = tempVideoConfig.playMode;
        // Each applied config opens a new reporting window, so the next reportStatistics call logs
        // again.
        mHasReported = false;
        if (!TextUtils.isEmpty(mReportEvent.videoVid)) {
            if (mReportEvent.videoVid.startsWith("https")) {
                mReportEvent.protoFormat = "https";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("http")) {
                mReportEvent.protoFormat = "http";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("rtmp")) {
                mReportEvent.protoFormat = "rtmp";
                mReportEvent.playWay = "net";
            } else if (mReportEvent.videoVid.startsWith("/")) {
                mReportEvent.protoFormat = "file";
                mReportEvent.playWay = "local";
            } else {
                mReportEvent.protoFormat = "id";
                mReportEvent.playWay = "net";
            }
        }

        // 初始化插件和触摸监听
        initPluginsAndTouch(mUIConfig, mVideoConfig);
        // The controller is told about the stored config only after plugins and touch handling
        // exist. By then initPluginsAndTouch has written appId and appVersion into that same
        // config.
        mVideoController.notifyInited(mVideoConfig);

        // Removing before adding keeps a single registration when setPlayerConfig runs again with
        // new configs.
        NetworkUtil.getInstance().removeListener(mNetworkListener);
        NetworkUtil.getInstance().addListener(mNetworkListener);
    }

    /**
     * 设置应用信息（用于内容安全检测等场合）
     * @param appId 应用ID
     * @param appVersion App版本
     */
    public void setAppId(String appId, String appVersion) {
        // Passes the app identity to the controller and tags the report. Calling this before
        // setPlayerConfig lets initPluginsAndTouch copy the controller's values into the plugin
        // config.
        LogUtils.debug(TAG, "setAppIdAndVersion, appId=" + appId);
        mVideoController.setAppId(appId, appVersion);
        mReportEvent.sourceAppId = appId;
    }

    /**
     * 初始化播放面板插件和触摸监听
     *
     * @param uiConfig 播放参数配置
     */
    private void initPluginsAndTouch(UIConfig uiConfig, VideoConfig videoConfig) {
        // Copies the controller's app identity into the config before plugins are inflated with
        // it.
        videoConfig.appId = mVideoController.getAppId();
        videoConfig.appVersion = mVideoController.getAppKey();
        mPluginManager.inflatePlugins(mContext, uiConfig, videoConfig, mPluginsContainer);
        // A touch handler is attached only when handleTouchEvent is set; otherwise the controller
        // keeps whatever listener it had. NB*Component business ids get the plain listener here
        // whatever the screen mode, and switchFullScreen moves them to the gesture handler in full
        // screen.
        if (uiConfig.handleTouchEvent) {
            if (!TextUtils.isEmpty(videoConfig.businessId)
                    && (videoConfig.businessId.startsWith("NBVideoPlayerComponent")
                        || videoConfig.businessId.startsWith("NBLivePlayerComponent"))) {
                mVideoController.setOnTouchListener(mTouchListener);
            } else {
                mVideoController.setOnTouchListener(mGestureHandler);
            }
        }
    }

    /**
     * 更新全部画质对应的视频URL列表
     *
     * @param urlJson 画质对应的视频URL列表，JSON格式的字符串
     * */
    public void updateQualityList(String urlJson) {
        // The JSON string goes to the controller as its data source. It is ignored after a
        // rejection or when no controller exists.
        LogUtils.debug(TAG, "updateQualityList, urlJson=" + urlJson);
        if (mPlayRejected) {
            return;
        }
        if (mVideoController != null) {
            mVideoController.setDataSource(urlJson);
        }
    }

    /**
     *  播放（动作函数，使用非阻塞接口）
     */
    public void play() {
        LogUtils.debug(TAG, "play");
        // 0 means a plain start with no requested position.
        play(0);
    }

    /** 调节视频播放速度 */
    public void setPlayRate(float playRate) {
        LogUtils.debug(TAG, "setPlayRate, rate=" + playRate +
                ", mPlayRejected=" + mPlayRejected);
        if (mPlayRejected) {
            return;
        }
        mVideoController.setVolume(playRate);
    }

    /** 设置视频旋转角度*/
    public void setVideoRotation(int rotation) {
        if (mPlayRejected) {
            return;
        }
        mVideoController.setVideoRotation(rotation);
    }

    /** 设置Surface*/
    public void setOutputSurface(Surface surface) {
        if (mPlayRejected) {
            return;
        }
        LogUtils.debug(TAG, "setOutputSurface, surface=" + surface);
        mVideoController.setSurface(surface);
    }

    /**
     * 自动重播
     * */
    public void replay() {
        // Resumes from the last position stored by onProgressUpdate when it is positive, otherwise
        // starts from the beginning. realStop and handleError leave mCurrentPosition as it was, so
        // a replay after a stop or error resumes from the last progress point.
        LogUtils.debug(TAG, "replay, mCurrentPosition=" + mCurrentPosition);
        if (mCurrentPosition > 0) {
            play(mCurrentPosition);
        } else {
            play(0);
        }
    }

    /**
     *  播放 (塞入期望起播时间点,默认传0为从头开始播放)
     */
    public void play(long restartTime) {
        LogUtils.debug(TAG, "play, time=" + restartTime + ", mPlayRejected=" + mPlayRejected);
        if (mPlayRejected) {
            return;
        }
        // 如果当前在3G/4G下，提示界面未关闭，则只能手工关闭提示界面播放
        BaseUIPlugin plugin = mPluginManager.getPlugin("network_prompt");
        // Nothing reaches the controller in this case, and content security is not started either.
        if (plugin != null && plugin.isShowing()) {
            LogUtils.error(TAG, "play when network hint is showing");
            return;
        }

        // Zero or negative times mean a plain start. A positive time is cast to int for
        // notifyPlayingWithCode, so it must fit in an int.
        if (restartTime <= 0) {
            mVideoController.notifyPlaying();
        } else {
            mVideoController.notifyPlayingWithCode((int)restartTime);
        }

        // With needPlayHistory the video id is marked on each play. onProgressUpdate then records
        // positions for it and onCompletion removes the entry.
        if (mUIConfig.needPlayHistory) {
            AudioStateRecordManager.getInstance().markAudioUrl(mVideoConfig.videoId);
        }

        // The global player_playing event is posted from initContentSecurity, so it goes out only
        // when needContentSecurity is set.
        if (mVideoConfig.needContentSecurity) {
            initContentSecurity();
        }
    }

    private void initContentSecurity() {
        LogUtils.debug(TAG, "initContentSecurity");
        // The center is built at most once per session. onStopped and handleError clear
        // mContentSecCenter, so the next play builds a new one with the current ids.
        if (mContentSecCenter == null) {
            try {
                // The class is loaded by reflection. Any failure, including a missing class or a
                // constructor mismatch, is caught and only logged, and playback goes on without
                // the center.
                Class clazz = Class.forName("com.alipay.mobile.beehive.contentsec.ContentSecCenter");
                if (clazz != null && mVideoConfig != null) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("businessId", mVideoConfig.businessId);
                    params.put("appId", mVideoConfig.appId);
                    params.put("appVersion", mVideoConfig.appVersion);
                    params.put("videoId", mVideoConfig.videoId);

                    if (mVideoController != null) {
                        // When the controller knows a default definition, that definition's url
                        // replaces the videoId entry put just above.
                        DefinitionInfo definitionInfo = mVideoController.getDefinitionInfo();
                        if (definitionInfo != null && definitionInfo.getDefaultDefinition() != null) {
                            params.put("videoId", definitionInfo.getDefaultDefinition().url);
                        }
                    }
                    params.put("userId", BundleUtil.a());
                    // Requires a public constructor that takes (EventBusManager, Map).
                    mContentSecCenter = clazz.getConstructor(EventBusManager.class, Map.class).newInstance(EventBusManager.getInstance(), params);
                }
            } catch (Throwable e) {
                LogUtils.warn(TAG, "initContentSecurity Failed, this is not crash: ");
                LogUtils.exception(TAG, e);
            }
        }

        // 发出视频开始播放的消息
        EventBusManager.getInstance().postByName("beebus://playerinfo/player_playing");
    }

    /**
     * 内部播放暂停函数，记录暂停来源
     * */
    public void pause(PauseAction action) {
        LogUtils.debug(TAG, "pause, type=" + action);
        // The source is stored even if the controller does nothing with the pause. Unlike pause(),
        // this overload is not blocked by mPlayRejected.
        mPauseAction = action;

        mVideoController.notifyPaused();
    }

    /**
     * 暂停（动作函数，使用非阻塞接口）
     */
    public void pause() {
        LogUtils.debug(TAG, "pause, mPlayRejected=" + mPlayRejected);
        if (mPlayRejected) {
            return;
        }
        // External pauses are tagged ACTION_USER, which neither the WIFI switch nor audio-focus
        // regain will resume.
        pause(PauseAction.ACTION_USER);
    }

    /**
     * 停止播放（动作函数，使用非阻塞接口）
     *
     */
    public void stop() {
        LogUtils.debug(TAG, "stop, this=" + this);
        // exitWay is set before realStop so the report logged there records a user exit.
        mReportEvent.exitWay = "userexit";
        realStop(true);
        LogUtils.debug(TAG, "stop finished, this=" + this);
    }

    /**
     * Stop播放，恢复到待播放状态
     *
     * @param notifyListener 是否通知外部
     * */
    public void realStop(boolean notifyListener) {
        LogUtils.error(TAG, "realStop, notify=" + notifyListener);

        // 重置联网检测标志，准备必要时再次检测提示
        mNetworkCheckPending = true;
        // notifyListener is passed to the controller. handleError stops with false because it has
        // already told the listener about the error.
        mVideoController.notifyStopped(notifyListener);

        // Logs the finished session unless mHasReported is already true. Then a fresh report event
        // starts, keeping only the app id. Play time is zeroed, but mHasReported is not reset
        // here.
        reportStatistics(mReportEvent);
        mReportEvent = new VideoReportEvent();
        if (mVideoController != null) {
            mReportEvent.sourceAppId = mVideoController.getAppId();
        }
        mPlayDuration = 0L;
        LogUtils.error(TAG, "realStop, finished");
    }

    /**
     * 销毁播放器相关资源
     *
     */
    public void release() {
        LogUtils.error(TAG, "release, this=" + this);
        // The view leaves the global bus before the controller is released, so no rejection event
        // reaches it afterwards.
        EventBusManager.getInstance().unregister(this);
        mVideoController.notifyReleased();
        LogUtils.error(TAG, "release finished, this=" + this);
    }

    /**
     * 设置静音（动作函数，使用非阻塞接口）
     *
     * @param val 是否静音（true: 静音; false: 非静音）
     */
    public void mute(boolean val) {
        LogUtils.debug(TAG, "mute, mute=" + val + ", mPlayRejected=" + mPlayRejected);
        if (mPlayRejected) {
            return;
        }
        // The toolbar plugin's mute state is updated as well, so its button matches calls made
        // from outside.
        mVideoController.setMute(val);
        IPlayerPlugin plugin = mPluginManager.getPlugin("std_tool_bar");
        if (plugin != null) {
            plugin.setMute(val);
        }
    }

    /**
     * 拖动到指定时间点（动作函数，使用非阻塞接口）
     *
     * @param seconds time 指定要拖动的时间点
     */
    public void seek(long seconds) {
        LogUtils.debug(TAG, "seek, time=" + seconds + ", mPlayRejected=" + mPlayRejected);
        if (mPlayRejected) {
            return;
        }
        // Negative positions are clamped, so seek(-500) seeks to 0.
        long startTime = seconds < 0L ? 0L : seconds;
        mVideoController.notifySeekStart(startTime);
    }

    /**
     * 获取当前视频画面的快照
     *
     * @return 当前视频画面的快照, 为插件+视频View一起的截屏
     */
    public Bitmap takeSnapshot() {
        // Stays null when either layer is missing or anything in the block throws.
        Bitmap returnBitmap = null;
        try {
            // 之前设置的cache和imagecache先废弃掉
            DrawingCacheUtils.clearCache(mPluginsContainer);

            // 截取插件层
            DrawingCacheUtils.buildCache(mPluginsContainer,
                    0);
            // The plugin layer's bitmap sets the output size. The video frame is scaled into that
            // rectangle first and the plugin layer is drawn over it, so the controls appear on
            // top.
            Bitmap pluginsBitmap = DrawingCacheUtils.getCacheBitmap(mPluginsContainer);
            Bitmap videoBitmap = mVideoController.getCurrentFrame();
            if (pluginsBitmap != null && videoBitmap != null) {

                returnBitmap = Bitmap.createBitmap(pluginsBitmap.getWidth(),
                        pluginsBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnBitmap);
                Rect dstRect = new Rect();

                dstRect.top = 0;
                dstRect.left = 0;
                dstRect.right = pluginsBitmap.getWidth();
                dstRect.bottom = pluginsBitmap.getHeight();
                canvas.drawBitmap(videoBitmap, null, dstRect, null);
                canvas.drawBitmap(pluginsBitmap, null, dstRect, null);
            }
            // Runs after composition on the normal path; an exception earlier in the block jumps
            // to the catch, and the method returns null.
            DrawingCacheUtils.destroyCache(mPluginsContainer);
        } catch (Throwable e) {
            LogUtils.exception(TAG, e);
        }

        return returnBitmap;
    }

    public int setWaterMarkInfo(int type, String content, int width, int height,
                                float left, float top, float alpha) {
        return -1;
    }

    /**
     * 从容器中移除并返回视频View
     *
     */
    public View getAndRemoveVideoView() {
        // Detaches every child of the play container, not just the engine view, and hands the view
        // to the caller. Returns null and changes nothing when either the view or the container is
        // missing.
        if (mVideoView == null || mPlayViewContainer == null) {
            return null;
        }

        mPlayViewContainer.removeAllViews();
        return mVideoView;
    }

    /**
     * 将之前取走的视频View加回容器
     *
     */
    public void addVideoViewBack() {
        if (mVideoView == null || mPlayViewContainer == null) {
            return;
        }

        // Re-adds the view full size, as initViews does. The view must first be detached from any
        // other parent, since Android will not add a view that already has one.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayViewContainer.addView(mVideoView, params);
    }

    /**
     * 获取VideoView
     *
     */
    public View getVideoView() {
        return mVideoView;
    }

    /**
     * 获取指定名称的UI插件
     *
     * @param name 插件名称
     * @return 返回的BaseUIPlugin对象
     */
    public BaseUIPlugin getUIPlugin(String name) {
        // Empty names return null without asking the plugin manager.
        if (TextUtils.isEmpty(name) || mPluginManager == null) {
            return null;
        } else {
            return mPluginManager.getPlugin(name);
        }
    }

    /**
     * 切换到指定画质
     *
     * @param quality 切换的目标画质
     */
    public void switchQuality(String quality) {
        // Does nothing until onGetDefinitionInfoSuccess has stored definitions, or when the name
        // matches none of them. A match is posted as a switch_definition event on this player's
        // bus, with the Definition as data.
        LogUtils.debug(TAG, "switchQuality, quality=" + quality);
        if (mPlayRejected) {
            return;
        }
        if (mDefinitionInfo != null) {
            LogUtils.debug(TAG, "switchQuality, mDefinitionInfo=" + mDefinitionInfo);
            Definition definition = mDefinitionInfo.findDefinition(quality);
            LogUtils.debug(TAG, "switchQuality, definition=" + definition);
            if (definition != null) {
                LogUtils.debug(TAG, "switchQuality, definition=" + definition);
                PlayerEvent event = new PlayerEvent("beebus://ui/switch_definition");
                event.data = definition;
                mEventBus.postEvent(event);
            }
        }
    }

    /**
     * 联网获取画质信息成功
     * @param info 画质信息
     */
    public void onGetDefinitionInfoSuccess(DefinitionInfo info) {
        LogUtils.debug(TAG, "onGetDefinitionInfoSuccess, updateQualityList, info=" + info);
        // The info is stored even when null, and a null makes later switchQuality calls no-ops.
        // Only non-null info reaches the listener.
        mDefinitionInfo = info;
        // 将画质列表设置到mPlayerListener
        if (info != null && mPlayerListener != null) {
            LogUtils.debug(TAG, "onGetDefinitionInfoSuccess, updateQualityList, call listener");
            mPlayerListener.onGetDefinitionInfo(info);
        }
    }
    /**
     * 获取播放器类型
     */
    public int getPlayerType() {
        return mPlayerType;
    }

    /**
     * 当前是否是播放状态
     */
    public boolean isPlaying() {
        return mVideoController.isPlaying();
    }

    /* ----------------------- 以下函数为提供给业务层或内部（MediaController）调用的接口 ------------------------ */
    public void loadVideoThumb(String quality) {
        // The quality name is passed to the controller as its definition name.
        mVideoController.setDefinitionName(quality);
    }

    /**
     * 当前是否是暂停状态
     */
    public boolean isPaused() {
        return mVideoController.isPaused();
    }

    /**
     * 换算触屏位置到真实的播放视图坐标位置
     *
     * @param x 触屏的view点坐标x
     * @param y 触屏的view点坐标y
     * @return 在真实的播放视图中的坐标
     */
    public Point getTouchPoint(int x, int y) {
        // The controller maps view coordinates to video coordinates, as the click handler does.
        return mVideoController.computeSize(x, y);
    }

    /**
     * 获取当前播放进度
     *
     * @return 当前进度
     */
    public long getCurrentPosition() {
        return mVideoController.getDuration();
    }

    /**
     * 获取总时长
     *
     * @return 获取总时长
     */
    public long getDuration() {
        // Set in onPrepared from the prepared bundle, or from videoDuration times 1000, and 0
        // before that.
        return mDuration;
    }

    /**
     * 获取播放总时长
     *
     * @return 获取播放总时长
     */
    public long getPlayDuration() {
        // Grows by 500 with each onProgressUpdate; realStop and handleError set it back to 0.
        return mPlayDuration;
    }

    /**
     * 获取播放视频宽
     *
     * @return 播放视频宽
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * 获取播放视频高
     *
     * @return 播放视频高
     */
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 获取对应的事件总线
     *
     * @return 事件总线
     */
    public BeeEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * 获取播放视频的大小，单位为byte
     *
     * @return 返回播放器的文件大小
     */
    public long getVideoFileSize() {
        // Updated by onVideoFileSizeChanged; 0 until the controller reports a size.
        return mVideoFileSize;
    }

    /**
     * 设置播放监听器
     *
     * @param listener 播放监听器
     */
    public void setBeeVideoPlayerListener(BeeVideoPlayerListener listener) {
        // The plugin manager gets the same listener, so plugins and this view notify one object.
        mPlayerListener = listener;
        mPluginManager.setBeeVideoPlayerListener(listener);
    }

    /**
     * 监听事件的回调
     *
     */
    private final class PlayerStateListener implements IStateInfoListener {

        /**
         * Receives the controller's callbacks. Most listener calls go through runOnUIThread, but
         * onInfo and onVideoSizeChanged call the listener directly on the callback's thread. This
         * method returns false while the mobile-network prompt is showing, and onBufferingStart
         * uses it to keep the buffering hint off the prompt.
         */
        @Override
        public boolean shouldContinuePlay() {
            // 根据网络状态判断是否应该继续播放
            BaseUIPlugin plugin = mPluginManager.getPlugin("network_prompt");
            if (plugin != null && plugin.isShowing()) {
                LogUtils.error(TAG, "play when network hint is showing");
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onBufferingStart() {
            LogUtils.debug(TAG, "onBufferingStart");
            // The buffering hint shows only for an active session that is playing or paused, and
            // never over the network prompt. The center play button is hidden in every case.
            if (mVideoController.isPlaying() || mVideoController.isPaused()) {
                if (shouldContinuePlay()) {
                    showOrHideView("buffering_hint", true, false, false);
                }
            }
            showOrHideView("center_play_btn", false, false, false);
            // For live content in full screen the top bar stays visible while buffering.
            if (mIsFullScreen && mIsLive) {
                showOrHideView("top_tool_bar", true, false, false);
            }

            // 缓冲背景
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerBuffering();
                        }
                    }
                });
            }

            // 如果渲染出了首帧（非seeking缓冲）
            if (mHasRenderedFirstFrame) {
                // The start time is recorded only after the first frame, so startup loading never
                // counts as a stall. Stalls during a seek are timed too, but they do not post the
                // buffering-start event.
                mBufferingStartTime = System.currentTimeMillis();
                if (!mIsSeeking) {
                    mEventBus.postEvent("beebus://playerinfo/player_buffering_start");
                }
            }
            // Each callback appends a code to the state trail, which onInited resets to "0".
            mReportEvent.allStateInfo += "_4";
        }

        @Override
        public void onBufferingUpdate(int percent, Bundle bundle) {
            LogUtils.debug(TAG, "onBufferingUpdate, var1=" + percent);
        }

        @Override
        public void onBufferingComplete(Bundle bundle) {
            LogUtils.debug(TAG, "onBufferingComplete");
            // 不管播放还是暂停，只要缓冲完就显示
            showOrHideView("buffering_hint", false, false, false);
            // In live full screen the top bar is shown again, this time with animation.
            if (mIsFullScreen && mIsLive) {
                showOrHideView("top_tool_bar", true, true, false);
            }

            // 取消缓冲背景
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerBufferingEnd();
                        }
                    }
                });
            }

            // 如果渲染出了首帧
            if (mHasRenderedFirstFrame
                    && mBufferingStartTime > 0L) {
                // Only stalls longer than 100 count. A start at 10000 and completion at 10350 adds
                // one impair and 350 to impairDuration; an 80-long stall adds nothing.
                long impairDuration = System.currentTimeMillis() - mBufferingStartTime;
                if (impairDuration > 100L && mReportEvent != null) {
                    mReportEvent.impairTimes++;
                    mReportEvent.impairDuration += impairDuration;
                }
            }

            // The end event mirrors the start event: it is sent only after the first frame and
            // outside seeks.
            if (mHasRenderedFirstFrame
                    && !mIsSeeking) {
                mEventBus.postEvent("beebus://playerinfo/player_buffering_end");
            }
            mReportEvent.allStateInfo += "_2";
        }

        @Override
        public void onInited() {
            LogUtils.debug(TAG, "onInited");
            // Starts a new state trail; later callbacks append codes such as "_4" on buffering
            // start or "_3" on pause.
            mReportEvent.allStateInfo = "0";
        }

        @Override
        public void onPrepared(final Bundle bundle) {
            LogUtils.debug(TAG, "onPrepared, bundle=" + bundle);
            // The session counts as successful from here until handleError overwrites the status.
            mReportEvent.status = "success";
            mReportEvent.statusCode = 0;
            mReportEvent.statusCodeMinor = 0;
            if (bundle != null) {
                // The duration is taken only while not yet known. A missing bundle key yields 100.
                // A non-positive value falls back to the config's videoDuration times 1000, so 15
                // becomes 15000.
                if (mDuration <= 0L) {
                    mDuration = bundle.getLong("duration", 100L);
                    if (mDuration <= 0L) {
                        mDuration = mVideoConfig.videoDuration * 1000L;
                    }
                }

                // A self-looping stop point past the end is clamped to the duration, so 90000 with
                // a duration of 60000 becomes 60000.
                if (mVideoConfig.selfLooping && mVideoConfig.loopingStopPos > mDuration) {
                    mVideoConfig.loopingStopPos = mDuration;
                }

                LogUtils.debug(TAG, "onPrepared, duration=" + mDuration);
                // The toolbar gets its start position, duration and button visibility here. The
                // control bar shows only when showControlBar and needBottomToolbar are both set.
                IPlayerPlugin toolBarPlugin = mPluginManager.getPlugin("std_tool_bar");
                if (toolBarPlugin != null) {
                    // 初始化标准底栏参数
                    Bundle toolbarInitParam = new Bundle();
                    toolbarInitParam.putLong("timePos", 0L);
                    toolbarInitParam.putLong("duration", mDuration);
                    toolbarInitParam.putBoolean("isMute", mVideoController.isActive());
                    toolbarInitParam.putBoolean("showControlBar", mUIConfig.showControlBar && mUIConfig.needBottomToolbar);
                    toolbarInitParam.putBoolean("showMute", mUIConfig.showMuteBtn);
                    toolbarInitParam.putBoolean("showFullScreen", mUIConfig.showFullScreenBtn);
                    toolbarInitParam.putBoolean("showPlayBtn", mUIConfig.showPlayBtn);
                    toolbarInitParam.putBoolean("isFullScreen", mIsFullScreen);

                    if (mUIConfig.useUserBackground && toolBarPlugin instanceof StdToolbarPlugin) {
                        ((StdToolbarPlugin)toolBarPlugin).setToolbarBackground(mUIConfig.bottomBackground);
                    }
                    toolBarPlugin.setInitParams(toolbarInitParam);
                }

                // playerPrepared is delivered only when the callback carried a bundle.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPrepared(bundle);
                        }
                    }
                });
            }
        }

        @Override
        public boolean onInfo(int what, String extra, Bundle bundle) {
            LogUtils.debug(TAG, "onInfo, var=" + what);
            // Forwarded on the caller's thread rather than through runOnUIThread, and the info is
            // always reported as handled.
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerInfo(what, extra, bundle);
            }
            return true;
        }

        @Override
        public void onRealVideoStart() {
            LogUtils.debug(TAG, "onRealVideoStart");
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "onRealVideoStart, post onFirstFrameRendered");
                        mPlayerListener.onFirstFrameRendered();
                    }
                });
            }
            // The start-play report goes out before mHasRenderedFirstFrame is set. That flag
            // switches the buffering callbacks to stall accounting.
            VideoStatistics.reportStartPlay(mReportEvent);
            mHasRenderedFirstFrame = true;
        }

        @Override
        public void onPlaying() {
            LogUtils.debug(TAG, "onPlaying");
            // Audio focus is requested on each playing callback. It is given up on pause, stop and
            // non-looping completion.
            if (mSystemUtils != null) {
                mSystemUtils.requestAudioFocus();
            }
            // Plugins learn the play state, and the seek bar is enabled until resetControls
            // disables it again.
            mPluginManager.notifyPlaying(true);
            setSeekbarEnabled(true);

            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPlaying();
                        }
                    }
                });
            }
            mReportEvent.allStateInfo += "_2";
        }

        @Override
        public void onPaused() {
            LogUtils.debug(TAG, "onPaused");
            if (mSystemUtils != null) {
                mSystemUtils.abandonAudioFocus();
            }
            mPluginManager.notifyPlaying(false);

            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPaused();
                        }
                    }
                });
            }
            mReportEvent.allStateInfo += "_3";
        }

        @Override
        public void onCompletion(Bundle bundle) {
            LogUtils.debug(TAG, "onCompletion");
            // exitWay is set before logging so the report records a natural end. For looping
            // videos mHasReported is cleared so the next pass logs again.
            mReportEvent.exitWay = "completion";
            reportStatistics(mReportEvent);
            if (mVideoConfig.isLooping) {
                // 如果设置为循环播放，则清除上报状态标志
                mHasReported = false;
            }

            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerPlayCompletion();
                        }
                    }
                });
            }
            mPluginManager.notifySeeking(false);

            // 处理半自定义视频循环播放
            if (mVideoConfig.selfLooping && mVideoConfig.loopingStartPos >= 0L) {
                LogUtils.debug(TAG, "onCompletion, start from " + mVideoConfig.loopingStartPos);
                mVideoController.notifyPlayingWithCode((int)mVideoConfig.loopingStartPos);
            } else if (mVideoConfig.isLooping) {
                // 底层播放器保证循环
                if (mVideoController instanceof SightVideoPlayController) {
                    mVideoController.notifySeekStart(0L);
                } else {
                    // 重置统计信息
                    mReportEvent.reset();
                }
            } else {
                // 非循环播放，显示默认插件界面
                resetControls();
                if (mSystemUtils != null) {
                    mSystemUtils.abandonAudioFocus();
                }
            }

            // With play history on, the video's history entry is removed once playback completes.
            if (mUIConfig.needPlayHistory) {
                AudioStateRecordManager.getInstance().asyncRemove(mVideoConfig.videoId);
            }
            mReportEvent.allStateInfo += "_6";
        }

        @Override
        public void onStopped() {
            LogUtils.debug(TAG, "onStopped");
            if (mSystemUtils != null) {
                mSystemUtils.abandonAudioFocus();
            }
            mPluginManager.notifyPlaying(false);
            // resetControls hides the toolbar, and the settings after it can override that:
            // alwaysShowBottomBar shows the bar again, and showPlaceHolderWhenStopped shows the
            // placeholder and hides the bar once more.
            resetControls();

            // 常显底边栏时，播放停止时显示底边栏
            if (mUIConfig.alwaysShowBottomBar) {
                showOrHideView("std_tool_bar", true, false, false);
            }

            // 将占位符显示出来
            if (mUIConfig.showPlaceHolderWhenStopped) {
                showOrHideView("place_holder", true, false, false);
                showOrHideView("std_tool_bar", false, false, false);
            }

            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerStopped();
                        }
                    }
                });
            }
            // Clearing the first-frame flag keeps the next session's startup loading out of the
            // stall counts. The stopped event goes both to this player's bus and to the global
            // bus.
            mHasRenderedFirstFrame = false;
            mEventBus.postEvent(new PlayerEvent("beebus://playerinfo/player_stopped"));
            EventBusManager.getInstance().postByName("beebus://playerinfo/player_stopped");

            // Dropping the content-security center makes the next play create a new one.
            mContentSecCenter = null;
            mReportEvent.allStateInfo += "_1";
        }

        @Override
        public void onReleased() {
            LogUtils.debug(TAG, "onReleased, release controls now!");
            // Plugins are released and the network listener is removed here, so connectivity
            // changes no longer reach this view.
            mPluginManager.releaseAllPlugins();
            EventBusManager.getInstance().postByName("beebus://playerinfo/player_released");
            NetworkUtil.getInstance().removeListener(mNetworkListener);
        }

        @Override
        public void onError(int what, String extra, Bundle bundle, boolean isUpsError) {
            // Controller errors allow both retry and close, unlike the content-security rejection
            // in onEvent.
            handleError(what, extra, bundle, isUpsError, "", true, true);
            mReportEvent.allStateInfo += "_7";
        }

        @Override
        public void onSeekStart() {
            LogUtils.debug(TAG, "onSeekStart");

            // 拖动时显示关闭按钮
            showOrHideView("close_btn", true, false, false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerSeeking();
                        }
                    }
                });
            }

            // mIsSeeking suppresses the buffering start and end events until onSeekComplete clears
            // it.
            mIsSeeking = true;
            mReportEvent.allStateInfo += "_5";
        }

        @Override
        public void onSeekComplete(Bundle bundle) {
            LogUtils.debug(TAG, "onSeekComplete");
            mPluginManager.notifySeeking(false);
            if (mPlayerListener != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.playerSeekComplete(true);
                        }
                    }
                });
            }
            mIsSeeking = false;

            mReportEvent.allStateInfo += "_2";
        }

        @Override
        public void onVideoSizeChanged(int width, int height, Bundle bundle) {
            LogUtils.debug(TAG, "onVideoSizeChanged, " + width + "x" + height);
            mVideoWidth = width;
            mVideoHeight = height;
            // The report keeps the resolution as "WxH", for example 1280x720.
            mReportEvent.videoDefinition = width + "x" + height;

            if (mPlayerListener != null) {
                // Delivered on the callback's thread and without a bundle.
                mPlayerListener.onVideoSizeChanged(mVideoWidth, mVideoHeight, null);
            }
        }

        @Override
        public void onVideoFileSizeChanged(long fileSize) {
            LogUtils.debug(TAG, "onVideoFileSizeChanged, fileSize=" + fileSize);
            mVideoFileSize = fileSize;

            // The network prompt gets the showFlowRate flag and the reported file size.
            if (mPluginManager.getPlugin("network_prompt") != null) {
                ((MobileNetPromptPlugin) mPluginManager.getPlugin("network_prompt")).
                        setFlowRate(mUIConfig.showFlowRate, fileSize);
            }

            // 如果是移动网络，且外部允许显示提示页，则显示
            if (mNetworkCheckPending && mUIConfig.mobileNetHintLevel > 0) {
                mNetworkCheckPending = false;
                NetworkUtil.getInstance();
                NetworkUtil.Network network = NetworkUtil.getNetworkType(mContext);
                boolean isMobile = false;
                // Only the three mobile speeds count. WIFI, no network or any other value leave
                // isMobile false, and nothing is shown.
                switch (network) {
                    case NETWORK_MOBILE_FAST:
                    case NETWORK_MOBILE_MIDDLE:
                    case NETWORK_MOBILE_SLOW:
                        isMobile = true;
                        break;
                }

                if (isMobile) {
                    // When mobile playback is allowed, the callback returns without showing the
                    // prompt.
                    if (mAllowPlayIn4G) {
                        // 如果允许移动网络播放，则不用提示
                        return;
                    }
                    showOrHideNetworkView(true);
                }
            }
        }

        @Override
        public void onProgressUpdate(long val, long buf) {
            LogUtils.debug(TAG, "onProgressUpdate, val=" + val + ", buf=" + buf);
            // Progress callbacks drive the toolbar and slice bar with position, buffer and
            // duration. Once playback advances they hide the buffering, placeholder, stopped-cover
            // and error plugins.
            IPlayerPlugin toolBarPlugin = mPluginManager.getPlugin("std_tool_bar");
            if (toolBarPlugin != null) {
                toolBarPlugin.updateProgress(val, buf, mDuration, -1);
            }

            // 切片导航滚动
            IPlayerPlugin sliceProgressPlugin
                = mPluginManager.getPlugin("slice_progress_bar");
            if (sliceProgressPlugin != null) {
                sliceProgressPlugin.updateProgress(val, buf, mDuration, -1);
            }

            hidePlugin("buffering_hint");
            hidePlugin("place_holder");
            hidePlugin("player_stopped_cover");
            hidePlugin("error_hint");

            // 进度更新汇报
            VideoStatistics.reportPlaying(mReportEvent);
            // Each callback adds a fixed 500 to both play-time counters, so the totals equal
            // callbacks times 500. mCurrentPosition is the value replay() resumes from.
            mReportEvent.playDuration += 500;
            mPlayDuration += 500;
            mCurrentPosition = val;

            // 只在每次回调处更新比率
            mReportEvent.avgVideoBitrate = mVideoController.getBufferRatio();
            mReportEvent.avgVideoFps = mVideoController.getPlayRatio();
            mReportEvent.videoDuration = mDuration;

            // 如果是半自定义循环，在满足循环条件时执行seek
            if (mVideoConfig.selfLooping
                    && mVideoConfig.loopingStartPos >= 0L
                    && mVideoConfig.loopingStopPos > mVideoConfig.loopingStartPos
                    && val > mVideoConfig.loopingStopPos) {
                LogUtils.info(TAG, "onProgressUpdate, Self Looping reach end point");
                mVideoController.notifySeekStart(mVideoConfig.loopingStartPos);
            }

            if (mPlayerListener != null) {
                // The final copy of val is captured for the runnable, while mPlayDuration and
                // mDuration are read when the runnable runs.
                final long progress = val;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayerListener != null) {
                            mPlayerListener.onProgressUpdate(progress,
                                    mPlayDuration, mDuration);
                        }
                    }
                });
            }

            // 记录当前播放进度（缓存Map），外部断点播放使用
            if (mUIConfig.needPlayHistory) {
                // Positions within the last 10 seconds are saved as 0, so a nearly finished video
                // starts over. With duration 120000, val 115000 records 0 and val 100000 records
                // 100000. Both values are cast to int.
                long temp = mDuration - val < 10 * 1000L ? 0 : val;
                AudioStateRecordManager.getInstance().asyncRecord(mVideoConfig.videoId,
                        (int)mDuration, (int)temp);
            }
        }

    }

    /**
     * 显示设定的界面
     *
     * @param type 界面类型,参见plugin定义
     * @param show 是否显示
     * @param animate 是否使用动画
     * @param autoHide 是否自动隐藏
     */
    public void showOrHideView(String type, boolean show, boolean animate, boolean autoHide) {
        // Every tag-based visibility change in this class goes through here, except hidePlugin,
        // which hides a plugin directly.
        mPluginManager.showOrHidePlugin(type, show, animate, autoHide);
    }

    /**
     *  添加自定义View
     *
     * @param playbackTipsBasicTag
     * @param pBaseUIPlugin
     */
    public void addViewWithTAG(String playbackTipsBasicTag, BaseUIPlugin pBaseUIPlugin) {
        mPluginManager.addViewWithTAG(playbackTipsBasicTag, pBaseUIPlugin);
    }

    /**
     *  dismiss掉自定义View
     */
    public void removeViewWithTAG(String playbackTipsBasicTag) {
        mPluginManager.removeViewWithTAG(playbackTipsBasicTag);
    }

    /**
     * 切换全屏/半屏
     *
     * @param fullscreen 是否全屏
     */
    public void switchFullScreen(final boolean fullscreen, final boolean extra) {
        // Runs on the UI thread, posting when called from elsewhere. A request that matches the
        // current mode returns before anyone is notified.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "switchFullScreen, current mIsFullScreen=" + mIsFullScreen
                        + ", request fullscreen=" + fullscreen);
                if (mIsFullScreen == fullscreen) {
                    return;
                }

                // The flag flips before the listener is told, so listener code that calls
                // isFullScreen() sees the new mode.
                mIsFullScreen = fullscreen;
                // 发出事件消息
                if (mPlayerListener != null) {
                    mPlayerListener.playerToolbarAction(ACTION_TOOLBAR_FULLSCREEN, mIsFullScreen, extra);
                }

                IPlayerPlugin toolBarPlugin = mPluginManager.getPlugin("std_tool_bar");
                if (toolBarPlugin != null && toolBarPlugin instanceof StdToolbarPlugin) {
                    ((StdToolbarPlugin)toolBarPlugin).setFullScreen(mIsFullScreen);
                }

                // NB*Component business ids use the plain touch listener only outside full screen.
                // In full screen they get the gesture handler, where seek, brightness and volume
                // gestures apply.
                if (mUIConfig != null && mUIConfig.handleTouchEvent) {
                    if (mVideoConfig != null
                            && !TextUtils.isEmpty(mVideoConfig.businessId)
                            && (mVideoConfig.businessId.startsWith("NBVideoPlayerComponent")
                                    || mVideoConfig.businessId.startsWith("NBLivePlayerComponent"))
                            && !mIsFullScreen) {
                        mVideoController.setOnTouchListener(mTouchListener);
                    } else {
                        mVideoController.setOnTouchListener(mGestureHandler);
                    }
                }
                // Entering full screen shows the top bar, animated unless the network prompt is
                // up. Leaving full screen does not hide it here.
                if (mIsFullScreen) {
                    showOrHideView("top_tool_bar", true,
                            !isControlShowing("network_prompt"), false);
                }

                if (mEventBus != null) {
                    PlayerEvent event = new PlayerEvent("beebus://ui/screen_mode_changed");
                    mEventBus.postEvent(event);
                }
            }
        });
    }

    /**
     * 设置横竖屏类型
     *
     * @param orientationType 横竖屏类型
     */
    public void setScreenDirection(int orientationType) {
        mScreenDirection = orientationType;
    }

    /**
     * 获取横竖屏类型
     *
     */
    public int getScreenDirection() {
        return mScreenDirection;
    }

    /**
     * 呼出画质切换界面
     *
     */
    public void showOrHideSwitchDefinitionPlugin() {
        LogUtils.debug(TAG, "showOrHideSwitchDefinitionPlugin");
        BaseUIPlugin plugin = mPluginManager.getPlugin("switch_definition_plugin");
        // Toggles the plugin without animation; a missing plugin is ignored.
        if (plugin != null) {
            if (plugin.isShowing()) {
                plugin.hideControl(false);
            } else {
                plugin.showControl(false, false);
            }
        }
    }

    /**
     * 呼出倍速插件控制界面
     *
     */
    public void showOrHidePlaySpeedPlugin() {
        LogUtils.debug(TAG, "showOrHidePlaySpeedPlugin");
        BaseUIPlugin plugin = mPluginManager.getPlugin("adjust_play_speed");
        // Same toggle as the definition picker, for the speed plugin.
        if (plugin != null) {
            if (plugin.isShowing()) {
                plugin.hideControl(false);
            } else {
                plugin.showControl(false, false);
            }
        }
    }

    /**
     * 设置进度条可用性
     * @param enable
     */
    private void setSeekbarEnabled(boolean enable) {
        IPlayerPlugin plugin = mPluginManager.getPlugin("std_tool_bar");
        if (plugin != null && plugin instanceof StdToolbarPlugin) {
            ((StdToolbarPlugin)plugin).setSeekbarEnabled(enable);
        }
    }

    /**
     * 处理播放错误（内部其他模块Handler调用）
     *
     * @param what 错误类型
     * @param extra 额外错误信息
     * @param extraBundle 扩展
     * @param isUpsError 是否是UPS错误
     * @param rejectHint 拒绝播放或其他错误的hint
     * @param retriable 是否允许重试
     * @param closable 错误框是否可关闭
     */
    private void handleError(final int what, String extra, final Bundle extraBundle,
                             boolean isUpsError, String rejectHint, boolean retriable, boolean closable) {
        LogUtils.warn(TAG, "handleError, code=" + what + ", msg=" + extra + ", isUpsError=" + isUpsError);
        // The failed session is recorded before its report is replaced. UPS errors log a major
        // code of 0. The minor code is extra parsed as an integer, falling back to what: what 3
        // with extra "abc" gives minor 3.
        mReportEvent.status = "fail";
        mReportEvent.statusCode = what;
        if (isUpsError) {
            mReportEvent.statusCode = 0;
        }

        int minorStatusCode = what;
        try {
            minorStatusCode = Integer.parseInt(extra);
        } catch (Exception e) {
            LogUtils.warn(TAG, "handleError, exception in parseInt");
        }
        mReportEvent.statusCodeMinor = minorStatusCode;
        // Reports once, then starts a fresh report that keeps only the app id. reportStatistics
        // has set mHasReported, so the realStop call below never logs a second report.
        reportStatistics(mReportEvent);
        mReportEvent = new VideoReportEvent();
        if (mVideoController != null) {
            mReportEvent.sourceAppId = mVideoController.getAppId();
        }
        mPlayDuration = 0L;

        // 设置错误提示语
        BaseUIPlugin plugin = mPluginManager.getPlugin("error_hint");
        // The error plugin gets both codes, the custom hint, and whether retry and close are
        // allowed.
        if (plugin != null && plugin instanceof ErrorHintPlugin) {
            ((ErrorHintPlugin)plugin).setErrorHint(what, minorStatusCode, rejectHint, retriable, closable);
        }

        // Controls reset and the network prompt closes before the error UI is chosen at the end.
        resetControls();
        showOrHideNetworkView(false);

        // 通知外部播放出错
        if (mPlayerListener != null) {
            final int code = what;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayerListener != null) {
                        // The listener receives extra as given, not the parsed minor code.
                        mPlayerListener.playerError(code, extra, extraBundle);
                    }
                }
            });
        }
        // Stops without notifying through the controller, since playerError already tells the
        // listener. realStop also re-arms mNetworkCheckPending.
        realStop(false);

        EventBusManager.getInstance().postByName("beebus://playerinfo/player_stopped");
        mContentSecCenter = null;
        mHasRenderedFirstFrame = false;

        // 有占位符时显示占位符，否则显示错误提示
        if (mPluginManager.getPlugin("place_holder") != null) {
            showOrHideView("place_holder", true, false, false);
            showOrHideView("player_stopped_cover", false, false, false);
        } else {
            showOrHideView("error_hint", true, false, false);
        }

        LogUtils.warn(TAG, "handleError finished");
    }

    /**
     * 重置播放器界面
     *
     */
    private void resetControls() {
        // 重置进度条界面并关闭进度拖动
        LogUtils.error(TAG, "resetControls");
        // Returns every plugin to the idle layout. Progress shows 0 of mDuration, seeking and
        // playing are off, and the close button is the only control shown. The seek bar stays
        // disabled until the next onPlaying.
        mPluginManager.notifySeeking(false);
        mPluginManager.notifyUpdateProgress(0L, mDuration, -1);
        mPluginManager.notifyPlaying(false);

        // 显示默认界面，关闭其他界面
        showOrHideView("std_tool_bar", false, false, false);
        showOrHideView("slice_progress_bar", false, false, false);
        showOrHideView("center_play_btn", false, false, false);
        showOrHideView("close_btn", true, false, false);
        showOrHideView("buffering_hint", false, false, false);
        showOrHideView("error_hint", false, false, false);
        showOrHideView("network_prompt", false, false, false);
        showOrHideView("player_stopped_cover", false, false, false);
        showOrHideNetworkView(false);
        setSeekbarEnabled(false);
    }

    /**
     * 进入简化（音频）模式——e.g 小窗声音模式
     */
    public void enterSimpleMode() {
        // The flag makes the touch listener ignore touches. The toolbar is hidden explicitly
        // because showOrHideAll keeps it visible when alwaysShowBottomBar is set.
        mIsSimpleMode = true;
        showOrHideAll("Floating-Small", false, false, false);
        // 隐藏底部工具条
        showOrHideView("std_tool_bar", false, false, false);
    }

    /**
     * 退出简化（音频）模式
     */
    public void exitSimpleMode(boolean hideFullScreen) {
        mIsSimpleMode = false;
        // Shows the controls with animation and auto-hide off. The full-screen button is shown or
        // hidden only when the config enables it.
        showOrHideAll("Floating-Big", true, true, false);
        if (mUIConfig != null && mUIConfig.showFullScreenBtn) {
            BaseUIPlugin plugin = mPluginManager.getPlugin("std_tool_bar");
            if (plugin != null && plugin instanceof StdToolbarPlugin) {
                StdToolbarPlugin toolBarPlugin = (StdToolbarPlugin) plugin;
                if (hideFullScreen) {
                    toolBarPlugin.setFullScreenBtnVisibility(View.GONE);
                } else {
                    toolBarPlugin.setFullScreenBtnVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示所有控制界面
     *
     */
    public void showOrHideAll(String name, boolean show, boolean anim, boolean autoHide) {
        LogUtils.debug(TAG, "showOrHideAll, Action=" + name + ", show=" + show);
        // alwaysShowBottomBar forces the toolbar visible without animation, whatever show says.
        // The top bar follows show only in full screen, and the definition and speed pickers are
        // always closed.
        if (mUIConfig.alwaysShowBottomBar) {
            showOrHideView("std_tool_bar", true, false, autoHide);
        } else {
            showOrHideView("std_tool_bar", show, anim, autoHide);
        }
        showOrHideView("center_play_btn", show, anim, autoHide);
        showOrHideView("close_btn", show, anim, autoHide);
        // 仅全屏模式下显示标题栏
        if (mIsFullScreen) {
            showOrHideView("top_tool_bar", show, anim, autoHide);
        } else {
            showOrHideView("top_tool_bar", false, false, false);
        }

        // 始终关闭下列界面
        showOrHideView("switch_definition_plugin", false, false, false);
        showOrHideView("adjust_play_speed", false, false, false);
    }

    /**
     * 记录自动隐藏控件的显示状态
     *
     * @param isControlsShowing 是否显示
     * @param ui 控件
     * @param tag 控件的TAG
     */
    public void setControlsVisChanged(boolean isControlsShowing, BaseUIPlugin ui, String tag) {
        // Only auto-hide plugins are tracked, keyed by tag, and the stored value is the plugin's
        // own isShowing(). The isControlsShowing argument is only logged.
        if (ui == null || TextUtils.isEmpty(tag)) {
            return;
        }
        boolean isControlShowing = ui.isShowing();
        boolean isAutoHide = ui.isAutoHide();
        LogUtils.debug(TAG, "setControlsVisChanged, tag=" + tag
                + ", isControlShowing=" + isControlShowing
                + ", isShow=" + isControlsShowing
                + ", isAutoHide=" + isAutoHide);
        if (isAutoHide) {
            mAutoHideStates.put(tag, isControlShowing);
        }
    }

    /**
     * 检查是否有任何控件状态为可见
     *
     * @return 是否有可见控件
     */
    private boolean isAnyAutoHideControlShowing() {
        // ORs the stored states, so an empty map means nothing is visible. The map changes only
        // through setControlsVisChanged, so it reflects what plugins last reported.
        if (mAutoHideStates.size() == 0) {
            return false;
        }
        boolean isAnyShowing = false;
        Set<String> keys = mAutoHideStates.keySet();
        if (keys != null) {
            for (String key : keys) {
                isAnyShowing |= mAutoHideStates.get(key).booleanValue();
            }
        }
        return isAnyShowing;
    }

    /**
     * 是否为全屏显示
     *
     */
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 启动指定移动网络状态提示页（内部其他模块Handler调用）
     * @param show 显示或者隐藏
     */
    private void showOrHideNetworkView(boolean show) {
        LogUtils.debug(TAG, "showOrHideNetworkView, show=" + show);
        // Showing the prompt hides the other controls but keeps the close button and, in full
        // screen, the top bar.
        if (show) {
            // 显示网络对话框，此时需要通知前端开始播放，否则用户可能看不到占位符
            showOrHideView("network_hint", true, true, true);
            showOrHideView("network_prompt", true, false, false);
            // 隐藏所有控制界面
            showOrHideAll("NetHint-showHint", false, false, false);
            showOrHideView("close_btn", true, false, false);
            showOrHideView("buffering_hint", false ,false ,false);
            // 全屏模式下显示标题栏
            if (mIsFullScreen) {
                showOrHideView("top_tool_bar", true, false, false);
            }

            if (mPlayerListener != null) {
                // 发送首帧事件，保证占位符显示出来
                LogUtils.debug(TAG, "showOrHideNetworkView, post onFirstFrameRendered");
                // Called directly on the current thread rather than through runOnUIThread.
                mPlayerListener.onFirstFrameRendered();
            }
        } else {
            // 关闭网络对话框
            showOrHideView("network_hint", false, false, false);
            showOrHideView("network_prompt", false, false, false);

            // 全屏模式下隐藏标题栏
            if (mIsFullScreen) {
                showOrHideView("top_tool_bar", false, false, false);
            }
        }
    }

    /**
     * Only affects top-bar handling while buffering in full screen. Clicks and touches check the
     * controller's own isLive() instead.
     */
    public void setLive(boolean isLive) {
        mIsLive = isLive;
    }

    /**
     * 判断指定插件是否处于显示状态
     *
     * @return 若指定控件正在显示，返回true；否则返回false
     */
    public boolean isControlShowing(String name) {
        BaseUIPlugin uiPlugin = mPluginManager.getPlugin(name);
        if (uiPlugin != null) {
            return uiPlugin.isShowing();
        }
        return false;
    }

    /**
     * 在主线程中运行runnable中的代码
     *
     * @param runnable 可运行的对象
     */
    protected void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Runs inline on the main thread, so UI-thread callers see listener calls complete before
        // returning. Other threads post to the main Handler and continue at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 当前已经是UI线程
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 上报统计log日志
     */
    private void reportStatistics(VideoReportEvent event) {
        // Logs at most one play report until mHasReported is cleared by initViews, setPlayerConfig
        // or a looping completion.
        if (!mHasReported) {
            VideoStatistics.reportOnePlay(event);
            mHasReported = true;
        }
    }

    /**
     * 隐藏指定的UI插件
     *
     */
    private void hidePlugin(String tag) {
        BaseUIPlugin plugin = mPluginManager.getPlugin(tag);
        // Hides only a plugin that is showing, without animation, so each progress tick skips
        // plugins that are already hidden.
        if (plugin != null && plugin.isShowing()) {
            plugin.hideControl(false);
        }
    }

}
