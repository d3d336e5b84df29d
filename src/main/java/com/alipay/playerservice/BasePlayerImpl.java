/*
 * Drives one media player through a video's life: it gets the playback info, then starts, pauses,
 * seeks, stops and releases the player, and passes the player's callbacks on to registered event
 * and statistics listeners. playVideo stops any current playback, then either builds the video
 * info from preload or local data or requests it through an interceptor chain. Success lands in
 * onVideoInfoReady, which configures the player, applies remote config values and calls start2.
 * The integer fields currentState and targetState hold the playback state that every entry point
 * and callback reads, and stop and release move it to 11 or 10. Several callbacks return early in
 * those two states, so late events from a stopped play are dropped. Start, seek, error, loading,
 * completion, play, data source switch and video info each copy a registered interceptor list and
 * append a final interceptor that does the real work.
 */
package com.alipay.playerservice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.nativeplayer.Profile;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;
import com.alipay.playerservice.base.BaseMediaPlayer;
import com.alipay.playerservice.base.Chain;
import com.alipay.playerservice.base.DefaultDataSourceProcessor;
import com.alipay.playerservice.base.IPlayer;
import com.alipay.playerservice.base.Interceptor;
import com.alipay.playerservice.base.RealInterceptionChain;
import com.alipay.playerservice.data.IVideoInfoRequest;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.UpsVideoInfoRequest;
import com.alipay.playerservice.error.ErrorParam;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.listeners.PlayEventListener;
import com.alipay.playerservice.listeners.PlayStatisticListener;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.statistics.proxy.UtProxy;
import com.alipay.playerservice.statistics.proxy.VpmProxy;
import com.alipay.playerservice.util.TLogUtil;
import com.alipay.uplayer.AssSubtitle;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnLoadingStatusListenerNoTrack;
import com.alipay.uplayer.OnNetworkSpeedPerMinute;
import com.alipay.uplayer.OnScreenShotFinishListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers itself as the media player's receiver for both event and statistics callbacks, so most
 * interface methods here take a callback from the player and forward it to the outside listeners.
 */
public class BasePlayerImpl
    implements IPlayer,
    PlayEventListener,
    PlayStatisticListener {
    /**
     * Holds the request of the latest play; playVideoInternal cancels it before creating another,
     * so the previous request is cancelled before a new one starts.
     */
    protected IVideoInfoRequest videoInfoRequest;
    /**
     * Set by stop and release only when they run while currentState is 8: 1 if seeking is set,
     * otherwise 2. In every other case it keeps its last value.
     */
    public int stopReason = 0;
    private Context context;
    private BaseMediaPlayer mediaPlayer;
    private PlayerConfig playerConfig;
    private List<PlayEventListener> playEventListeners = new ArrayList<>();
    private List<PlayStatisticListener> statisticListeners = new ArrayList<>();
    /**
     * Starts as an empty SdkVideoInfo, so getDuration and the position callbacks can read it
     * before any info arrives. It is replaced whole by the preload path, onVideoInfoReady and
     * onVideoInfoFailed.
     */
    private SdkVideoInfo videoInfo = new SdkVideoInfo();
    private boolean realVideoStarted;
    /**
     * Zero means no speed was ever set; setPlaySpeed and onQualityChangeSuccess both rely on that
     * sentinel.
     */
    private double playSpeed;
    /**
     * Bound to the main looper; destroy removes every pending callback and message on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected PlayVideoInfo playVideoInfo;
    /**
     * Per-operation interceptor lists. Each operation copies its list before appending its own
     * final step, so these lists hold only registered interceptors and do not grow with each call.
     */
    private List<Interceptor<Void>> videoInfoInterceptors = new ArrayList<>();
    private List<Interceptor<Integer>> seekInterceptors = new ArrayList<>();
    private List<Interceptor<ErrorParam>> errorInterceptors = new ArrayList<>();
    private List<Interceptor<ErrorParam>> networkErrorInterceptors = new ArrayList<>();
    private List<Interceptor<Void>> startInterceptors = new ArrayList<>();
    private List<Interceptor<Void>> loadingInterceptors = new ArrayList<>();
    private List<Interceptor<Integer>> switchSourceInterceptors = new ArrayList<>();
    private List<Interceptor<PlayVideoInfo>> playInterceptors = new ArrayList<>();
    private List<Interceptor<Void>> completionInterceptors = new ArrayList<>();
    /**
     * True from a seek request until onSeekComplete, onRealVideoStart, stop or release. While it
     * is set, position updates are ignored, so the progress stays at the seek target.
     */
    private boolean seeking;
    /**
     * Integer playback state, set by these methods: 1 playVideoInternal, 2 onVideoInfoReady, 3
     * onVideoInfoFailed, 4 startInternal, 5 onStartPlayAD, 6 onRealVideoStart and resume, 7
     * onStartPlayMidAD, 8 onStartLoading, 9 pauseInternal, 10 release, 11 stop. 0 is the value
     * before any play.
     */
    private int currentState = 0;
    /**
     * The state to return to when loading ends. onStartLoading and the ad callbacks change only
     * currentState, and onEndLoading copies this value back.
     */
    private int targetState = 0;
    private PlayTimeTrack playTimeTrack;
    /**
     * Numeric keys mapped to string values, handed to the player as timeout properties in
     * applyRemoteConfigs. As a ConcurrentHashMap it would throw on a null value.
     */
    private Map<Integer, String> statisticsParams = new ConcurrentHashMap<>();
    /**
     * Substituted by playVideo when the caller passes no key.
     */
    private String defaultKey;
    private OnCombineVideoListener combineVideoListener;
    private OnScreenShotFinishListener screenShotListener;
    public static String TAG = "BasePlayerImpl";

    /**
     * Wires the media player in a fixed order: config, native profile init from the config's
     * player params, callbacks, data source processor, then play mode. The profile init and
     * getPlayMode dereference playerConfig, so a null config fails here.
     */
    public BasePlayerImpl(Context context, PlayerConfig playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
        mediaPlayer = new BaseMediaPlayer();
        mediaPlayer.setPlayerConfig(this.playerConfig);
        Profile.initProfile("YoukuNativePlayer",
            playerConfig.getPlayerParams(), context);
        registerMediaPlayerListeners();
        mediaPlayer.setDataSourceProcessor(new DefaultDataSourceProcessor());
        // get config from PlayerConfig
        mediaPlayer.applyPlayMode(playerConfig.getPlayMode());
    }

    private void registerMediaPlayerListeners() {

        mediaPlayer.setBufferingUpdateListener(this);
        mediaPlayer.setCompletionListener(this);
        mediaPlayer.setRealVideoCompletionListener(this);
        mediaPlayer.setErrorListener(this);
        mediaPlayer.setPreparedListener(this);
        mediaPlayer.setSeekCompleteListener(this);
        mediaPlayer.setVideoSizeChangedListener(this);
        mediaPlayer.setCurrentPositionUpdateListener(this);
        mediaPlayer.setScreenShotFinishListener(this);
        mediaPlayer.setCombineVideoListener(this);

        mediaPlayer.setADPlayListener(this);
        mediaPlayer.setPostADPlayListener(this);
        mediaPlayer.setADCountListener(this);
        mediaPlayer.setMidADPlayListener(this);
        mediaPlayer.setRealVideoStartListener(this);

        mediaPlayer.setLoadingStatusListener(this);

        // No-track loading events go through onNoTrackStartLoading, which runs the loading
        // interceptors without touching currentState, and onNoTrackEndLoading, which drops the
        // event once stopped or released.
        mediaPlayer.setLoadingStatusListenerNoTrack(new OnLoadingStatusListenerNoTrack() {
            @Override
            public void onStartLoading() {
                onNoTrackStartLoading();
            }

            @Override
            public void onEndLoading() {
                onNoTrackEndLoading();
            }
        });
        mediaPlayer.setTimeoutListener(this);
        mediaPlayer.setInfoListener(this);
        mediaPlayer.setNetworkSpeedListener(this);

        // Per-minute network figures reach statistics listeners as onInfo events with fixed
        // what-codes. The speed or income value rides in extra and the raw info object in obj,
        // with position and native thread value zero.
        mediaPlayer.setNetworkSpeedPerMinute(new OnNetworkSpeedPerMinute() {
            @Override
            public void onSpeedUpdate(int speed) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(2300, speed, 0, null, 0);
                }

            }

            @Override
            public void onNetWorkIncome(int income) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(60001, income, 0, null, 0);
                }
            }


            @Override
            public void onNetWorkSpeed(Object info) {
                // get network speed information
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onInfo(60002, 0, 0, info, 0);
                }

            }
        });

        mediaPlayer.setPlayHeartListener(this);
        mediaPlayer.setVideoIndexUpdateListener(this);
        mediaPlayer.setVideoRealIpUpdateListener(this);
        mediaPlayer.setConnectDelayListener(this);
        mediaPlayer.setQualityChangeListener(this);
        mediaPlayer.setHttp302DelayListener(this);
        mediaPlayer.setIsInitialListener(this);
        mediaPlayer.setDropVideoFramesListener(this);
        mediaPlayer.setVideoRealIpUpdateListener(this);
        mediaPlayer.setNetworkErrorListener(this);
        mediaPlayer.setPreLoadPlayListener(this);
        mediaPlayer.setVideoCurrentIndexUpdateListener(this);
        mediaPlayer.setCdnSwitchListener(this);
        mediaPlayer.setCpuUsageListener(this);
        mediaPlayer.setSliceUpdateListener(this);
        mediaPlayer.setSubtitleListener(this);
    }

    /**
     * Rejects null info or an empty vid with only a log. Otherwise it fills an empty key from
     * defaultKey, stops the current playback and starts the new one. stop runs first so that an
     * active old play sends onPlayerStopped and reaches state 11 before playVideoInternal resets
     * the state to 1.
     */
    @Override
    public final void playVideo(PlayVideoInfo playVideoInfo) {
        if (playVideoInfo == null
            || TextUtils.isEmpty(playVideoInfo.vid)) {
            LogUtils.d(TAG, "playVideo Error, invalid playVideoInfo");
            return;
        }
        // 如果没有传key，就使用默认key
        if (TextUtils.isEmpty(playVideoInfo.key)) {
            playVideoInfo.setKey(defaultKey);
        }
        LogUtils.b(TAG, "playVideo, call stop first");
        stop();
        LogUtils.b(TAG, "playVideo, call stop finished");
        playVideoInternal(playVideoInfo);
    }

    /**
     * Resets per-play flags and cancels any earlier info request, then takes one of two paths. A
     * preload play builds SdkVideoInfo from the data it carries and calls onVideoInfoReady
     * directly. Any other play creates a request and sends it through requestVideoInfo.
     */
    private void playVideoInternal(PlayVideoInfo playVideoInfo) {
        LogUtils.b(TAG, "playVideoInternal, vid=" + playVideoInfo.vid);
        TLogUtil.log("playVideoInternal:" + playVideoInfo.vid);
        // Both states go to 1, so callbacks that check for 10 or 11 accept the new play's events
        // again.
        currentState = 1;
        targetState = 1;
        realVideoStarted = false;
        this.playVideoInfo = playVideoInfo;
        if (videoInfoRequest != null) {
            videoInfoRequest.cancel();
        }
        for (PlayEventListener playEventListener : playEventListeners) {
        }
        // play by preload: no video info request needed
        if (playVideoInfo.isPlayByPreload()) {
            LogUtils.b(TAG, "StartPlayTrack ups预缓存起播");
            // Preload data wins over a local source when both are set.
            if (playVideoInfo.getPreloadUpsData() != null) {
                videoInfo = new SdkVideoInfo(playVideoInfo.getPreloadUpsData(), playVideoInfo.preloadExtra);
                videoInfo.requestParams.ckey = playVideoInfo.getCkey();
                videoInfo.requestParams.psid = playVideoInfo.getPsid();
                videoInfo.setPlayParams(playVideoInfo.getPlayParams());
                videoInfo.setCrossDomainFlag(playVideoInfo.getCrossDomainFlag());
            } else if (playVideoInfo.getLocalSource() != null) {
                videoInfo = new SdkVideoInfo(playVideoInfo.getLocalSource(), playVideoInfo.getLocalSourceType(),
                    playVideoInfo.getLocalSourceExtra());
                videoInfo.setPlayParams(playVideoInfo.getPlayParams());
            }
            // A negative start position leaves the progress untouched; zero or more becomes the
            // initial progress.
            if (playVideoInfo.getStartPosition() >= 0) {
                videoInfo.setProgress(playVideoInfo.getStartPosition());
            }
            videoInfo.setPlayVideoInfo(playVideoInfo);
            videoInfo.setPlayExtras(playVideoInfo.getPlayExtras());
            videoInfo.setUpsParams(playVideoInfo.getUpsParams());
            videoInfo.setLocalEncrypted(playVideoInfo.isLocalEncrypted());
            videoInfo.setPlayTypeFlag(playVideoInfo.getPlayType() == 4);
            videoInfo.setServerTime(playVideoInfo.serverTime);
            // No request is made on this path, so the request start and end are marked back to
            // back on the tracker when it is present.
            if (playTimeTrack != null) {
                playTimeTrack.onStartReqUps();
                playTimeTrack.onEndReqUps();
            }

            // Hands the assembled info straight to onVideoInfoReady, which configures the player
            // and runs the start chain.
            onVideoInfoReady(videoInfo);
            return;
        }
        videoInfoRequest = new UpsVideoInfoRequest(context, playerConfig, playTimeTrack);
        if (playTimeTrack != null) {
            playTimeTrack.onStartReqUps();
        }
        LogUtils.b(TAG, "playVideoInternal, call getUpsDataAndPlay");
        requestVideoInfo(videoInfoRequest, playVideoInfo);
    }

    /**
     * Copies the play interceptors and appends the step that performs the request, so the
     * registered list is not changed. The request's callback sends success to onVideoInfoReady and
     * failure to onVideoInfoFailed, and both ignore results that arrive after stop or release.
     */
    private void requestVideoInfo(final IVideoInfoRequest request, final PlayVideoInfo playVideoInfo) {
        List<Interceptor<PlayVideoInfo>> interceptors =
            new ArrayList<>(playInterceptors);
        interceptors.add(new Interceptor<PlayVideoInfo>() {
            @Override
            public void intercept(Chain<PlayVideoInfo> chain) {
                request.requestVideoInfo(playVideoInfo, new IVideoInfoRequest.Callback() {
                    @Override
                    public void onSuccess(SdkVideoInfo videoInfo) {
                        onVideoInfoReady(videoInfo);
                    }

                    @Override
                    public void onError(VideoRequestError error) {
                        onVideoInfoFailed(error);
                    }
                });
            }
        });

        // Starts the chain at index 0 with the play info as its value.
        new RealInterceptionChain<>(interceptors, 0, playVideoInfo).proceed();
    }

    @Override
    public final void start2() {
        LogUtils.b(TAG, "start");
        startInternal();
    }

    /**
     * Runs the start interceptors, then the final step chooses by state. From paused state 9 it
     * resumes (state 6, onPlayerResumed). From 2, 10 or 11 it begins preparing (state 4,
     * onPreparing). Any other state is logged and ignored; for example, a start2 during loading
     * (8) or while playing (6) does nothing.
     */
    private void startInternal() {
        LogUtils.b(TAG, "startInternal");

        List<Interceptor<Void>> interceptors =
            new ArrayList<>(startInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                LogUtils.b(TAG, "start");
                TLogUtil.log("start");
                // When resuming from state 9, this calls onPlayerResumed() and pauseInternal calls
                // onPlayerPaused().
                if (currentState == 9) {
                    currentState = 6;
                    targetState = 6;
                    onPlayerResumed();
                    mediaPlayer.start3();
                    return;
                }
                if (!(currentState == 2
                    || currentState == 10
                    || currentState == 11)) {
                    LogUtils.d(TAG, "start in wrong state, mCurrentState=" + currentState
                        + " mTargetState=" + targetState);
                    return;
                }
                // The state is set to 4 before start3, so player callbacks raised during start3
                // already see it.
                currentState = 4;
                targetState = 4;
                onPreparing();
                mediaPlayer.start3();
            }
        });
        new RealInterceptionChain<>(interceptors).proceed();
    }

    @Override
    public final void pause() {
        pauseInternal();
    }

    /**
     * Pauses only from states 4 to 9; states 0 to 3, 10 and 11 are refused with a log. Both states
     * become 9 before listeners hear onPlayerPaused and the player is paused, and a later start2
     * resumes from 9.
     */
    private void pauseInternal() {
        LogUtils.b(TAG, "pauseInternal");
        TLogUtil.log("pause");
        if (currentState == 10
            || currentState == 11
            || currentState == 0
            || currentState == 1
            || currentState == 3
            || currentState == 2) {
            LogUtils.d(TAG, "pause in wrong state, mCurrentState=" + currentState);
            return;
        }
        // Pausing during preparation is allowed and only logged.
        if (currentState == 4) {
            LogUtils.d(TAG, "pauseInternal, is in preparing");
        }
        currentState = 9;
        targetState = 9;
        onPlayerPaused();
        mediaPlayer.pause();
    }

    @Override
    public synchronized final void stop() {
        LogUtils.b(TAG, "BasePlayerImpl, stop, mCurrentState=" + currentState);
        TLogUtil.log("stop");
        if (currentState == 8) {
            if (seeking) {
                stopReason = 1;
            } else {
                stopReason = 2;
            }
        }
        seeking = false;
        if (currentState != 11
            && currentState != 10
            && currentState != 0) {
            onPlayerStopped();
            // When the voice mode is 0 and the state is neither 5 nor 7, the player is stopped and
            // voice is turned back on with mode 1. In the two ad states the voice mode is left as
            // it is.
            if (mediaPlayer.getVoiceMode() == 0
                && currentState != 7
                && currentState != 5) {
                // The state is set before mediaPlayer.stop, so callbacks fired during the stop
                // already see 11 and return early.
                currentState = 11;
                targetState = 11;
                mediaPlayer.stop();
                LogUtils.b(TAG, "正片播放时为静音状态，stop操作要恢复不静音");
                LogUtils.d(TAG, "BasePlayerImpl, stop, really call stop");
                mediaPlayer.enableVoice(1);
            } else {
                currentState = 11;
                targetState = 11;
                LogUtils.b(TAG, "BasePlayerImpl, stop, really call stop");
                mediaPlayer.stop();
            }
        }
        LogUtils.b(TAG, "BasePlayerImpl, stop finished");
    }

    @Override
    public synchronized final void release() {
        LogUtils.b(TAG, "BasePlayerImpl, release");
        releaseInternal();
        LogUtils.b(TAG, "BasePlayerImpl, release finished");
    }

    private void releaseInternal() {
        LogUtils.b(TAG, "BasePlayerImpl, releaseInternal, mCurrentState=" + currentState);
        TLogUtil.log("release");
        if (currentState == 8) {
            if (seeking) {
                stopReason = 1;
            } else {
                stopReason = 2;
            }
        }
        seeking = false;
        if (currentState != 10
            && currentState != 0) {
            onPlayerStopped();

            if (mediaPlayer.getVoiceMode() == 0
                && currentState != 7
                && currentState != 5) {
                currentState = 10;
                targetState = 10;
                LogUtils.b(TAG, "BasePlayerImpl, releaseInternal, really call release");
                mediaPlayer.release2();
                LogUtils.b(TAG, "静音状态，release操作要恢复不静音");
                mediaPlayer.enableVoice(1);
            } else {
                currentState = 10;
                targetState = 10;
                LogUtils.b(TAG, "BasePlayerImpl, releaseInternal, really call release");
                mediaPlayer.release2();
            }
        }
        LogUtils.b(TAG, "BasePlayerImpl, releaseInternal finished");
    }

    @Override
    public final void seekTo(final int position) {
        seekToInternal(position);
    }

    /**
     * Runs the seek interceptors with the position, then the final step seeks. Example: with
     * duration 120000 and position 130000, progress becomes 120000 and the play finishes. It goes
     * through the post ad when one exists and its state is not 9, and through onCompletion(null)
     * otherwise.
     */
    private void seekToInternal(final int position) {
        LogUtils.b(TAG, "seekTo " + position);
        TLogUtil.log("seekTo " + position);
        if (currentState == 0
            || currentState == 1
            || currentState == 3) {
            LogUtils.d(TAG, "seekTo in wrong state, mCurrentState=" + currentState);
        }
        List<Interceptor<Integer>> interceptors =
            new ArrayList<>(seekInterceptors);
        interceptors.add(new Interceptor<Integer>() {
            @Override
            public void intercept(Chain<Integer> chain) {
                if (getVideoInfo() != null) {
                    if (position >= getVideoInfo().getDuration()) {
                        getVideoInfo().setProgress(getVideoInfo().getDuration());//playtime 设置成和toltaltiem 一样
                        if (getVideoInfo().hasPostAd() && videoInfo.getPostAdState() != 9) {
                            mediaPlayer.playPostAD();
                        } else {
                            onCompletion(null);
                        }

                        return;
                    }
                    // A seek within the duration stores the target as progress and sets seeking,
                    // which blocks position updates until the seek completes.
                    getVideoInfo().setProgress(position);
                    seeking = true;
                    // resume playback after seeking from a paused or stopped state
                    if (currentState == 9) {
                        start2();
                    } else if (currentState == 10
                        || currentState == 11) {
                        start2();
                    }
                    onPlayerSeeking();
                    mediaPlayer.seekTo(position);
                } else {
                    LogUtils.d(TAG, "videoInfo is null!");
                }
            }
        });
        new RealInterceptionChain<>(interceptors, 0, position).proceed();
    }

    @Override
    public final int getDuration() {
        if (videoInfo.getDuration() > mediaPlayer.getDuration()) {
            return videoInfo.getDuration();
        } else {
            return mediaPlayer.getDuration();
        }

    }

    @Override
    public final int getPlayPosition() {
        return mediaPlayer.getCurrentPositionSafe();
    }

    @Override
    public final boolean isActive() {
        return currentState == 4
            || currentState == 5
            || currentState == 6
            || currentState == 8
            || currentState == 7;
    }

    @Override
    public void onCountUpdate(int i) {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onCountUpdate(i);
        }

    }

    @Override
    public boolean onStartPlayAD(int i) {
        LogUtils.b(TAG, "onStartPlayAD");
        LogUtils.b(TAG, "mCurrentState :" + currentState);
        TLogUtil.log("onStartPlayAD");
        if (currentState != 10
            && currentState != 11) {
            currentState = 5;
            for (PlayEventListener playEventListener : playEventListeners) {
                playEventListener.onStartPlayAD(i);
            }
        }

        return false;
    }

    /**
     * Leaves the state unchanged; it moves on when onRealVideoStart sets 6.
     */
    @Override
    public boolean onEndPlayAD(int i) {
        LogUtils.b(TAG, "onEndPlayAD");
        TLogUtil.log("onEndPlayAD");
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onEndPlayAD(i);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, int i) {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onBufferingUpdate(mediaPlayer, i);
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {

        List<Interceptor<Void>> interceptors =
            new ArrayList<>(completionInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                LogUtils.b(TAG, "onCompletion");
                TLogUtil.log("onCompletion");
                stop();
                for (PlayEventListener playEventListener : playEventListeners) {
                    playEventListener.onCompletion(mediaPlayer);
                }
            }
        });

        new RealInterceptionChain<>(interceptors).proceed();
    }

    /**
     * Pins progress to the full duration before completing, so listeners read a finished position.
     */
    private void finishPlayback() {
        videoInfo.setProgress(videoInfo.getDuration());//playtime 设置成和toltaltiem 一样
        onCompletion(null);
    }

    @Override
    public void onCurrentPositionUpdate(final int position, int i1) {
        if (seeking) {
            LogUtils.d(TAG, "player is isSeeking, do not update currentPosition:" + position);
            return;
        }
        if (currentState == 10
            || currentState == 11) {
            LogUtils.d(TAG, "player is released, do not update currentPosition:" + position);
            return;
        }
        //更新播放时间
        videoInfo.setProgress(position);
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onCurrentPositionUpdate(position, i1);
        }
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        LogUtils.b(TAG, "onError what:" + what + "  extra:" + extra);
        TLogUtil.log("onError what:" + what + "  extra:" + extra);
        stop();
        List<Interceptor<ErrorParam>> interceptors =
            new ArrayList<>(errorInterceptors);
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public void intercept(Chain<ErrorParam> chain) {
                for (PlayEventListener playEventListener : playEventListeners) {
                    playEventListener.onError(mediaPlayer, what, extra);
                }
            }
        });
        // The interceptors see what and extra, with msg 0 and no object, while the network error
        // path passes all four values.
        final ErrorParam param = new ErrorParam(what, extra, 0, null);
        new RealInterceptionChain<>(interceptors, 0, param)
            .proceed();
        return true;
    }

    @Override
    public void onStartLoading() {
        LogUtils.b(TAG, "onStartLoading");
        TLogUtil.log("onStartLoading");
        List<Interceptor<Void>> interceptors =
            new ArrayList<>(loadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {

                if (currentState != 4) {
                    currentState = 8;
                }// while preparing, the state is kept
                for (PlayEventListener playEventListener : playEventListeners) {
                    playEventListener.onStartLoading();
                }
            }
        });
        new RealInterceptionChain<>(interceptors).proceed();
    }

    @Override
    public void onEndLoading(Object object) {
        LogUtils.b(TAG, "onEndLoading");
        TLogUtil.log("onEndLoading");
        if (currentState == 10
            || currentState == 11) {
            LogUtils.d(TAG, "onEndLoading in wrong state, mCurrentState=" + currentState);
            return;
        }
        currentState = targetState;
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onEndLoading(object);
        }
    }

    @Override
    public boolean onStartPlayMidAD(int i) {
        LogUtils.b(TAG, "onStartPlayMidAD");
        TLogUtil.log("onStartPlayMidAD");
        currentState = 7;
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onStartPlayMidAD(i);
        }
        return false;
    }

    @Override
    public boolean onEndPlayMidAD(int i) {
        LogUtils.b(TAG, "onEndPlayMidAD");
        TLogUtil.log("onEndPlayMidAD");
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onEndPlayMidAD(i);
        }
        return false;
    }

    @Override
    public void onLoadingMidADStart() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onLoadingMidADStart();
        }

    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onQualityChangeSuccess() {

        if (playSpeed != 0) {
            mediaPlayer.setPlaySpeed(playSpeed);
        }
        if (videoInfo.isHls()) {
            mediaPlayer.switchPlayerModeAsync(getQualityType(), getCurrentQualityIndex());
        }
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onQualityChangeSuccess();
        }
    }

    @Override
    public void onQualitySmoothChangeFail() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onQualitySmoothChangeFail();
        }
    }

    @Override
    public void onRealVideoStart(final int i, final int i1) {
        LogUtils.b(TAG, "onRealVideoStart");
        TLogUtil.log("onRealVideoStart");
        realVideoStarted = true;
        seeking = false;
        currentState = 6;
        targetState = 6;
        if (videoInfo.isHls()) {
            mediaPlayer.switchPlayerModeAsync(getQualityType(), getCurrentQualityIndex());
        }
        if (videoInfo.getLiveInfo() != null
            && "time".equals(videoInfo.getLiveInfo().type)) {
            // time-type info keeps its duration
        } else {
            if (videoInfo.isLive()) {
                // live keeps its duration
            } else {
                videoInfo.setDuration(mediaPlayer.getDuration());
            }
        }

        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onRealVideoStart(i, i1);
        }
    }

    /**
     * Only HLS video counts as adjustable; a null info counts as not adjustable.
     */
    private boolean isQualityAdjustable() {
        return videoInfo != null ? videoInfo.isHls() : false;
    }

    /**
     * Non-adjustable video reports index 0 here and mode 1 from getQualityType.
     */
    private int getCurrentQualityIndex() {
        return isQualityAdjustable() ? getVideoInfo().getQualityIndex() : 0;
    }

    private int getQualityType() {
        return isQualityAdjustable() ? getVideoInfo().getQualityMode() : 1;
    }

    @Override
    public void onSeekComplete(final MediaPlayer mediaPlayer) {
        LogUtils.b(TAG, "onSeekComplete");
        TLogUtil.log("onSeekComplete");
        seeking = false;
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onSeekComplete(mediaPlayer);
        }
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
        LogUtils.b(TAG, "onVideoSizeChanged:" + width + "x" + height);
        TLogUtil.log("onVideoSizeChanged:" + width + "x" + height);

        if (videoInfo.getPostAdState() == 9) {
            return;
        }
        this.mediaPlayer.setVideoSize(width, height);
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onVideoSizeChanged(mediaPlayer, width, height);
        }
    }

    @Override
    public synchronized final void onVideoInfoReady(final SdkVideoInfo videoInfo) {
        LogUtils.b(TAG, "onGetVideoInfoSuccess, 播放信息获取成功");
        TLogUtil.log("onGetVideoInfoSuccess, 播放信息获取成功");
        if (currentState == 11
            || currentState == 10) {
            LogUtils.b(TAG, "onGetVideoInfoSuccess, 播放信息获取成功" + "但播放器已被停止！");
            return;
        }

        this.videoInfo = videoInfo;
        mediaPlayer.setVideoInfo(this.videoInfo);
        mediaPlayer.setPlayOptions(videoInfo.isHls(), videoInfo.getDrmEncrypt() != null, false,
            videoInfo.getStreamType());
        currentState = 2;
        if (playTimeTrack != null) {
            playTimeTrack.onBeforeVideoInfoGetted();
        }


        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onVideoInfoReady(videoInfo);
        }

        // Remote config is applied before start2, so the timeout properties are on the player when
        // start3 runs.
        applyRemoteConfigs();

        List<Interceptor<Void>> interceptors =
            new ArrayList<>(videoInfoInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                if (playTimeTrack != null) {
                    playTimeTrack.onVideoInfoGettedDone();
                }
                LogUtils.b(TAG, "onGetVideoInfoSuccess, 播放信息获取成功, call start()!!");
                start2();
            }
        });

        new RealInterceptionChain<>(interceptors).proceed();
    }


    /**
     * Builds statisticsParams and hands them to the player; it is skipped entirely for the system
     * player. Local sources that have a pre ad and are not live take three timeout values from
     * remote config, each defaulting to "1", under keys 1 to 3.
     */
    private void applyRemoteConfigs() {
        if (isPreloadPlaying()) {
            return;
        }
        if (getPlayVideoInfo() != null) {
            if ("local".equals(videoInfo.getSourceType())) {
                if (videoInfo != null && videoInfo.hasPreAd() && !videoInfo.isLive()) {
                    String connect_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNetworkRetryConfig(videoInfo.getVid()), "key_timeout_local_ad", "1");
                    String cdn_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNetworkRetryConfig(videoInfo.getVid()), "cdn_timeout_local_ad", "1");
                    String cdn_read_timeout = OrangeConfigProxy.getInstance().getConfig(OrangeNamespaceConfig.getNetworkRetryConfig(videoInfo.getVid()), "cdn_read_timeout_local_ad", "1");
                    statisticsParams.put(1, connect_timeout);
                    statisticsParams.put(2, cdn_timeout);
                    statisticsParams.put(3, cdn_read_timeout);
                    LogUtils.b(TAG, "local cached pre_ad key_timeout" + connect_timeout + "  cdn_timeout--" + cdn_timeout + "cdn_read_timeout" + cdn_read_timeout);
                }
            }
        }

        // A NullPointerException from VpmProxy.init is printed and swallowed, so the rest of the
        // config is still applied.
        try {
            VpmProxy.init();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        statisticsParams.put(62, "0");
        // Key 63 is "1" or "0" from bucketing the device id. A parsable list under
        // enabled_user_buckets_v2 selects hitBuckets. Otherwise the single percentage under
        // enabled_user_buckets selects hitBucket; its default is "0" and an unparsable value
        // counts as 0. Both helpers return a non-null string, so the put cannot fail on null.
        if (context != null) {
            String hitAdaptiveSpeedV2 = null;
            int[] hitBuckets = parseIntArray(OrangeConfigProxy.getInstance().getConfig(
                OrangeNamespaceConfig.getNetworkRetryConfig(videoInfo.getVid()), "enabled_user_buckets_v2", null
            ));

            if (hitBuckets != null) {
                hitAdaptiveSpeedV2 = hitBuckets(UtProxy.getInstance().getDeviceId(), hitBuckets);
                LogUtils.b(TAG, "hitAdaptiveSpeedV2:" + hitAdaptiveSpeedV2);
            } else {
                String bucketId = OrangeConfigProxy.getInstance().getConfig(
                    OrangeNamespaceConfig.getNetworkRetryConfig(videoInfo.getVid()), "enabled_user_buckets", "0"
                );
                int hitBucket = 0;
                try {
                    hitBucket = Integer.parseInt(bucketId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                hitAdaptiveSpeedV2 = hitBucket(UtProxy.getInstance().getDeviceId(), hitBucket);
                LogUtils.b(TAG, "hitAdaptiveSpeed:" + hitAdaptiveSpeedV2);
            }
            statisticsParams.put(63, hitAdaptiveSpeedV2);
        }

        // Key 91 comes from the player preferences, default "0".
        statisticsParams.put(91,
            getPlayerConfig().getPreferences().getString(
                "ENABLE_REPORT_BUFFERSET", "0"));

        // Passes the whole map to the player in one call.
        this.mediaPlayer.setPlayerTimeoutProperties(statisticsParams);
    }

    // Hit when the 4th char from the end lies in the first bucketId percent of the 64-char alphabet
    private static String hitBucket(String uuid, int bucketId) {
        int module = 64;
        // An integer percentage of 64: bucketId 50 gives 32, so alphabet indexes 0 to 31 hit,
        // while bucketId 1 gives 0 and returns "0".
        int enableBucket = bucketId * module / 100;
        // A null id, an id of four characters or fewer, or a non-positive bucket count gives "0".
        if (uuid == null || uuid.length() <= 4 || enableBucket <= 0) {
            return "0";
        }
        String charDic = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
        char[] uuids = uuid.toCharArray();
        // Example: for "abcdefgh" this is 'e', index 30, which hits at bucketId 50 because 30 <
        // 32.
        char last = uuids[uuids.length - 4];

        int index = charDic.indexOf(last);
        // A character outside the alphabet gives -1 and never hits.
        return index >= 0 && index < enableBucket ? "1" : "0";
    }

    // Hit when the alphabet index of the 4th char from the end, modulo 10, is one of the enabled buckets
    private static String hitBuckets(String uuid, int[] enableBuckets) {
        String charDic = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/+";
        // Requires a non-null id of at least four characters.
        char[] uuids = uuid.toCharArray();
        char last = uuids[uuids.length - 4];

        int module = 10;
        // Example: 'e' has index 30, which gives 0, so with buckets {0, 5} it hits. A character
        // outside the alphabet gives -1, which matches no non-negative bucket.
        int moduleId = charDic.indexOf(last)% module;
        if (enableBuckets!=null) {
            for (int enableModuleId : enableBuckets) {
                if (moduleId == enableModuleId) {
                    return "1";
                }
            }
        }
        return "0";
    }

    /**
     * Splits on commas and parses each part. Null input gives null, and so does any part that is
     * not a plain integer, including one with spaces or an empty string. Example: "1,3,5" gives
     * {1, 3, 5}, "1, 3" gives null, and "1,2," gives {1, 2} because split drops trailing empty
     * parts.
     */
    private static int[] parseIntArray(String str) {
        int[] temp = null;
        if (str != null) {
            try {
                String[] dynamicStrSplit = str.split(",");
                int[] parsed = new int[dynamicStrSplit.length];
                for (int index = 0; index < dynamicStrSplit.length; index++) {
                    parsed[index] = Integer.parseInt(dynamicStrSplit[index]);
                }
                temp = parsed;
            } catch (NumberFormatException e) {
            }
        }
        return temp;
    }


    @Override
    public synchronized final void onVideoInfoFailed(VideoRequestError error) {
        if (currentState == 11
            || currentState == 10) {
            LogUtils.b(TAG, "onGetVideoInfoFailed, 播放信息获取失败，二期播放器已被停止！");
            return;
        }
        if (error.getSdkVideoInfo() != null) {
            videoInfo = error.getSdkVideoInfo();
        }
        currentState = 3;
        targetState = 3;
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onVideoInfoFailed(error);
        }
    }

    /**
     * onPlayerPaused and onPlayerResumed run after the state is set, but onPlayerStopped runs
     * before stop or release changes it, so stop listeners still see the old state.
     */
    @Override
    public final void onPlayerPaused() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPlayerPaused();
        }
    }

    @Override
    public final void onPlayerResumed() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPlayerResumed();
        }
    }

    @Override
    public final void onPlayerStopped() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPlayerStopped();
        }
    }

    @Override
    public final void onPlayerSeeking() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPlayerSeeking();
        }
    }

    @Override
    public final void clearListeners() {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.clearListeners();
        }
        playEventListeners.clear();
        statisticListeners.clear();
    }

    @Override
    public final SdkVideoInfo getVideoInfo() {
        return videoInfo;
    }

    private PlayVideoInfo getPlayVideoInfo() {
        return playVideoInfo;
    }

    @Override
    public final void destroy() {
        LogUtils.d(TAG, "BasePlayerImpl, destroy");
        TLogUtil.log("destroy");
        mainHandler.removeCallbacksAndMessages(null);
        clearListeners();
        LogUtils.d(TAG, "BasePlayerImpl, destroy finished");
    }

    @Override
    public final void changeVideoSize(int width, int height) {
        LogUtils.b(TAG, "changeVideoSize:" + width + "x" + height);
        TLogUtil.log("changeVideoSize:" + width + "x" + height);
        mediaPlayer.changeVideoSize(width, height);
    }

    @Override
    public final void setDisplayMode(int mode) {
        mediaPlayer.enableVoice(mode);
    }

    @Override
    public final void setVolume(int mode, float a, float b) {
        if (mediaPlayer != null) {
            mediaPlayer.setVideoRendCutMode(mode, a, b);
        }
    }

    @Override
    public final void setAudioMode(int mode) {
        if (mediaPlayer != null) {
            // 方向
            mediaPlayer.setVideoOrientation(mode);
        }
    }

    @Override
    public final void addPlayEventListener(PlayEventListener playEventListener) {
        playEventListeners.add(playEventListener);
    }

    @Override
    public final void addStatisticListener(PlayStatisticListener listener) {
        statisticListeners.add(listener);
    }

    @Override
    public final void addVideoInfoInterceptor(Interceptor<Void> interceptor) {
        videoInfoInterceptors.add(interceptor);
    }

    @Override
    public final PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    @Override
    public final void onPlayerInfo(int i, int i1, int i2, Object object) {

    }

    @Override
    public final void setPlayerSurface(Surface surface, Object mediaCodecObj) {
        LogUtils.d(TAG, "[SurfaceTexture]setPlayerSurface, surface=" + surface
            + ", mediaCodecObj=" + mediaCodecObj);
        if (mediaPlayer != null) {
            mediaPlayer.setPlayerSurface(surface, mediaCodecObj);
        }
        LogUtils.d(TAG, "[SurfaceTexture]setPlayerSurface finished, surface=" + surface);
    }

    @Override
    public final void switchDataSource() {
        List<Interceptor<Integer>> interceptors =
            new ArrayList<>(switchSourceInterceptors);
        interceptors.add(new Interceptor<Integer>() {
            @Override
            public void intercept(Chain<Integer> chain) {
                String url = mediaPlayer.getDataSourceProcessor().buildUrl(videoInfo);
                if (!TextUtils.isEmpty(videoInfo.getHlsPid())) {
                    url = url + ",hlsPID=" + videoInfo.getHlsPid();
                }
                LogUtils.b(TAG, "switchDataSource, url=" + url);
                mediaPlayer.switchDataSourceAsync(url);
            }
        });

        new RealInterceptionChain<>(interceptors,
            0,
            Integer.valueOf(-1))
            .proceed();
    }

    @Override
    public void onPreparing() {
        LogUtils.b(TAG, "onPreparing");
        TLogUtil.log("onPreparing");
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onPreparing();
        }
    }

    private boolean isPreloadPlaying() {
        // True when the media player reports the system player; applyRemoteConfigs returns at once
        // in that case.
        return mediaPlayer.isSystemPlayer();
    }

    @Override
    public void onVideoConnectDelay(int time) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideoConnectDelay(time);
        }
    }

    @Override
    public void onAdConnectDelay(int time) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onAdConnectDelay(time);
        }
    }

    @Override
    public void onVideo302Delay(int time) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideo302Delay(time);
        }
    }

    @Override
    public void onAd302Delay(int time) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onAd302Delay(time);
        }
    }

    @Override
    public void onIsInitial(int totalBitrate) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onIsInitial(totalBitrate);
        }
    }

    @Override
    public void onDropVideoFrames(int droppedVideoFrames) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onDropVideoFrames(droppedVideoFrames);
        }
    }

    @Override
    public void onVideoRealIpUpdate(int port, int ipAddress) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideoRealIpUpdate(port, ipAddress);
        }
    }

    @Override
    public void onError(final MediaPlayer player, final int what, final int extra, final int msg, final Object obj) {
        LogUtils.b(TAG, "OnNetworkError what:" + what + "  extra:" + extra + " msg:" + msg + " obj:" + obj);
        TLogUtil.log("OnNetworkError what:" + what + "  extra:" + extra + " msg:" + msg + " obj:" + obj);
        List<Interceptor<ErrorParam>> interceptors =
            new ArrayList<>(networkErrorInterceptors);
        interceptors.add(new Interceptor<ErrorParam>() {
            @Override
            public void intercept(Chain<ErrorParam> chain) {
                for (PlayStatisticListener listener : statisticListeners) {
                    listener.onError(player, what, extra, msg, obj);
                }
            }
        });
        final ErrorParam param = new ErrorParam(what, extra, msg, obj);
        new RealInterceptionChain<>(interceptors, 0, param)
            .proceed();
    }

    @Override
    public void onStartLoading(Object obj) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onStartLoading(obj);
        }
    }

    @Override
    public void onVideoIndexUpdate(int videoIndex, int index) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideoIndexUpdate(videoIndex, index);
        }
    }


    @Override
    public void onSpeedUpdate(int i) {
        for (PlayEventListener listener : playEventListeners) {
            listener.onSpeedUpdate(i);
        }
    }

    @Override
    public final void onLoadingStart() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onLoadingStart();
        }
    }

    @Override
    public final void onLoadingEnd() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onLoadingEnd();
        }
    }

    @Override
    public void onTimeOut() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onTimeOut();
        }
    }

    @Override
    public void onNotifyChangeVideoQuality() {
        for (PlayEventListener listener : playEventListeners) {
            listener.onNotifyChangeVideoQuality();
        }
    }

    @Override
    public final void setPlaySpeed(double speed) {
        LogUtils.b(TAG, "setPlaySpeed:" + speed);
        TLogUtil.log("setPlaySpeed:" + speed);
        if (playSpeed == 0 && speed == 1.0) {
            // speed was never changed and the default is requested
            return;
        }
        playSpeed = speed;
        mediaPlayer.setPlaySpeed(speed);
    }

    /**
     * Covers the states set by onStartPlayAD, onRealVideoStart, onStartPlayMidAD, onStartLoading
     * and pauseInternal; bitrate and frame rate queries outside them return 0.
     */
    private boolean isStatePlayable() {
        return currentState == 6
            || currentState == 8
            || currentState == 9
            || currentState == 5
            || currentState == 7;
    }

    @Override
    public final double getAvgVideoBitrate() {
        if (isStatePlayable()) {
            return mediaPlayer.getAvgVideoBitrate();
        }
        LogUtils.b(TAG, "getAvgVideoBitrate in invalid state:" + currentState);
        return 0;
    }

    @Override
    public final double getVideoFrameRate() {
        if (isStatePlayable()) {
            return mediaPlayer.getVideoFrameRate();
        }
        LogUtils.b(TAG, "getVideoFrameRate in invalid state:" + currentState);
        return 0;
    }

    @Override
    public final int getBufferPercent() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public final int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public final String getPlayerUrl() {
        return mediaPlayer.getHLSVariantList();
    }

    @Override
    public final void setLooping(boolean looping) {
        mediaPlayer.setEnableLocalStorage(looping);
    }

    @Override
    public final void setDataSource(String dataSource) {
        mediaPlayer.setHevcDecodeCore(dataSource);
    }

    @Override
    public void onReceivePlayByPreload(String s) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onReceivePlayByPreload(s);
        }
    }

    @Override
    public void onVideoCurrentIndexUpdate(int videoIndex) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onVideoCurrentIndexUpdate(videoIndex);
        }
    }

    @Override
    public void onCdnSwitch() {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onCdnSwitch();
        }
    }

    @Override
    public void onCpuUsage(int percent) {
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onCpuUsage(percent);
        }
    }

    @Override
    public void onInfo(int what, int extra, int currentPosition, Object obj, long native_MainThread) {
        LogUtils.d(TAG, "onInfo, what=" + what + ", arg1=" + extra + ", " +
            "arg2=" + currentPosition + ", obj=" + obj + ", native_MainThread="
            + native_MainThread);
        for (PlayStatisticListener listener : statisticListeners) {
            listener.onInfo(what, extra, currentPosition, obj, native_MainThread);
        }

        for (PlayEventListener listener : playEventListeners) {
            listener.onPlayerInfo(what, extra, currentPosition, obj);
        }
    }

    @Override
    public final void onNoTrackStartLoading() {
        LogUtils.b(TAG, "onNoTrackStartLoading");
        List<Interceptor<Void>> interceptors =
            new ArrayList<>(loadingInterceptors);
        interceptors.add(new Interceptor<Void>() {
            @Override
            public void intercept(Chain<Void> chain) {
                for (PlayEventListener playEventListener : playEventListeners) {
                    playEventListener.onNoTrackStartLoading();
                }
            }
        });
        new RealInterceptionChain<>(interceptors).proceed();
    }

    @Override
    public final void onNoTrackEndLoading() {
        LogUtils.b(TAG, "onNoTrackEndLoading");
        if (currentState == 10
            || currentState == 11) {
            LogUtils.d(TAG, "onNoTrackEndLoading in wrong state, mCurrentState=" + currentState);
            return;
        }

        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onNoTrackEndLoading();
        }
    }

    @Override
    public boolean onStartPlayPostAD(int i) {
        LogUtils.b(TAG, "onStartPlayPostAD");
        TLogUtil.log("onStartPlayPostAD");

        if (videoInfo != null && videoInfo.hasPostAd()) {
            if (videoInfo.getPostAdState() == 9) {
                videoInfo.clearPostAdState();
                finishPlayback();
                return false;
            }
            for (PlayEventListener playEventListener : playEventListeners) {
                playEventListener.onStartPlayPostAD(i);
            }

        }

        return false;
    }

    @Override
    public boolean onEndPlayPostAD(int i) {
        if (videoInfo != null && videoInfo.hasPostAd()) {
            for (PlayEventListener playEventListener : playEventListeners) {
                playEventListener.onEndPlayPostAD(i);
            }
        }

        return false;
    }

    @Override
    public void onRealVideoCompletion() {
        LogUtils.b("Aftervideoplugin", "onRealVideoCompletion");
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onRealVideoCompletion();
        }
    }

    @Override
    public void onVideoSliceStart(int progress, int sliceId) {
        for (PlayEventListener listener : playEventListeners) {
            listener.onVideoSliceStart(progress, sliceId);
        }
    }

    @Override
    public void onVideoSliceEnd(int progress, int sliceId) {
        for (PlayEventListener listener : playEventListeners) {
            listener.onVideoSliceEnd(progress, sliceId);
        }
    }

    @Override
    public void onScreenShotFinished() {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotFinished();
        }
    }

    @Override
    public void onScreenShotProgress(int progress) {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotProgress(progress);
        }
    }

    @Override
    public void onScreenShotError(int errorType) {
        if (screenShotListener != null) {
            screenShotListener.onScreenShotError(errorType);
        }
    }

    @Override
    public void onPreviewChange(Object object) {
        if (screenShotListener != null) {
            screenShotListener.onPreviewChange(object);
        }
    }

    @Override
    public void onPreviewEnd() {
        if (screenShotListener != null) {
            screenShotListener.onPreviewEnd();
        }
    }

    @Override
    public void onCombineProgress(int progress) {
        if (combineVideoListener != null) {
            combineVideoListener.onCombineProgress(progress);
        }
    }

    @Override
    public void onCombineVideoFinish() {
        if (combineVideoListener != null) {
            combineVideoListener.onCombineVideoFinish();
        }
    }

    @Override
    public void onCombineError(int errorType) {
        if (combineVideoListener != null) {
            combineVideoListener.onCombineError(errorType);
        }
    }

    @Override
    public final void setPlayerOption(String name, String value) {
        mediaPlayer.setBufferTime(name, value);
    }

    @Override
    public void onSubtitleUpdate(AssSubtitle assSubtitle) {
        for (PlayEventListener playEventListener : playEventListeners) {
            playEventListener.onSubtitleUpdate(assSubtitle);
        }
    }

    // The media player's settings that the beehive player view reaches through the player.
    @Override
    public final void setEnableLocalStorage(boolean enabled) {
        mediaPlayer.setEnableLocalStorage(enabled);
    }

    @Override
    public final void setHevcDecodeCore(String hevcDecodeCore) {
        mediaPlayer.setHevcDecodeCore(hevcDecodeCore);
    }

    @Override
    public final void setBufferTime(String beforePlay, String playing) {
        mediaPlayer.setBufferTime(beforePlay, playing);
    }

    @Override
    public final void setVideoRendCutMode(int mode, float ratioX, float ratioY) {
        mediaPlayer.setVideoRendCutMode(mode, ratioX, ratioY);
    }

    @Override
    public final void enableVoice(int mode) {
        mediaPlayer.enableVoice(mode);
    }

    @Override
    public final void setVideoOrientation(int orientation) {
        mediaPlayer.setVideoOrientation(orientation);
    }
}
