/*
 * Wraps a MediaPlayerProxy so that every control step (URL lookup, prepare, start, pause, seek,
 * stop, release, source switch and a heartbeat once per second) runs in order on one private
 * HandlerThread, driven by the MSG_ codes. Public calls such as start3, pause, seekTo, stop and
 * release2 only update a few fields and queue messages, and handleMessage2 sends each message to
 * its internal method. A start normally goes start3, handleStart, internalStart, internalGetUrl
 * (through the IDataSourceProcessor), internalPrepare, the proxy's prepare callback, onPrepared2,
 * then MSG_START again, which finally starts the proxy. currentState, targetState and syncState
 * are shared by the calling thread, the player thread and proxy callbacks. Wrapper listeners drop
 * proxy events once the state is IDLE or STOP, and error, loading and timeout notices are posted
 * to the main looper.
 */
package com.alipay.playerservice.base;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.nativeplayer.Profile;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.util.PlayerUtil;
import com.alipay.playerservice.util.TLogUtil;
import com.alipay.uplayer.MediaPlayerProxy;
import com.alipay.uplayer.OnADCountListener;
import com.alipay.uplayer.OnADPlayListener;
import com.alipay.uplayer.OnBufferPercentUpdateListener;
import com.alipay.uplayer.OnCdnSwitchListener;
import com.alipay.uplayer.OnCombineVideoListener;
import com.alipay.uplayer.OnConnectDelayListener;
import com.alipay.uplayer.OnCpuUsageListener;
import com.alipay.uplayer.OnCurrentPositionUpdateListener;
import com.alipay.uplayer.OnDropVideoFramesListener;
import com.alipay.uplayer.OnHttp302DelayListener;
import com.alipay.uplayer.OnHwDecodeErrorListener;
import com.alipay.uplayer.OnInfoListener;
import com.alipay.uplayer.OnIsInitialListener;
import com.alipay.uplayer.OnLoadingStatusListener;
import com.alipay.uplayer.OnLoadingStatusListenerNoTrack;
import com.alipay.uplayer.OnMidADPlayListener;
import com.alipay.uplayer.OnNativeShotDownListener;
import com.alipay.uplayer.OnNetworkErrorListener;
import com.alipay.uplayer.OnNetworkSpeedListener;
import com.alipay.uplayer.OnNetworkSpeedPerMinute;
import com.alipay.uplayer.OnPostADPlayListener;
import com.alipay.uplayer.OnPreLoadPlayListener;
import com.alipay.uplayer.OnPreparedListener;
import com.alipay.uplayer.OnQualityChangeListener;
import com.alipay.uplayer.OnRealVideoCompletionListener;
import com.alipay.uplayer.OnRealVideoStartListener;
import com.alipay.uplayer.OnScreenShotFinishListener;
import com.alipay.uplayer.OnSeekListener;
import com.alipay.uplayer.OnSliceUpdateListener;
import com.alipay.uplayer.OnSubtitleListener;
import com.alipay.uplayer.OnTimeoutListener;
import com.alipay.uplayer.OnUplayerPreparedListener;
import com.alipay.uplayer.OnVideoCurrentIndexUpdateListener;
import com.alipay.uplayer.OnVideoIndexUpdateListener;
import com.alipay.uplayer.OnVideoRealIpUpdateListener;

import java.util.Map;

/**
 * Listener setters only store the object. It reaches the proxy through bindListeners, which runs
 * only when internalPrepare creates a new proxy. A listener set later is therefore picked up only
 * after a release nulls the proxy and the next prepare builds another one.
 */
public class BaseMediaPlayer {
    /**
     * Keeps the last render-cut mode and ratios so internalPrepare can apply them again to each
     * new proxy. A mode of -1 means nothing has been set, and then nothing is applied.
     */
    private static final class RendCutConfig {

        int mode;
        float ratioX;
        float ratioY;

        private RendCutConfig() {
            mode = -1;

        }
    }
    /**
     * Periodic callback driven by heartbeat(). When videoInfo is set, onHeartbeatHls fires every
     * 20 ticks if HLS is enabled and onHeartbeatNormal every 60 ticks otherwise, with ticks
     * HEARTBEAT_INTERVAL apart.
     */
    public static interface OnPlayHeartListener
    {
        public void onHeartbeatNormal();

        public void onHeartbeatHls();
    }
	/**
	 * currentState tracks what the proxy is doing. targetState holds a state to reach once a
	 * pending prepare or seek ends, and a PAUSE there is honored and cleared by onPrepared2 and
	 * onSeekComplete. syncState is set only to PREPARE, SEEK_TO and IDLE in this class.
	 */
	protected enum STATE{
		PLAY,
		PAUSE,
		PREPARE,
		PREPARED,
		SEEK_TO,
		STOP,
		IDLE,
	}

    private static final String TAG = "BaseMediaPlayer";
    private static final String PLAYER_TAG = "[BaseMediaPlayer-Handler]";
    private static final String SURFACE_TAG = "[SurfaceTexture]";

    // handler message codes
    private static final int MSG_START = 0;
    /**
     * Codes are handled by handleMessage2 on the player thread. removeMessages on a code merges
     * repeated seeks and source switches and cancels queued heartbeats.
     */
    private static final int MSG_HEARTBEAT = 1;
    private static final int MSG_RELEASE = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_STOP = 5;
    private static final int MSG_PREPARE = 6;
    private static final int MSG_SWITCH_DATA_SOURCE = 7;
    private static final int MSG_GET_URL = 8;

    /**
     * Heartbeat period in ms. With the 20 and 60 tick thresholds this gives heart callbacks about
     * every 20 s for HLS and every 60 s otherwise.
     */
    private static final long HEARTBEAT_INTERVAL = 1000L;

    private boolean usingHardwareDecode;
	/**
	 * Volatile because stop() and release2() write these on the caller's thread while the player
	 * thread and proxy callbacks read and change them.
	 */
	protected volatile STATE syncState, currentState, targetState;
	/**
	 * skipUplayerCheck is only ever set to false by setPlayFlags. While it is false and the proxy
	 * runs its own engine, heartbeat skips stall detection.
	 */
	private boolean hlsEnabled, drmEnabled, skipUplayerCheck, playFlag;
	public boolean enabled = true;
	private IDataSourceProcessor dataSourceProcessor;
	public SdkVideoInfo videoInfo;
	/**
	 * Built lazily in internalPrepare, replaced in onPrepared2 by the instance the callback hands
	 * over, and set to null by internalRelease2. It is volatile because caller threads read it for
	 * getters and direct setters.
	 */
	public volatile MediaPlayerProxy mediaPlayerProxy = null;
	protected int errorCount = 0;
	private int streamType;
	protected boolean started = false;
	/**
	 * seekPosition is applied by onPrepared2 once prepare ends and is then zeroed.
	 * pendingSeekPosition holds a seek asked for while idle or stopped until internalPrepare moves
	 * it into seekPosition.
	 */
	protected int seekPosition = 0;
	private int pendingSeekPosition = 0;
	/**
	 * Passed to the proxy together with the surface, both at prepare time and in setPlayerSurface.
	 */
	private Object mediaCodecObj;
	/**
	 * currentPosition, lastPosition and stallCount are the heartbeat's progress tracking.
	 * lastPosition is the position seen on the previous tick.
	 */
	protected int videoWidth = 0, videoHeight = 0, lastPosition = 0, currentPosition = 0, stallCount = 0;

	RendCutConfig renderCutConfig=new RendCutConfig();
    private String midAdUrl  = null,postADUrl = null;
    /**
     * Stays true until prepareLooper starts the thread, and becomes true again when
     * internalRelease2 quits it. handleMessage2 drops every message while it is true.
     */
    private boolean looperNotReady = true;
	private HandlerThread handlerThread;
    protected volatile Handler handler;
    /**
     * Set by prepareLooper when a start arrives while a release is queued or running.
     * internalRelease2 then keeps the thread alive and clears the flag.
     */
    private boolean cancelQuitLooper = false;
    /**
     * seekToTarget is checked after a seek completes; a value above zero triggers one more seek.
     * heartbeatThreshold is the number of ticks between heart callbacks.
     */
    private int seekToTarget = 0,heartbeatCount = 0,heartbeatThreshold = 60;
    /**
     * pendingPause marks a pause asked for while a prepare may still be running. internalStart and
     * onPrepared2 clear it.
     */
    private boolean loopPlay,systemPlayer = false,pendingPause = false, enableLocalStorage;
	/**
	 * preloadHandle of -1 means no preload source is open. Stop and release close any other value
	 * and reset it to -1.
	 */
	private int preloadHandle = -1, positionFrequencySeconds;
    /**
     * Both maps are handed to the proxy: timeouts only when it is created, and the property map on
     * every prepare.
     */
    private Map<Integer,String>playerTimeoutProperties,propertyMap;
     private String hevcDecodeCore = "hevc";
    private double postADDelay;
    private int postADRetry;
    /**
     * True while internalRelease2 runs. prepareLooper reads it to cancel the thread quit, and
     * getDuration reads it to avoid a proxy that is being released.
     */
    private boolean releasing;
    private void enableSystemPlayer()
    {
        this.systemPlayer = true;
    }

    public final boolean isSystemPlayer()
    {
        return systemPlayer;
    }

    private void enableLoopPlay()
    {
        this.loopPlay = true;
    }

    /**
     * Runs on the player thread for MSG_PREPARE. A proxy is created and given its creation-time
     * settings only if none exists; per-prepare settings, the source and prepareAsync follow. An
     * empty source reports error 1006/28001, and any other failure reports the generic -100001
     * error.
     */
    private void internalPrepare(String dataSource)
    {
        LogUtils.debug(TAG, ("BaseMediaPlayer preparePlayer"));
        if (playTimeTrack != null) {
            playTimeTrack.onPreparePlayerStart();
        }
        // Moves a seek asked for while idle into seekPosition for onPrepared2. Clearing the
        // pending value keeps it from leaking into a later prepare.
        seekPosition = pendingSeekPosition;
        pendingSeekPosition = 0;
        if (mediaPlayerProxy == null)
        {
            // systemPlayer is read only here, so applyPlayMode must run before the first prepare
            // for it to take effect on this proxy.
            mediaPlayerProxy = new MediaPlayerProxy(systemPlayer);
            bindListeners(mediaPlayerProxy);
            // Only values of 100 or more are passed on, converted from seconds to a millisecond
            // string, e.g. 120 becomes "120000".
            if(positionFrequencySeconds >= 100)
            mediaPlayerProxy.setPositionFrequency(String.valueOf(positionFrequencySeconds*1000));
            mediaPlayerProxy.setPlayerTimeoutProperty(playerTimeoutProperties);
            mediaPlayerProxy.setUseAliPlayer(true);
            mediaPlayerProxy.setEnableLocalStorage(enableLocalStorage);
            mediaPlayerProxy.setHevcDecodeCore(hevcDecodeCore);
            if(mPursueType != -1) {
                mediaPlayerProxy.setPursueVideoFrameType(mPursueType);
            }
            LogUtils.debug(TAG, "preparePlayer ---> buffertime_before_play :" 
            + buffertime_before_play + " / buffertime_playing :"+ buffertime_playing);
            // Both buffer times must be non-empty. release2 resets them to empty, so a new session
            // needs setBufferTime again before its proxy is created.
            if(null != mediaPlayerProxy && !TextUtils.isEmpty(buffertime_before_play) && !TextUtils.isEmpty(buffertime_playing)) {
            	mediaPlayerProxy.setLiveBufferProperty(buffertime_before_play, buffertime_playing);
            }         
            mediaPlayerProxy.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerProxy.setScreenOnWhilePlaying(true);
            mediaPlayerProxy.setStremType(streamType);
            LogUtils.info(PLAYER_TAG, "preparePlayer, new a player, mCurrentPlayer=" + mediaPlayerProxy);
        }
        // From here on the settings run on every prepare, including one that reuses a proxy left
        // by stop().
        mediaPlayerProxy.setPropertyMap(propertyMap);
        mediaPlayerProxy.enableVoice(voiceMode);
        if(videoInfo != null && videoInfo.getDrmEncrypt() != null){
            String drmEncrpt = videoInfo.getDrmEncrypt();
            LogUtils.debug("drm", "传给播放器内核层的drmEncrpt:" + (TextUtils.isEmpty(drmEncrpt) ? "" : "***"));
            // A key that is present but empty is logged as blank and not passed on.
            if (!TextUtils.isEmpty(drmEncrpt)) {
                mediaPlayerProxy.setCopyright_key_client(drmEncrpt);
            }
        }
        if(videoInfo != null && videoInfo.getFirstSubtitleUrl() != null){
            mediaPlayerProxy.setFirstSubtitleUrl(videoInfo.getFirstSubtitleUrl());
        }
        if(videoInfo != null && videoInfo.getSecondSubtitleUrl() != null){
            mediaPlayerProxy.setSecondSubtitleUrl(videoInfo.getSecondSubtitleUrl());
        }
        try
        {
            // Returns before prepareAsync, so currentState stays PREPARE and syncState is not
            // changed.
            if (TextUtils.isEmpty(dataSource))
            {
                LogUtils.info(TAG, ("设置播放地址--> " + null));
                TLogUtil.log(("设置播放地址--> " + null));
                // empty data source
                notifyError(1006, 28001);
                return;
            }
            // Turns CRLF line endings into LF, so a multi-line source reaches the proxy with only
            // \n separators.
            dataSource = dataSource.replaceAll("\r\n", "\n");
            LogUtils.info(TAG, ("设置播放地址-->\n" + dataSource));
            TLogUtil.log(("设置播放地址-->" + dataSource));
            // HLS, DRM and hardware decode are configured only for the non-system engine.
            // updateHardwareDecode also writes the choice back into videoInfo.
            if(!systemPlayer) {
                mediaPlayerProxy.setHLS(hlsEnabled);
                mediaPlayerProxy.setDRM(drmEnabled);
                updateHardwareDecode();
                LogUtils.debug(TAG, "usingHardwareDecode:" + usingHardwareDecode);
            }
            LogUtils.debug(TAG, "preparePlayer ---> mPursueType :" + mPursueType);
            LogUtils.debug(TAG, "setMidADDataSource" + midAdUrl);
            // The mid-ad source is set before the main source. It is prepared after prepareAsync
            // and then cleared, so it serves one prepare only.
            if(midAdUrl != null)
            {
                applyMidAdSource(midAdUrl);
            }

            // A failed setDataSource ends the prepare here with the generic error and skips
            // prepareAsync.
            try {
				mediaPlayerProxy.setDataSource(dataSource);
			} catch (Exception e) {
				LogUtils.error(TAG, e);
				notifyErrorAsync();
				return;
			}
            // Applies again a render-cut mode stored by setVideoRendCutMode, so that a new proxy
            // gets it too.
            if (renderCutConfig!=null && renderCutConfig.mode !=-1) {
                mediaPlayerProxy.setVideoRendCutMode(renderCutConfig.mode, renderCutConfig.ratioX, renderCutConfig.ratioY);
            }
            // -1 leaves the proxy's default. 1 turns TS mode on, and any other value turns it off.
            if (laifengTsMode != -1) {
                mediaPlayerProxy.setLaifengTSMode(laifengTsMode==1?true:false);
            }
            // The loop flag is set both before and after prepareAsync.
            if (loopPlay) {
                mediaPlayerProxy.setIsLoopPlay(loopPlay);
            }
            // Post-roll ad registration; it does nothing when postADUrl is empty.
            addPostAD();
            if (playTimeTrack != null) {
                playTimeTrack.onRequestVideo();
            }
            // The surface is checked again inside surfaceLock and skipped if the proxy was already
            // released. A surface given before the proxy existed is attached here, before
            // prepareAsync.
            if(surface != null) {
                synchronized (surfaceLock) {
                    if(surface != null && mediaPlayerProxy != null && !mediaPlayerProxy.isReleased()) {
                        LogUtils.info(TAG, SURFACE_TAG + "call setTextureViewSurface in preparePlayer, surface=" + surface);
                        mediaPlayerProxy.setTextureViewSurface(surface, mediaCodecObj);
                    }
                }
            }
            mediaPlayerProxy.prepareAsync();
            if(loopPlay)
            {
                mediaPlayerProxy.setIsLoopPlay(loopPlay);
            }
            // The mid-ad is prepared only after the main prepareAsync, and clearing midAdUrl keeps
            // a later prepare from repeating it.
            if(midAdUrl != null){
                prepareMidAd();
                midAdUrl = null;
            }
            // Reached only when every step above succeeded.
            syncState = STATE.PREPARE;
        }
        catch (Exception e)
        {
            // An exception from any proxy call above is logged and reported as the generic error
            // instead of escaping onto the player thread.
            LogUtils.info(TAG, Log.getStackTraceString(e));
            TLogUtil.log("MEDIA_ERROR_UNKNOWN:" + Log.getStackTraceString(e));
            notifyErrorAsync();
        }
        LogUtils.debug(TAG, ("BaseMediaPlayer preparePlayer done"));
	}
	/**
	 * Registers the post-roll ad with its delay and retry count only when postADUrl is non-empty.
	 * release2 sets it to empty, and a failure here is printed but does not stop the prepare.
	 */
	private void addPostAD() {
	     if (!TextUtils.isEmpty(postADUrl)) {
	          try {
	            mediaPlayerProxy.addPostADUrl(postADUrl, postADDelay, postADRetry);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
    /**
     * Sends each player-thread message to its handler. While looperNotReady is true, every message
     * is dropped; internalRelease2 sets it before quitting the thread.
     */
    private void handleMessage2(Message message)
    {
        if(looperNotReady)
        {
            return;
        }
        switch (message.what)
        {
            case MSG_PREPARE:
                // obj carries the URL that internalGetUrl resolved.
                String dataSource = (String)message.obj;
                internalPrepare(dataSource);
                break;
            case MSG_START:
                handleStart();
                break;
            case MSG_PAUSE:
                internalPause();
                break;
            case MSG_SEEK:
                // arg1 carries the target position in ms, as set by seekTo.
                internalSeekTo(message.arg1);
                break;
            case MSG_HEARTBEAT:
                heartbeat();
                break;
            case MSG_STOP:
                internalStop2();
                break;
            case MSG_RELEASE:
                internalRelease2();
                break;
            case MSG_GET_URL:
                internalGetUrl();
                break;
            case MSG_SWITCH_DATA_SOURCE:
                String url = (String)message.obj;
                internalSwitchDataSource(url);
                break;
        }
    }
    /**
     * The first start after stop or release (started is false) goes through resetToIdle and forces
     * a fresh prepare. Later starts resume only from PAUSE or PREPARED; in any other state, e.g.
     * PREPARE or SEEK_TO, the wish is only recorded in targetState.
     */
    private void handleStart()
    {
        if(!started)
        {
            resetToIdle();
        }
        else if(currentState == STATE.PAUSE || currentState == STATE.PREPARED)
        {
            internalStart();
        }
        else
        {
            targetState = STATE.PLAY;
        }
    }
    /**
     * 获取视频地址
     */
    private void internalGetUrl()
    {
        // Runs on the player thread for MSG_GET_URL, after internalStart has set the state to
        // PREPARE. The URL lookup may block here without holding up the caller.
        LogUtils.info(TAG, ("BaseMediaPlayer internalGetUrl"));
        String dataSource = getDataSource();
        LogUtils.debug(TAG, "getDataSource, dataSource=" + dataSource);
        if(handler != null)
        {
            // A queued release or stop means the session is ending, so no prepare is queued and no
            // new player is built for it.
            if(handler.hasMessages(MSG_RELEASE)
                    || handler.hasMessages(MSG_STOP)) {
                LogUtils.info(TAG, "mHandler has release message, return");
            }
            else {
                handler.sendMessage(handler.obtainMessage(MSG_PREPARE, dataSource));
            }
        }
    }

    /**
     * False before a proxy exists. Otherwise it reports whether the proxy runs its own engine;
     * heartbeat uses this to skip stall checks based on position.
     */
    private boolean isUsingUplayer()
    {
        return mediaPlayerProxy != null && mediaPlayerProxy.isUsingUMediaplayer();
    }

    /**
     * setDataSourceProcessor must have been called before the first start, since the processor is
     * used without a null check.
     */
    private String getDataSource()
    {
        return dataSourceProcessor.getDataSource(videoInfo);
    }

    public final IDataSourceProcessor getDataSourceProcessor()
    {
        return dataSourceProcessor;
    }

    public final void setDataSourceProcessor(IDataSourceProcessor processor)
    {
        this.dataSourceProcessor = processor;
    }

    public final void setVideoInfo(SdkVideoInfo videoInfo)
    {
        this.videoInfo = videoInfo;
    }

    private Surface surface;

    /**
     * Stores the surface for the next prepare and, if a live proxy exists, attaches it at once on
     * the calling thread.
     */
    public final void setPlayerSurface(Surface surface, Object mediaCodecObj){
        LogUtils.info(TAG, SURFACE_TAG + "setPlayerSurface, surface=" + surface + ", mediaCodecObj=" + mediaCodecObj);
        this.surface = surface;
        this.mediaCodecObj = mediaCodecObj;
        if(mediaPlayerProxy != null && !mediaPlayerProxy.isReleased()) {
            mediaPlayerProxy.setTextureViewSurface(surface, mediaCodecObj);
        }
        LogUtils.info(TAG, SURFACE_TAG + "setPlayerSurface finished");
    }

    /**
     * Guards the surface hand-off inside internalPrepare.
     */
    private Object surfaceLock = new Object();

    /**
     * streamType is passed to the proxy only when it is created.
     */
    public final void setPlayOptions(boolean hls, boolean drm, boolean flag, int type)
    {
        setPlayFlags(hls, drm, flag);
        streamType = type ;
    }

    /**
     * Also resets skipUplayerCheck and Profile.USE_SYSTEM_PLAYER to false. The second is a static
     * field, so the change is seen by every player in the process.
     */
    private void setPlayFlags(boolean hls, boolean drm, boolean flag)
    {
        this.hlsEnabled = hls;
        this.drmEnabled = drm;
        skipUplayerCheck = false;
        Profile.USE_SYSTEM_PLAYER = false;
        playFlag = flag;
    }

    /**
     * Applies a seek according to state. PLAY, PAUSE and SEEK_TO seek now and enter SEEK_TO; IDLE
     * and STOP start a new prepare and keep the target in pendingSeekPosition; PREPARE stores it
     * in seekPosition. In PREPARED the request changes nothing.
     */
    private void internalSeekTo(int msec)
    {
        TLogUtil.log(("internalSeekTo, msec=" + msec));
        try
        {
            if(currentState == STATE.PLAY || currentState == STATE.PAUSE)
            {
                TLogUtil.log(("internalSeekTo"));
                mediaPlayerProxy.seekTo(msec);
                currentState = STATE.SEEK_TO;
                syncState = STATE.SEEK_TO;
            }
            else if(currentState == STATE.IDLE || currentState == STATE.STOP)
            {
                TLogUtil.log(("internalSeekTo  STATE.IDLE"));
                // internalStart is called before the position is stored. internalPrepare runs
                // later through MSG_GET_URL and takes seekPosition from pendingSeekPosition, so
                // the stored value survives.
                internalStart();
                pendingSeekPosition = msec;
            }
            else if(currentState == STATE.PREPARE)
            {
                // onPrepared2 starts the player and seeks here once prepared, e.g. a seek to 30000
                // during PREPARE resumes at 30 s.
                seekPosition = msec;
            }
            else if(currentState == STATE.SEEK_TO){
            	mediaPlayerProxy.seekTo(msec);
            	currentState = STATE.SEEK_TO;
                syncState = STATE.SEEK_TO;
            }
        }
        catch (Exception e)
        {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Sets PAUSE even when no proxy exists, so a later MSG_START resumes through internalStart. A
     * proxy exception is only logged and leaves currentState unchanged.
     */
    private void internalPause()
    {
        LogUtils.debug(TAG, ("BaseMediaPlayer internalPause") + ",mCurrentPlayer=" + mediaPlayerProxy);
        try
        {
            TLogUtil.log(("internalPause"));
            if (mediaPlayerProxy != null) {
                mediaPlayerProxy.pause();
            }
            currentState = STATE.PAUSE;
        }
        catch (Exception e)
        {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Forces IDLE so internalStart takes its prepare branch, then marks the session started so
     * later MSG_START messages resume instead of preparing again.
     */
    private void resetToIdle()
    {
        currentState = STATE.IDLE;
        internalStart();
        started = true;
    }
    /**
     * Called from the proxy's prepare callback once the state filter passes. A pause asked for
     * during the prepare wins: it queues MSG_PAUSE again and leaves currentState as it was.
     * Otherwise the state becomes PREPARED, then a stored seek is applied, a wanted PAUSE is
     * honored, or MSG_START is queued to begin playback.
     */
    protected final void onPrepared2(MediaPlayerProxy mp) {
        TLogUtil.log(("onPrepared "));
        LogUtils.info(PLAYER_TAG, "onPrepared， mp=" + mp + ", mCurrentPlayer=" + mp);
        // Takes the callback's proxy as the current one.
        this.mediaPlayerProxy = mp;
        if (pendingPause) {
            pause();
        } else {
            currentState = STATE.PREPARED;
            // With a stored seek, the proxy is first started when its own engine is supported and
            // then seeks. onSeekComplete later moves SEEK_TO to PLAY.
            if (seekPosition > 0) {
                if (MediaPlayerProxy.isUplayerSupported()) {
                    mediaPlayerProxy.start();    
                }
                currentState = STATE.SEEK_TO;
                mediaPlayerProxy.seekTo(seekPosition);
                seekPosition = 0;
            } else if (targetState == STATE.PAUSE) {
                currentState = STATE.PAUSE;
                targetState = null;
            } else {
                // Playback starts on the player thread: handleStart sees PREPARED and calls
                // internalStart.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_START);
                }
                // When the proxy is not on its own engine, the real-video-start listener is called
                // here directly, with 0 for both sizes.
                if (!isUsingUplayer()) {
                    if (realVideoStartListener != null) {
                        realVideoStartListener.onRealVideoStart(0,0);
                    }
                }
            }
        }
        // Cleared on every branch, so one pause request is honored only once.
        pendingPause = false;
    }

    /**
     * Receives every reported error on the main thread, always with a null player argument.
     */
    protected MediaPlayer.OnErrorListener errorListener;
    private OnRealVideoCompletionListener realVideoCompletionListener;
    private MediaPlayer.OnCompletionListener completionListener;
    public final void setCompletionListener(MediaPlayer.OnCompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    public final void setRealVideoCompletionListener(OnRealVideoCompletionListener realVideoCompletionListener)
    {
        this.realVideoCompletionListener = realVideoCompletionListener;
    }

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    public final void setBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener o)
    {
        bufferingUpdateListener = o;
    }

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    public final void setSeekCompleteListener(MediaPlayer.OnSeekCompleteListener o)
    {
        seekCompleteListener = o;
    }

    private MediaPlayer.OnPreparedListener preparedListener;
    public final void setPreparedListener(MediaPlayer.OnPreparedListener o)
    {
        preparedListener = o;
    }

    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    public final void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener o)
    {
        videoSizeChangedListener = o;
    }

    private OnSeekListener seekListener;
    private OnHwDecodeErrorListener hwDecodeErrorListener;
    private OnPreLoadPlayListener preLoadPlayListener;
    private OnConnectDelayListener connectDelayListener;
    private OnHttp302DelayListener http302DelayListener;
    private OnQualityChangeListener qualityChangeListener;
    private OnDropVideoFramesListener dropVideoFramesListener;
    private OnInfoListener infoListener;
    private OnCdnSwitchListener cdnSwitchListener;
    private OnVideoRealIpUpdateListener videoRealIpUpdateListener;
    private OnVideoIndexUpdateListener videoIndexUpdateListener;
    private OnVideoCurrentIndexUpdateListener videoCurrentIndexUpdateListener;
    private OnSliceUpdateListener sliceUpdateListener;
    private OnRealVideoStartListener realVideoStartListener;
    private OnIsInitialListener isInitialListener;
    private OnLoadingStatusListenerNoTrack loadingStatusListenerNoTrack;
    private OnLoadingStatusListener loadingStatusListener;
    private OnCurrentPositionUpdateListener currentPositionUpdateListener;
    private OnBufferPercentUpdateListener bufferPercentUpdateListener;
    private OnNetworkSpeedListener networkSpeedListener;
    private OnNetworkSpeedPerMinute networkSpeedPerMinuteListener;
    private OnADCountListener adCountListener;
    private OnNetworkErrorListener networkErrorListener;
    private OnNativeShotDownListener nativeShotDownListener;
    private OnMidADPlayListener midAdPlayListener;
    private OnPostADPlayListener postAdPlayListener;
    private OnADPlayListener adPlayListener;
    private OnCombineVideoListener combineVideoListener;
    private OnScreenShotFinishListener screenShotFinishListener;
    private OnTimeoutListener timeoutListener;
    private OnSubtitleListener subtitleListener;
    private OnCpuUsageListener cpuUsageListener;
    private OnUplayerPreparedListener uplayerPreparedListener;
    public final void setSubtitleListener(OnSubtitleListener o)
    {
        subtitleListener = o;
    }


    protected OnPlayHeartListener playHeartListener;

	/**
	 * Any seek still queued is removed first, so only the latest position runs when seeks arrive
	 * quickly. The seek listener fires at once on the caller's thread, before the seek runs. Does
	 * nothing before the first start3, when no handler exists.
	 */
	public final void seekTo(int msec)
	{
		if(handler == null)
		{
			return;
		}
        handler.removeMessages(MSG_SEEK);
		Message message = Message.obtain();
		message.what = MSG_SEEK;
		message.arg1 = msec;
		handler.sendMessage(message);
		if(seekListener != null)
		{
			seekListener.onSeek();
		}
	}

    /**
     * Reads the proxy directly, or returns the position last sampled by heartbeat when there is no
     * proxy. Any exception gives 0.
     */
    public final int getCurrentPositionSafe()
    {
        try
        {
            return mediaPlayerProxy != null? mediaPlayerProxy.getCurrentPosition() : currentPosition;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public final void setCurrentPositionUpdateListener(OnCurrentPositionUpdateListener o)
    {
        currentPositionUpdateListener = o;
    }

    /**
     * Called only when internalPrepare creates a proxy. Six events go through internal wrappers
     * that check state first. The rest pass the caller's listener straight on, using whatever each
     * field holds at this moment.
     */
    private void bindListeners(MediaPlayerProxy mp) {
        mp.setOnPreparedListener(proxyPreparedListener);
        mp.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mp.setOnCompletionListener(completionListener);
        mp.setOnRealVideoCompletionListener(realVideoCompletionListener);
        mp.setOnErrorListener(internalErrorListener);
        mp.setOnBufferingUpdateListener(bufferingUpdateListener);
        mp.setOnSeekCompleteListener(internalSeekCompleteListener);

        mp.setOnScreenShotFinishListener(screenShotFinishListener);
        mp.setOnCombineVideoListener(combineVideoListener);
        mp.setOnADPlayListener(adPlayListener);
        mp.setOnPostADPlayListener(postAdPlayListener);
        mp.setOnMidADPlayListener(midAdPlayListener);
        mp.setOnNetworkErrorListener(networkErrorListener);
        mp.setOnADCountListener(adCountListener);

        mp.setOnNetworkSpeedListener(networkSpeedListener);
        mp.setOnNetworkSpeedPerMinute(networkSpeedPerMinuteListener);
        mp.setOnBufferPercentUpdateListener(bufferPercentUpdateListener);
        mp.setOnIsInitialListener(isInitialListener);
        mp.setOnRealVideoStartListener(internalRealVideoStartListener);
        mp.setOnLodingStatusListener(loadingStatusListenerInternal);
        mp.setmOnLodingStatusListenerNoTrack(loadingStatusListenerNoTrack);
        mp.setOnCurrentPositionUpdateListener(internalPositionListener);
        mp.setOnVideoIndexUpdateListener(videoIndexUpdateListener);
        mp.setOnVideoCurrentIndexUpdateListener(videoCurrentIndexUpdateListener);
        mp.setOnCdnSwitchListener(cdnSwitchListener);
        mp.setOnVideoRealIpUpdateListener(videoRealIpUpdateListener);
        mp.setOnTimeoutListener(timeoutListener);
        mp.setOnPreLoadPlayListener(preLoadPlayListener);
        mp.setOnHwDecodeErrorListener(hwDecodeErrorListener);
        mp.setOnConnectDelayListener(connectDelayListener);
        mp.setOnHttp302DelayListener(http302DelayListener);
        mp.setOnQualityChangeListener(qualityChangeListener);
        mp.setOnDropVideoFramesListener(dropVideoFramesListener);
        mp.setOnInfoListener(infoListener);
        mp.setmOnNativeShotDownListener(nativeShotDownListener);
        mp.setOnCpuUsageListener(cpuUsageListener);
        mp.setOnSliceUpdateListener(sliceUpdateListener);
        mp.setOnSubtitleListener(subtitleListener);
    }

    /**
     * Drops a prepare that finishes after stop or release (IDLE or STOP). Otherwise it tells the
     * prepared listener, with a null player, then the uplayer-prepared listener if the own engine
     * is available, and then runs onPrepared2.
     */
    private OnPreparedListener proxyPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayerProxy mp) {
            LogUtils.debug(TAG, TAG + " onPrepared");
            if(currentState == STATE.IDLE || currentState == STATE.STOP) {
                TLogUtil.log(("onPrepared in wrong state:" + currentState));
                return;
            }
            if (null != preparedListener) {
                // 通知播放器完成
                preparedListener.onPrepared(null);
            }
            if (isUplayerAvailable()) {
                if (null != uplayerPreparedListener) {
                    // 通知播放器原生库加载完成
                    uplayerPreparedListener.OnUplayerPrepared();
                }
            }
            onPrepared2(mp);
            LogUtils.debug(TAG, TAG + " onPrepared done");
        }
    };

    /**
     * Swallows errors when there is no proxy or after stop or release, and counts and forwards the
     * rest. It returns true either way, marking the error as handled.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if(mediaPlayerProxy == null || currentState == STATE.IDLE || currentState == STATE.STOP) {
                return true;
            }
            return onPlayerError(what, extra);
        }
    };

    /**
     * Ignored unless isPlayerReady. It forwards the event to the caller, then settles into PAUSE
     * when that was wanted or otherwise resumes playback. A seekToTarget above zero queues one
     * more seek and is then cleared.
     */
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if(!isPlayerReady())
            {
                TLogUtil.log(("onSeekComplete mCurrentState:" + currentState));
                return;
            }
            if(seekCompleteListener != null)
            {
                seekCompleteListener.onSeekComplete(mp);
            }
            TLogUtil.log(("BaseMediaPlayer onSeekComplete, mCurrentState=" + currentState
                    + ", mTargetState=" + targetState));
            if(targetState == STATE.PAUSE) {
                currentState = STATE.PAUSE;
                targetState = null;
                return;
            }
            TLogUtil.log(("BaseMediaPlayer onSeekComplete, call play"));
            internalStart();
            if(seekToTarget > 0) {
                seekTo(seekToTarget);
                seekToTarget = 0;
            }
        }
    };

    /**
     * Counts the error in errorCount and posts it to the main thread. It always returns true.
     */
    protected final boolean onPlayerError(int w, int e)
    {
        errorCount++;
        notifyError(w, e);
        return true;
    }

    /**
     * Clears any pending pause, then acts by state. In PLAY it returns at once. From PREPARED,
     * PAUSE or SEEK_TO it starts the proxy. From IDLE, STOP or PREPARE it begins a fresh prepare
     * by queuing MSG_GET_URL.
     */
    private void internalStart()
    {
        LogUtils.debug(TAG, ("BaseMediaPlayer play"));
        TLogUtil.log(("BaseMediaPlayer play "));
        pendingPause = false;
        if(currentState == STATE.PLAY)
        {
            TLogUtil.log(("STATE.PLAY return "));
            return;
        }
        if(currentState == STATE.PREPARED || currentState == STATE.PAUSE || currentState == STATE.SEEK_TO)
        {
            // currentState is set to PLAY before the proxy starts. If start throws, error (1, 1)
            // is posted and the state stays PLAY.
            currentState = STATE.PLAY;
            try
            {
                if (mediaPlayerProxy != null) {
                    LogUtils.debug(TAG, ("BaseMediaPlayer player start"));
                    TLogUtil.log(("internalStart"));
                    mediaPlayerProxy.start();
                }
            }
            catch (Exception e)
            {
                notifyError(1, 1);
            }
        }
        else
        {
            currentState = STATE.PREPARE;
            // Drops any earlier pending seek. When the start came from internalSeekTo, that method
            // sets the pending value again right after this call.
            pendingSeekPosition = 0;
            if(handler != null)
            {
                handler.sendEmptyMessage(MSG_GET_URL);
            }
        }
    }

    /**
     * Runs every HEARTBEAT_INTERVAL on the player thread and schedules itself again on every path
     * except a timeout. It drives the periodic heart callbacks and, for players not on their own
     * engine, finds stalls by comparing the position with the previous tick.
     */
    private void heartbeat()
    {
        heartbeatCount++;

        if (videoInfo!=null) {
            // Set again on each tick, so a change of hlsEnabled takes effect at once; without
            // videoInfo the last threshold, 60 at first, is kept.
            heartbeatThreshold = hlsEnabled?20:60;
        }
        if(heartbeatCount >= heartbeatThreshold)
        {
            heartbeatCount = 0;
            if(playHeartListener != null)
            {
                if(hlsEnabled)
                {
                    playHeartListener.onHeartbeatHls();
                }
                else
                {
                    playHeartListener.onHeartbeatNormal();
                }
            }
        }
        // With the own engine, stall detection is left to the proxy and only the periodic callback
        // runs.
        if(!skipUplayerCheck && isUsingUplayer()) {
            if(handler != null) {
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
            }
            return;
        }
        // A pause is not a stall: the counter resets and any loading indicator is ended.
        if(currentState == STATE.PAUSE || targetState == STATE.PAUSE) {
            stallCount = 0;
            notifyEndLoading();
            if(handler != null) {
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
            }
            return;
        }
        try {
            // The position is read only in PLAY and SEEK_TO. In other states currentPosition keeps
            // its old value, so such ticks count as no progress.
            if(currentState == STATE.PLAY || currentState == STATE.SEEK_TO) {
                currentPosition = getPlayerPosition();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        if(currentState == STATE.IDLE && handler != null) {
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
            return;
        }
        // E.g. with lastPosition 5000 and currentPosition 6000 the stall count resets, and as the
        // jump of 1000 is at most 2000 and no seek is running, the listener gets 6000 with info
        // type 16. A jump from 5000 to 9000 resets the stall count but sends no update.
        if (currentState != STATE.IDLE && currentPosition > lastPosition) {
            stallCount = 0;
            notifyEndLoading();
            if (currentState != STATE.SEEK_TO && (currentPosition - lastPosition) <= 2000) {
                if(currentPositionUpdateListener != null)
                {
                    currentPositionUpdateListener.onCurrentPositionUpdate(currentPosition, 16);
                }
            }
        }
        else {
            // With no progress, from the 10th stalled tick on (outside PREPARE) a quality change
            // is suggested on each tick. At 20 the timeout is posted and the heartbeat stops until
            // start3 queues it again. Each stalled tick before that posts start-loading.
            ++stallCount;
            if (stallCount >= 10 && currentState != STATE.PREPARE) {
                checkQualityChange();
            }
            if (stallCount >= 20) {
                notifyTimeout();
                return;
            }
            if (stallCount > 0) {
                notifyStartLoading();
            }
        }
        lastPosition = currentPosition;
        if(handler != null) {
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
        }
    }

    /**
     * Returns 0 when no proxy exists or the read throws, which heartbeat treats like no progress.
     */
    private int getPlayerPosition() {
        if(mediaPlayerProxy == null) {
            return 0;
        }
        int position = 0;
        try {
            position = mediaPlayerProxy.getCurrentPosition();
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        return position;
    }

    /**
     * Asks the timeout listener to consider a quality change; does nothing when no listener is
     * set.
     */
    private void checkQualityChange()
    {
        if (null != timeoutListener) {
            timeoutListener.onNotifyChangeVideoQuality();
        }
    }
    /**
     * Posts to the main looper. errorListener is read when the runnable runs, so a listener set in
     * between still gets the error.
     */
    private void notifyError(final int what, final int extra)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(errorListener != null)
                {
                    errorListener.onError(null, what, extra);
                }
            }
        });
    }

    /**
     * Reports the generic code -100001 with extra 1, used when setting the source or preparing
     * throws.
     */
    private void notifyErrorAsync()
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(errorListener != null)
                {
                    errorListener.onError(null, -100001, 1);
                }
            }
        });
    }
	/**
	 * Posted to the main thread, so the heartbeat's loading notices reach the listener in posting
	 * order.
	 */
	private void notifyStartLoading() {
		 mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
				if(loadingStatusListener != null)
				{
					loadingStatusListener.onStartLoading();
				}
			}
		});
	}
	private void notifyEndLoading() {
		 mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
				if(loadingStatusListener != null)
				{
					loadingStatusListener.onEndLoading(null);
				}
			}
		});
	}
	
	/**
	 * Posted once when stallCount reaches 20, after which the heartbeat stops scheduling itself.
	 */
	private void notifyTimeout() {
		 mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
				if (timeoutListener != null) {
					timeoutListener.onTimeOut();
				}
			}
		});
	}

    /**
     * Filters proxy loading events after stop or release and forwards the rest directly on the
     * thread the proxy calls from, not through mainHandler.
     */
    private OnLoadingStatusListener loadingStatusListenerInternal = new OnLoadingStatusListener()
    {
        @Override
        public void onStartLoading()
        {
            if(mediaPlayerProxy == null || currentState == STATE.IDLE || currentState == STATE.STOP)
            {
                return;
            }
            loadingStatusListener.onStartLoading();
        }

        @Override
        public void onEndLoading(Object extra)
        {
            if(mediaPlayerProxy == null || currentState == STATE.IDLE || currentState == STATE.STOP)
            {
                return;
            }
            loadingStatusListener.onEndLoading(extra);
        }
    };


    /**
     * Drops position updates until the player is ready, so values from a prepare or from a stopped
     * player are not passed on.
     */
    private OnCurrentPositionUpdateListener internalPositionListener = new OnCurrentPositionUpdateListener() {
        @Override
        public void onCurrentPositionUpdate(int position, int infoType) {
            if(!isPlayerReady()){
                return;
            }
            if (currentPositionUpdateListener != null) {
                currentPositionUpdateListener.onCurrentPositionUpdate(position, infoType);
            }
        }
    };

    /**
     * Filters the real-video-start event after stop or release and forwards width and height
     * unchanged.
     */
    private OnRealVideoStartListener internalRealVideoStartListener = new OnRealVideoStartListener() {
        @Override
        public void onRealVideoStart(int with, int height) {
            if(mediaPlayerProxy == null || currentState == STATE.IDLE || currentState == STATE.STOP)
            {
                return;
            }
            if(realVideoStartListener != null) {
                realVideoStartListener.onRealVideoStart(with,height);
            }
        }
    };

    public final void setPlayHeartListener(OnPlayHeartListener listener)
    {
        playHeartListener = listener;
    }

    public final void setErrorListener(MediaPlayer.OnErrorListener o)
    {
        errorListener = o;
    }

    public final void setTimeoutListener(OnTimeoutListener o)
    {
        timeoutListener = o;
    }

    public final void setPreLoadPlayListener(OnPreLoadPlayListener o)
    {
        preLoadPlayListener = o;
    }

    /**
     * Applied to the proxy on every prepare and also at once by enableVoice.
     */
    private int voiceMode = 1;//default 1
    private PlayerConfig playerConfig;
    /**
     * laifengTsMode -1 and mPursueType -1 mean unset, so internalPrepare skips them; release2
     * resets both to -1.
     */
    private int laifengTsMode = -1;
    private int mPursueType = -1;//追帧策略类型
    /**
     * Live buffer times as strings; both must be non-empty to be applied when a proxy is created.
     */
    private String buffertime_before_play = "";
    private String buffertime_playing = "";
    /**
     * Optional timing tracker; when null, the timing marks in internalPrepare are skipped.
     */
    private PlayTimeTrack playTimeTrack;
    /**
     * Main-looper handler used to deliver error, loading and timeout notices outside the player
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Called from start3. If a release is queued or running, it keeps the current thread by
     * setting cancelQuitLooper instead of building a new one. Otherwise it creates the thread and
     * handler only when looperNotReady, so repeated starts reuse one thread.
     */
    private void prepareLooper()
    {
        boolean hasMessage = (handler != null && handler.hasMessages(MSG_RELEASE)) ;
        LogUtils.debug(PLAYER_TAG, "prepareLooper 1" + ", releasing=" + releasing + ", hasmessage=" + hasMessage);
        if(hasMessage ||  releasing)
        {
            LogUtils.debug(PLAYER_TAG, "prepareLooper cancelQuitLooper");
            cancelQuitLooper = true;
            // cancelQuitLooper is used up by the release that is running, so a second queued
            // release is removed to keep it from quitting the thread after this start.
            if(hasMessage && releasing) {
                LogUtils.debug(PLAYER_TAG, "prepareLooper 1");
                handler.removeMessages(MSG_RELEASE);
            }
            return;
        }
        if(looperNotReady)
        {
            LogUtils.debug(PLAYER_TAG, "prepareLooper 2");
            looperNotReady = false;
            handlerThread = new HandlerThread("BeeMediaPlayerThread");
            handlerThread.start();
            LogUtils.debug(PLAYER_TAG, "prepareLooper 3");
            handler = new Handler(handlerThread.getLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    handleMessage2(msg);
                }
            };
        }
    }

    /**
     * Makes sure the player thread exists, queues MSG_START and starts the heartbeat one interval
     * later; removing queued heartbeats first keeps repeated starts from running several heartbeat
     * chains. synchronized shares the monitor of internalRelease2's blocks, so the releasing check
     * and the quit decision do not interleave.
     */
    public final synchronized void start3()
    {
        TLogUtil.log(("BaseMediaPlayer start " + (videoInfo != null ? videoInfo.getVideoId() : "")));
        LogUtils.debug(TAG, ("BaseMediaPlayer start"));
        prepareLooper();
        LogUtils.debug(TAG, ("BaseMediaPlayer prepareLooper done") + "handler" + handler);
        if(handler != null) {
            handler.sendEmptyMessage(MSG_START);
            handler.removeMessages(MSG_HEARTBEAT);
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL);
        }
    }

    /**
     * Takes effect on the calling thread at once: started set to false makes the next start
     * prepare again, and STOP makes the wrapper listeners drop late events. Every queued message,
     * heartbeats included, is removed before MSG_STOP is queued.
     */
    public final void stop()
    {
        started = false;
        currentState = STATE.STOP;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    /**
     * pendingPause covers a prepare still in progress: onPrepared2 sees it and pauses instead of
     * playing.
     */
    public final void pause()
    {
        LogUtils.debug(TAG, ("BaseMediaPlayer send pause"));
        pendingPause = true;
        if(handler != null) {
            handler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    /**
     * Resets session state on the calling thread, so callbacks that arrive before the player
     * thread acts are already filtered as IDLE, then clears the queue and posts MSG_RELEASE.
     * Post-ad, TS mode, pursue type and buffer times are reset too and must be set again for the
     * next session.
     */
    public final void release2()
    {
        LogUtils.debug(TAG, "BaseMediaPlayer, release, mHandler=" + handler);
        TLogUtil.log(("BaseMediaPlayer release() mHandler:" + (handler == null)));
        currentPosition = 0;
	    lastPosition = 0;
	    stallCount = 0;
        heartbeatCount = 0;
	    seekPosition = 0;
	    syncState = STATE.IDLE;
        currentState = STATE.IDLE;
        started = false;
        stallCount = 0;
	    postADUrl = "";
	    postADDelay = 0;
        laifengTsMode = -1;
        mPursueType = -1;
        buffertime_before_play = "";
        buffertime_playing = "";
        try {
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
                LogUtils.debug(TAG, "BaseMediaPlayer, send RELEASE message");
                handler.sendEmptyMessage(MSG_RELEASE);
            }
        } catch (Exception e) {
            TLogUtil.log(("BaseMediaPlayer release() error " + PlayerUtil.getStackTrace(e)));
        }
        LogUtils.debug(TAG, "BaseMediaPlayer, release finished");
    }

    /**
     * Takes height first, then width.
     */
    public final void setVideoSize(int height, int width) {
        videoWidth = width;
        videoHeight = height;
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    public final String getHLSVariantList()
    {
        return mediaPlayerProxy != null? mediaPlayerProxy.getHLSVariantList() : "";
    }

    /**
     * While no proxy exists or a release is running, it falls back to the duration in videoInfo,
     * or 0. An IllegalStateException from the proxy is logged and gives 0.
     */
    public final synchronized int getDuration() {
        if(mediaPlayerProxy == null || releasing) {
            return videoInfo != null ? videoInfo.getDuration() : 0;
        }
        try {
            return mediaPlayerProxy.getDuration();
        } catch (IllegalStateException e) {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * Closes any preload handle and stops the proxy without releasing it. The next start therefore
     * prepares this same proxy again through the reuse path of internalPrepare.
     */
    private void internalStop2() {
        LogUtils.debug(PLAYER_TAG, "internalStop" + ", cancelQuitLooper:" + cancelQuitLooper);
        TLogUtil.log(("BaseMediaPlayer internalStop() mCurrentPlayer:" + (mediaPlayerProxy == null)));
        if (mediaPlayerProxy !=null && preloadHandle !=-1) {
            LogUtils.debug(TAG, "closePreloadDataSource:" + preloadHandle);
            mediaPlayerProxy.closePreloadDataSource(preloadHandle);
            preloadHandle = -1;
        }
        try {
            if (mediaPlayerProxy != null) {
                mediaPlayerProxy.stop();
            }
        } catch (Exception e) {
            TLogUtil.log(("BaseMediaPlayer internalStop() error:" + PlayerUtil.getStackTrace(e)));
            LogUtils.error(TAG, e);
        }
    }
    /**
     * Releases and drops the proxy on the player thread, then decides under the monitor whether
     * the thread ends. If a start arrived in between (cancelQuitLooper), the thread is kept and
     * the flag is used up.
     */
    private void internalRelease2()
    {
        LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease" + ", cancelQuitLooper:" + cancelQuitLooper);
        TLogUtil.log(("BaseMediaPlayer internalRelease() mCurrentPlayer:" + (mediaPlayerProxy == null)));
        synchronized(this) {
            releasing = true;
        }
        LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, mCurrentPlayer=" + mediaPlayerProxy);
        if (mediaPlayerProxy !=null && preloadHandle !=-1) {
            LogUtils.info(TAG, "closePreloadDataSource:" + preloadHandle);
            mediaPlayerProxy.closePreloadDataSource(preloadHandle);
            preloadHandle = -1;
        }
        try {
            if (mediaPlayerProxy != null) {
                LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 2");
                mediaPlayerProxy.release();
                LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 3");
                mediaPlayerProxy = null;
            }
        } catch (Exception e) {
            TLogUtil.log(("BaseMediaPlayer internalRelease() error:" + PlayerUtil.getStackTrace(e)));
            LogUtils.error(PLAYER_TAG, e);
        }
        synchronized(this) {
            LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 4");
            if(cancelQuitLooper) {
                LogUtils.debug(PLAYER_TAG, "internalRelease, cancelQuitLooper is true, return");
                cancelQuitLooper = false;
                releasing = false;
                return;
            }
            LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 5");
            // looperNotReady is set first so that messages still reaching handleMessage2 are
            // dropped. handler stays set after quit, and messages sent to a quit looper are not
            // delivered until prepareLooper builds a new handler.
            looperNotReady = true;
            handlerThread.quit();
            LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 6");
            handler.removeCallbacksAndMessages(null);
            LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease, 7");
            releasing = false;
        }
        LogUtils.debug(PLAYER_TAG, TAG + ", internalRelease" + " finished, mCurrentPlayer=" + mediaPlayerProxy);
    }

    /**
     * Forwards the size to the proxy on the calling thread; does nothing without a proxy, and
     * exceptions are only logged.
     */
    public final void changeVideoSize(int x, int y)
    {
        try
        {
            if (mediaPlayerProxy == null) {
                LogUtils.debug(TAG, "changeVideoSize:mCurrentPlayer == null");
                return;
            }
            mediaPlayerProxy.changeVideoSize(x, y);
        }
        catch (Exception e)
        {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
    }

    public final void setScreenShotFinishListener(OnScreenShotFinishListener o)
    {
        screenShotFinishListener = o;
    }

    public final void setCombineVideoListener(OnCombineVideoListener o)
    {
        combineVideoListener = o;
    }

    public final void setADPlayListener(OnADPlayListener o)
    {
        adPlayListener = o;
    }

    public final void setPostADPlayListener (OnPostADPlayListener o)
    {
        postAdPlayListener = o;
    }

    public final void setMidADPlayListener(OnMidADPlayListener o)
    {
        midAdPlayListener = o;
    }

    public final void setNetworkErrorListener(OnNetworkErrorListener o)
    {
        networkErrorListener = o;
    }

    public final void setLoadingStatusListener(OnLoadingStatusListener o)
    {
        loadingStatusListener = o;
    }

    public final void setLoadingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack o)
    {
        loadingStatusListenerNoTrack = o;
    }

    public final void setADCountListener(OnADCountListener o)
    {
        adCountListener = o;
    }

    public final void setNetworkSpeedListener(OnNetworkSpeedListener o)
    {
        networkSpeedListener = o;
    }

    public final void setNetworkSpeedPerMinute(OnNetworkSpeedPerMinute o)
    {
        networkSpeedPerMinuteListener = o;
    }


    public final void setIsInitialListener(OnIsInitialListener o)
    {
        isInitialListener = o;
    }

    public final void setRealVideoStartListener(OnRealVideoStartListener o)
    {
        realVideoStartListener = o;
    }
    public final void setSliceUpdateListener(OnSliceUpdateListener o)
    {
        sliceUpdateListener = o;
    }
    public final void setVideoIndexUpdateListener(OnVideoIndexUpdateListener o)
    {
        videoIndexUpdateListener = o;
    }

    public final void setVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener o)
    {
        videoCurrentIndexUpdateListener = o;
    }

    public final void setVideoRealIpUpdateListener(OnVideoRealIpUpdateListener o)
    {
        videoRealIpUpdateListener = o;
    }

    public final void setInfoListener(OnInfoListener o)
    {
        infoListener = o;
    }

    public final void setCdnSwitchListener(OnCdnSwitchListener o)
    {
        cdnSwitchListener = o ;
    }

    public final void setHwDecodeErrorListener(OnHwDecodeErrorListener o)
    {
        hwDecodeErrorListener = o ;
    }

    public final void setConnectDelayListener(OnConnectDelayListener o)
    {
        connectDelayListener = o ;
    }

    public final void setHttp302DelayListener(OnHttp302DelayListener o)
    {
        http302DelayListener = o ;
    }

    public final void setQualityChangeListener(OnQualityChangeListener o)
    {
        qualityChangeListener = o;
    }

    public final void setDropVideoFramesListener(OnDropVideoFramesListener o)
    {
        dropVideoFramesListener = o;
    }

    public final void setCpuUsageListener(OnCpuUsageListener listener)
    {
        cpuUsageListener = listener;
    }

    public final void setVideoOrientation(int orientation)
    {
        try
        {
            if (mediaPlayerProxy == null) {
                return;
            }
            mediaPlayerProxy.setVideoOrientation(orientation);
        }
        catch (Exception e)
        {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * With a proxy, it reports the engine that proxy is running; without one, whether the own
     * engine is supported at all.
     */
    public final boolean isUplayerAvailable() {
        if (mediaPlayerProxy != null) {
            return mediaPlayerProxy.isUsingUMediaplayer();
        } else {
            return MediaPlayerProxy.isUplayerSupported();
        }
    }

    /**
     * Does nothing without a proxy; exceptions are only logged.
     */
    private void applyMidAdSource(String url){
        try {
            if (mediaPlayerProxy == null) {
                return;
            }
            mediaPlayerProxy.setMidADDataSource(url);
        } catch (Exception e) {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Called right after the main prepareAsync; does nothing without a proxy.
     */
    private void prepareMidAd(){
        try {
            if (mediaPlayerProxy == null) {
                return;
            }
            mediaPlayerProxy.prepareMidAD();
        } catch (Exception e) {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * A switch still queued is replaced, so only the latest URL is applied. Does nothing before
     * the first start3.
     */
    public final void switchDataSourceAsync(String url){
        if(handler == null) {
            return;
        }
        handler.removeMessages(MSG_SWITCH_DATA_SOURCE);
        handler.sendMessage(handler.obtainMessage(MSG_SWITCH_DATA_SOURCE, url));
    }

    /**
     * Hardware decode is worked out again before switching, so the new source uses the current
     * setting.
     */
    private void internalSwitchDataSource(String url){
        try {
            if (mediaPlayerProxy == null) {
                return;
            }
            updateHardwareDecode();
            mediaPlayerProxy.switchDataSource(url);
        } catch (Exception e) {
            LogUtils.info(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * True only with a proxy and a state of PREPARED, PLAY, PAUSE or SEEK_TO.
     */
    public final boolean isPlayerReady() {
        return mediaPlayerProxy != null && currentState != STATE.PREPARE && currentState != STATE.IDLE && currentState != STATE.STOP;
    }

    public final double getAvgVideoBitrate() {
        return mediaPlayerProxy != null ? mediaPlayerProxy.getAvgVideoBitrate() : 0;
    }

    public final double getVideoFrameRate() {
        return mediaPlayerProxy != null ? mediaPlayerProxy.getVideoFrameRate() : 0;   
    }
    /**
     * Runs on the player thread, after any messages already queued. Only IllegalStateException is
     * caught and logged.
     */
    public final void switchPlayerModeAsync(final int flags, final int mode) {
        if(handler != null) {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (mediaPlayerProxy != null) {
                            mediaPlayerProxy.switchPlayerMode(flags, mode);
                        }
                    }
                    catch (IllegalStateException e)
                    {
                        LogUtils.debug(TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }
    
    /**
     * The speed is not stored; it reaches only the proxy that exists when the runnable runs.
     */
    public final void setPlaySpeed(final double speed) {
        if (null != handler) {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (null != mediaPlayerProxy) {
                            mediaPlayerProxy.setPlaySpeed(speed);
                        }
                    } catch (IllegalStateException e) {
                        LogUtils.debug(TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    /**
     * The mode is stored first, so internalPrepare applies it to any later proxy even when there
     * is no handler or proxy yet.
     */
    public final void enableVoice(final int mode) {
        voiceMode = mode;
        if (null != handler) {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (null != mediaPlayerProxy) {
                            mediaPlayerProxy.enableVoice(mode);
                        }
                    } catch (IllegalStateException e) {
                        LogUtils.info(TAG, Log.getStackTraceString(e));
                    }
                }
            });
        }
    }

    public final int getVoiceMode() {
    	return voiceMode;
    }
    /**
     * Stored for proxy creation and also applied at once to an existing proxy.
     */
    public final void setEnableLocalStorage(boolean enabled ) {
          enableLocalStorage =enabled ;
          if (mediaPlayerProxy !=null  ) mediaPlayerProxy.setEnableLocalStorage(enabled); 
    }
    /**
     * An empty name is ignored and the previous value, "hevc" by default, is kept.
     */
    public final void setHevcDecodeCore(String hevcDecodeCore) {
        if (!TextUtils.isEmpty(hevcDecodeCore)) {
            this.hevcDecodeCore = hevcDecodeCore;
            if (null != mediaPlayerProxy) {
                mediaPlayerProxy.setHevcDecodeCore(hevcDecodeCore);
            }
        }
    }
    
    /**
     * Applied only when internalPrepare creates a proxy.
     */
    public final void setPlayerTimeoutProperties(Map<Integer, String> properties) {
        this.playerTimeoutProperties = properties;
    }
    /**
     * Stored for later prepares and applied at once only when isPlayerReady.
     */
    public final void setVideoRendCutMode(int mode, float renderRatioX, float renderRatioY) {
           if (renderCutConfig !=null ) {
              renderCutConfig.mode = mode;
              renderCutConfig.ratioX = renderRatioX;
             renderCutConfig.ratioY = renderRatioY;
           }

           if(isPlayerReady()) {
               mediaPlayerProxy.setVideoRendCutMode(mode, renderRatioX, renderRatioY);
           }
    }
    public final void setPlayerConfig(PlayerConfig config) {
          playerConfig = config;
    }

    /**
     * False without videoInfo. Otherwise it reads playerConfig, which must be set whenever
     * videoInfo is.
     */
    private boolean shouldUseHardwareDecode() {
        if (videoInfo==null) {
            return false;
        }
        return playerConfig.isHardwareDecodeEnabled();
    }

    /**
     * Called on each non-system prepare and on each source switch, and it writes the result into
     * both the proxy and videoInfo.
     */
    private void updateHardwareDecode() {
        usingHardwareDecode = shouldUseHardwareDecode();
        if (mediaPlayerProxy !=null ) mediaPlayerProxy.setHardwareDecode(usingHardwareDecode );
        if (videoInfo != null){
            videoInfo.setHardwareDecode(usingHardwareDecode);
        }
    }

    /**
     * Does nothing without a proxy.
     */
    public final void playPostAD()
    {
    	if (mediaPlayerProxy != null) {
    	    mediaPlayerProxy.playPostAD();
    	}
    }
    
    /**
     * Used only when a proxy is created, and only when both values are non-empty.
     */
    public final void setBufferTime(String beforePlay, String playing) {
    	this.buffertime_before_play = beforePlay;
    	this.buffertime_playing = playing;
    }
    // 1: system player, 3: loop play, 2: both
    public final void applyPlayMode(int type) {
        // Flags are only switched on here, and any other value changes nothing. systemPlayer
        // matters only when internalPrepare builds a proxy, while loopPlay is read on every
        // prepare.
        if (type == 1) {
            enableSystemPlayer();
        } else if( type == 3) {
            enableLoopPlay();
        } else if(type == 2) {
            enableSystemPlayer();
            enableLoopPlay();
        }
    }

}
