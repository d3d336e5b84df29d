package com.milavan.wireless.im.module.media;

import android.hardware.Camera;
import android.view.Surface;

import java.io.IOException;

/**
 * A media recorder with the calls of android.media.MediaRecorder; its error and info callbacks
 * name this recorder instead of the platform one.
 */
public interface IMediaRecorder {

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setCamera(Camera c);

    void reset();

    void prepare() throws IOException;

    void start();

    void stop() throws IllegalStateException;

    void release();

    Surface getSurface();

    void setPreviewDisplay(Surface sv);

    void setAudioSource(int audioSource);

    void setVideoSource(int videoSource);

    void setAudioEncoder(int audioEncoder);

    void setVideoEncoder(int videoEncoder);

    void setOrientationHint(int degrees);

    void setOutputFormat(int outputFormat);

    void setOutputFile(String path);

    void setMaxFileSize(long maxFileSizeBytes) throws IllegalArgumentException;

    void setVideoSize(int width, int height);

    void setVideoFrameRate(int fps) throws IllegalStateException;

    void setVideoEncodingBitRate(int bitRate);

    void setAudioChannels(int channels);

    void setAudioSamplingRate(int samplingRate);

    void setAudioEncodingBitRate(int bitRate);

    interface OnErrorListener {
        void onError(IMediaRecorder mr, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IMediaRecorder mr, int what, int extra);
    }
}
