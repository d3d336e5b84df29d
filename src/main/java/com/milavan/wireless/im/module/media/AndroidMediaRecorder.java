/*
 * Adapts the platform MediaRecorder to IMediaRecorder, passing each configuration and lifecycle
 * call straight to one wrapped recorder. Platform error and info callbacks go through an adapter
 * that forwards them to the listeners held by AbstractMediaRecorder. Platform callbacks reach
 * those listeners once reset() or release() has attached the adapter.
 */
package com.milavan.wireless.im.module.media;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AndroidMediaRecorder extends AbstractMediaRecorder {

    /**
     * Created once in the constructor and never replaced, including after release().
     */
    private android.media.MediaRecorder mMediaRecorder;
    private RecorderListenerHolder mListenerAdapter;

    public AndroidMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
        mListenerAdapter = new RecorderListenerHolder(this);
    }


    @Override
    public void setCamera(Camera c) {
        mMediaRecorder.setCamera(c);
    }

    @Override
    public void reset() {
        mMediaRecorder.reset();
        // Listeners set before reset() are cleared, so callers must set them again afterwards; the
        // adapter is then attached to the platform recorder.
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void prepare() throws IOException {
        mMediaRecorder.prepare();
    }

    @Override
    public void start() {
        mMediaRecorder.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // The platform stop throws IllegalStateException when called before start(), and this
        // declaration passes it on.
        mMediaRecorder.stop();
    }

    @Override
    public void release() {
        mMediaRecorder.release();
        // As with reset(), listeners are cleared and the adapter is attached again on the released
        // recorder.
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public Surface getSurface() {
        return mMediaRecorder.getSurface();
    }

    @Override
    public void setPreviewDisplay(Surface sv) {
        mMediaRecorder.setPreviewDisplay(sv);
    }

    @Override
    public void setAudioSource(int audioSource) {
        mMediaRecorder.setAudioSource(audioSource);
    }

    @Override
    public void setVideoSource(int videoSource) {
        mMediaRecorder.setVideoSource(videoSource);
    }

    @Override
    public void setAudioEncoder(int audio_encoder) {
        mMediaRecorder.setAudioEncoder(audio_encoder);
    }

    @Override
    public void setVideoEncoder(int videoEncoder) {
        mMediaRecorder.setVideoEncoder(videoEncoder);
    }

    @Override
    public void setOrientationHint(int degrees) {
        mMediaRecorder.setOrientationHint(degrees);
    }

    @Override
    public void setOutputFormat(int output_format) {
        mMediaRecorder.setOutputFormat(output_format);
    }

    @Override
    public void setOutputFile(String path) {
        mMediaRecorder.setOutputFile(path);
    }

    @Override
    public void setMaxFileSize(long max_filesize_bytes) throws IllegalArgumentException {
        mMediaRecorder.setMaxFileSize(max_filesize_bytes);
    }

    @Override
    public void setVideoSize(int width, int height) {
        mMediaRecorder.setVideoSize(width,height);
    }

    @Override
    public void setVideoFrameRate(int fps) throws IllegalStateException {
        mMediaRecorder.setVideoFrameRate(fps);
    }

    @Override
    public void setVideoEncodingBitRate(int bitRate) {
        mMediaRecorder.setVideoEncodingBitRate(bitRate);
    }

    @Override
    public void setAudioChannels(int channels) {
        mMediaRecorder.setAudioChannels(channels);
    }

    @Override
    public void setAudioSamplingRate(int samplingRate) {
        mMediaRecorder.setAudioSamplingRate(samplingRate);
    }

    @Override
    public void setAudioEncodingBitRate(int audio_bitrate) {
        mMediaRecorder.setAudioEncodingBitRate(audio_bitrate);
    }


    /**
     * The same adapter object serves both callback types.
     */
    private void attachInternalListeners(){
        mMediaRecorder.setOnErrorListener(mListenerAdapter);
        mMediaRecorder.setOnInfoListener(mListenerAdapter);
    }

    /**
     * As an inner class it already reaches the outer recorder; the weak reference only gates
     * forwarding on whether the instance it was given is still reachable.
     */
    private class RecorderListenerHolder implements android.media.MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
        public WeakReference<AndroidMediaRecorder> mWeakMediaRecorder;

        public RecorderListenerHolder(AndroidMediaRecorder weakInstance){
            mWeakMediaRecorder = new WeakReference<>(weakInstance);
        }

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            AndroidMediaRecorder instance = mWeakMediaRecorder.get();
            if(instance != null){
                // Only the codes are passed on, and listeners get this wrapper as the source
                // instead of the platform recorder.
                AndroidMediaRecorder.this.notifyOnError(what,extra);
            }
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            AndroidMediaRecorder instance = mWeakMediaRecorder.get();
            if(instance != null){
                AndroidMediaRecorder.this.notifyOnInfo(what,extra);
            }
        }
    }

}
