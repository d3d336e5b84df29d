package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;

/**
 * Drives the Sight play view for the player view: the configured video id is its path, and the
 * view's prepared, completion and error callbacks go to the state listener.
 */
public class SightVideoPlayController extends BasePlayerProxy {
    private final SightVideoPlayView playView;
    private int videoWidth;
    private int videoHeight;

    public SightVideoPlayController(SightVideoPlayView view) {
        playView = view;
        playView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                mp.setLooping(config != null && config.isLooping);
                if (stateInfoListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration", getDuration());
                    stateInfoListener.onPrepared(bundle);
                }
            }
        });
        playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (stateInfoListener != null) {
                    stateInfoListener.onCompletion(null);
                }
            }
        });
        playView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (stateInfoListener != null) {
                    stateInfoListener.onError(what, String.valueOf(extra), null, false);
                }
                return true;
            }
        });
    }

    @Override
    public void notifyInited(VideoConfig videoConfig) {
        config = videoConfig;
        if (videoConfig != null && videoConfig.videoId != null) {
            playView.setVideoPath(videoConfig.videoId);
        }
        super.notifyInited(videoConfig);
    }

    @Override
    public void notifyPlayingWithCode(int position) {
        if (position > 0) {
            playView.seekTo(position);
        }
        playView.start();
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
    public void notifySeekStart(long pos) {
        playView.seekTo((int) pos);
        super.notifySeekStart(pos);
    }

    @Override
    public void notifyStopped(boolean bNormalStop) {
        playView.stopPlayback();
        super.notifyStopped(bNormalStop);
    }

    @Override
    public void notifyReleased() {
        playView.stopPlayback();
        super.notifyReleased();
    }

    @Override
    public void setDataSource(String dataSource) {
        playView.setVideoPath(dataSource);
    }

    @Override
    public long getDuration() {
        return playView.getDuration();
    }

    @Override
    public Point getVideoResolution() {
        return new Point(videoWidth, videoHeight);
    }
}
