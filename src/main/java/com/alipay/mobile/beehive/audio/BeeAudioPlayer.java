/*
 * Adapts a MediaPlayerProxy to the IMediaPlayer interface for audio playback. Each call is logged
 * and forwarded to the proxy; isPlaying, getCurrentPosition and getDuration catch exceptions and
 * return false or 0. The listener setters wrap the caller's IMediaPlayer listener in an inner
 * wrapper that the proxy calls. The wrapper passes this BeeAudioPlayer instead of the proxy, so
 * callers only see the IMediaPlayer. seekTo also records whether the target lies at the start or
 * the end of the track, which isSeekToTheStart and isSeekToTheEnd report.
 */
package com.alipay.mobile.beehive.audio;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;

import com.alipay.mobile.beehive.audio.utils.BundleLogger;
import com.alipay.uplayer.MediaPlayerProxy;

public class BeeAudioPlayer implements IMediaPlayer {
    private BundleLogger mLogger = BundleLogger.getLogger("BeeAudioPlayer");

    /**
     * Unlike the other wrappers, this one implements the uplayer OnPreparedListener, which
     * receives the MediaPlayerProxy; a null inner listener makes the callback do nothing.
     */
    final class PreparedWrapper implements com.alipay.uplayer.OnPreparedListener {
        public PreparedWrapper(OnPreparedListener listener) {
            this.listener = listener;
        }

        public IMediaPlayer.OnPreparedListener listener;

        @Override
        public final void onPrepared(MediaPlayerProxy mp) {
            if (listener != null) {
                mLogger.d("onPrepared:###");
                listener.onPrepared(BeeAudioPlayer.this);
            }
        }
    }

    final class CompletionWrapper implements MediaPlayer.OnCompletionListener {
        public IMediaPlayer.OnCompletionListener listener;

        public CompletionWrapper(IMediaPlayer.OnCompletionListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                mLogger.d("onCompletion:###");
                listener.onCompletion(BeeAudioPlayer.this);
            }
        }
    }

    final class BufferingUpdateWrapper implements MediaPlayer.OnBufferingUpdateListener {
        public IMediaPlayer.OnBufferingUpdateListener listener;

        public BufferingUpdateWrapper(IMediaPlayer.OnBufferingUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (listener != null) {
                mLogger.d("onBufferingUpdate:### percent = " + percent);
                listener.onBufferingUpdate(BeeAudioPlayer.this, percent);
            }
        }
    }

    final class SeekCompleteWrapper implements MediaPlayer.OnSeekCompleteListener {
        public IMediaPlayer.OnSeekCompleteListener listener;

        public SeekCompleteWrapper(IMediaPlayer.OnSeekCompleteListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onSeekComplete(MediaPlayer mp) {
            if (listener != null) {
                mLogger.d("onSeekComplete:###");
                listener.onSeekComplete(BeeAudioPlayer.this);
            }
        }
    }

    final class ErrorWrapper implements MediaPlayer.OnErrorListener {
        public IMediaPlayer.OnErrorListener listener;

        public ErrorWrapper(IMediaPlayer.OnErrorListener listener) {
            this.listener = listener;
        }

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                mLogger.d("onError:### what = " + what + " extra = " + extra);
                // Code 3002 is logged and dropped without reaching the listener, and false is
                // returned. Every other code is forwarded, and the listener's result goes back to
                // the proxy; with no listener the result is also false.
                if (what == 3002) {
                    mLogger.w("Ignore error 3002, render related!");
                    return false;
                } else {
                    return listener.onError(BeeAudioPlayer.this, what, extra);
                }
            }
            return false;
        }
    }

    final class InfoWrapper implements MediaPlayer.OnInfoListener {
        public IMediaPlayer.OnInfoListener listener;

        public InfoWrapper(IMediaPlayer.OnInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public final boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                mLogger.d("onInfo:### what = " + what + " extra = " + extra);
                // Forwards each info event with its codes unchanged; false is returned when no
                // listener is set.
                return listener.onInfo(BeeAudioPlayer.this, what, extra);
            }
            return false;
        }
    }

    /**
     * Hold the current wrappers. Each setter call replaces its wrapper, and the field is null when
     * the caller passed null.
     */
    private MediaPlayer.OnBufferingUpdateListener mOuterBufferingUpdateListener = null;
    private MediaPlayer.OnCompletionListener mOuterCompletionListener = null;
    private MediaPlayer.OnErrorListener mOuterErrorListener = null;
    private MediaPlayer.OnInfoListener mOuterInfoListener = null;
    private com.alipay.uplayer.OnPreparedListener mOuterPreparedListener = null;
    private MediaPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;

    private String mSource;
    /**
     * Compared with whole milliseconds, so a difference below 0.5 can only be zero or negative,
     * which makes this an exact-or-beyond test.
     */
    private double THRESHOLD = 0.5;
    private MediaPlayerProxy mBaseAudioPlayer;
    private Bundle mExtra;
    private boolean isSeekToTheEnd;
    private boolean isSeekToTheStart;

    public BeeAudioPlayer() {
        // One proxy per player, created eagerly and used by every method; release does not
        // recreate it here.
        mBaseAudioPlayer = new MediaPlayerProxy();
    }

    @Override
    public void setDataSource(String src) {
        mLogger.d("setDataSource:### src = " + src);
        mSource = src;
        mBaseAudioPlayer.setDataSource(src);
        // Each call builds a new Surface on a fresh SurfaceTexture and hands it to the proxy, then
        // disables video rendering on it.
        mBaseAudioPlayer.setTextureViewSurface(new Surface(new SurfaceTexture(0)));
        mBaseAudioPlayer.setRenderVideo(false);
    }

    @Override
    public String getDataSource() {
        mLogger.d("getDataSource:###");
        return mSource;
    }

    @Override
    public void prepareAsync() {
        mLogger.d("prepareAsync:###");
        mBaseAudioPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mLogger.d("start:###");
        mBaseAudioPlayer.start();
    }

    @Override
    public void stop() {
        mLogger.d("stop:###");
        mBaseAudioPlayer.stop();
    }

    @Override
    public void pause() {
        mLogger.d("pause:###");
        mBaseAudioPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        mLogger.d("isPlaying:###");
        // Any exception from the proxy is logged and reported as not playing.
        try {
            return mBaseAudioPlayer.isPlaying();
        } catch (Exception e) {
            mLogger.w("isPlaying exception:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void seekTo(int msec) {
        mLogger.d("seekTo:### time = " + msec);
        mBaseAudioPlayer.seekTo(msec);
        // The flags are set after the seek is issued, using getDuration, which returns 0 if the
        // duration cannot be read. For example, duration 10000 and msec 10000 give 0 < 0.5, so end
        // is true; msec 9999 gives 1, so end is false. With duration 0, seekTo(0) sets both flags
        // to true.
        if (getDuration() - msec < THRESHOLD) {
            isSeekToTheEnd = true;
        } else {
            isSeekToTheEnd = false;
        }
        // Only msec of 0 or below counts as the start.
        if (msec < THRESHOLD) {
            isSeekToTheStart = true;
        } else {
            isSeekToTheStart = false;
        }
    }

    @Override
    public boolean isSeekToTheEnd() {
        mLogger.d("isSeekToTheEnd:###" + isSeekToTheEnd);
        return isSeekToTheEnd;
    }

    @Override
    public boolean isSeekToTheStart() {
        mLogger.d("isSeekToTheStart:###" + isSeekToTheStart);
        return isSeekToTheStart;
    }

    @Override
    public long getCurrentPosition() {
        mLogger.d("getCurrentPosition:###");
        try {
            return mBaseAudioPlayer.getCurrentPosition();
        } catch (Exception e) {
            mLogger.d("getCurrentPosition Exception:" + e.getMessage());
            return 0;
        }
    }

    @Override
    public long getDuration() {
        mLogger.d("getDuration:###");
        try {
            // The proxy's duration is cast to long; a failure yields 0, which also feeds the end
            // check in seekTo.
            return (long) mBaseAudioPlayer.getDuration();
        } catch (Exception e) {
            mLogger.w("GetDuration exception :" + e.getMessage());
            return 0;
        }
    }

    @Override
    public void release() {
        mLogger.d("release:###");
        mBaseAudioPlayer.release();
    }

    @Override
    public void reset() {
        mLogger.d("reset:###");
        mBaseAudioPlayer.reset();
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        // A null listener stores null and clears the callback on the proxy; otherwise a new
        // wrapper replaces any earlier one. The other five setters follow the same pattern.
        mOuterPreparedListener = listener == null ? null : new PreparedWrapper(listener);
        mBaseAudioPlayer.setOnPreparedListener(mOuterPreparedListener);
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOuterCompletionListener = listener == null ? null : new CompletionWrapper(listener);
        mBaseAudioPlayer.setOnCompletionListener(mOuterCompletionListener);
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOuterBufferingUpdateListener = listener == null ? null : new BufferingUpdateWrapper(listener);
        mBaseAudioPlayer.setOnBufferingUpdateListener(mOuterBufferingUpdateListener);
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOuterSeekCompleteListener = listener == null ? null : new SeekCompleteWrapper(listener);
        mBaseAudioPlayer.setOnSeekCompleteListener(mOuterSeekCompleteListener);
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOuterErrorListener = listener == null ? null : new ErrorWrapper(listener);
        mBaseAudioPlayer.setOnErrorListener(mOuterErrorListener);
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOuterInfoListener = listener == null ? null : new InfoWrapper(listener);
        mBaseAudioPlayer.setOnInfoListener(mOuterInfoListener);
    }

    @Override
    public void setExtra(Bundle extra) {
        // Stored only for getExtra; it is never handed to the proxy.
        mExtra = extra;
    }

    @Override
    public Bundle getExtra() {
        return mExtra;
    }

    @Override
    public void setLooping(boolean looping) {
        mLogger.d("setLooping:###" + looping);
        // Looping is delegated to the proxy's setIsLoopPlay, and no looping state is kept here.
        mBaseAudioPlayer.setIsLoopPlay(looping);
    }
}
