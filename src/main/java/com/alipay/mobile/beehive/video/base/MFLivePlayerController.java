package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.os.Bundle;

import com.alipay.mobile.beehive.video.base.view.MFLivePlayerView;

/**
 * Drives the live player view for the player view: start, pause, resume and stop go to the view,
 * and its prepared, completion, info, size, progress and error callbacks go to the state listener.
 */
public class MFLivePlayerController extends BasePlayerProxy {
    private final MFLivePlayerView playView;
    private int videoWidth;
    private int videoHeight;

    public MFLivePlayerController(MFLivePlayerView view) {
        playView = view;
        playView.setOnPreparedListener(new MFLivePlayerView.OnPreparedListener() {
            @Override
            public void onPrepared(Bundle extraInfo) {
                if (stateInfoListener != null) {
                    stateInfoListener.onPrepared(extraInfo);
                }
            }
        });
        playView.setOnCompletionListener(new MFLivePlayerView.OnCompletionListener() {
            @Override
            public void onCompletion(Bundle extraInfo) {
                if (stateInfoListener != null) {
                    stateInfoListener.onCompletion(extraInfo);
                }
            }
        });
        playView.setOnInfoListener(new MFLivePlayerView.OnInfoListener() {
            @Override
            public boolean onInfo(int category, int type, int extra, Bundle extraInfo) {
                return stateInfoListener != null
                        && stateInfoListener.onInfo(type, String.valueOf(extra), extraInfo);
            }
        });
        playView.setOnVideoSizeChangedListener(new MFLivePlayerView.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, Bundle extraInfo) {
                videoWidth = width;
                videoHeight = height;
                if (stateInfoListener != null) {
                    stateInfoListener.onVideoSizeChanged(width, height, extraInfo);
                }
            }
        });
        playView.setOnProgressUpateListener(new MFLivePlayerView.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long currentPosition, long totalProgress) {
                if (stateInfoListener != null) {
                    stateInfoListener.onProgressUpdate(currentPosition, totalProgress);
                }
            }
        });
        playView.setOnErrorListener(new MFLivePlayerView.OnPlayErrorListener() {
            @Override
            public void onError(int error, String msg, Bundle extraInfo, boolean needRetry) {
                if (stateInfoListener != null) {
                    stateInfoListener.onError(error, msg, extraInfo, false);
                }
            }
        });
    }

    @Override
    public void notifyInited(VideoConfig videoConfig) {
        config = videoConfig;
        playView.setConfigure(videoConfig);
        super.notifyInited(videoConfig);
    }

    @Override
    public void notifyPlayingWithCode(int position) {
        // A live stream has no position: a paused one resumes, else it starts.
        if (isPaused()) {
            playView.resume();
        } else {
            playView.startPlay();
        }
        super.notifyPlayingWithCode(position);
    }

    @Override
    public void notifyPlaying() {
        notifyPlayingWithCode(0);
    }

    @Override
    public void notifyPaused() {
        playView.pause();
        super.notifyPaused();
    }

    @Override
    public void notifyStopped(boolean bNormalStop) {
        playView.stop();
        super.notifyStopped(bNormalStop);
    }

    @Override
    public void notifyReleased() {
        playView.release();
        super.notifyReleased();
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public Point getVideoResolution() {
        return new Point(videoWidth, videoHeight);
    }
}
