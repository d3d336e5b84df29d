package com.milavan.wireless.im.module.media;

import android.app.Application;
import android.media.MediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** AndroidMediaRecorder: settings reach the platform recorder, and its callbacks reach the listener set after reset(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidMediaRecorderTest {

    @Test
    public void platformCallbacksReachOnlyListenersSetAfterReset() throws Exception {
        final AndroidMediaRecorder recorder = new AndroidMediaRecorder();
        final List<String> heard = new ArrayList<String>();
        IMediaRecorder.OnErrorListener early = new IMediaRecorder.OnErrorListener() {
            @Override
            public void onError(IMediaRecorder mr, int what, int extra) {
                heard.add("early");
            }
        };
        recorder.setOnErrorListener(early);
        recorder.reset(); // clears the caller's listeners and attaches the platform ones
        recorder.setOnErrorListener(new IMediaRecorder.OnErrorListener() {
            @Override
            public void onError(IMediaRecorder mr, int what, int extra) {
                assertSame(recorder, mr);
                heard.add("error " + what + "/" + extra);
            }
        });
        recorder.setOnInfoListener(new IMediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(IMediaRecorder mr, int what, int extra) {
                heard.add("info " + what);
            }
        });
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile("/tmp/voice.m4a");
        recorder.prepare();
        recorder.start();

        MediaRecorder platform = ReflectionHelpers.getField(recorder, "mMediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(platform);
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals("/tmp/voice.m4a", shadow.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        shadow.getErrorListener().onError(platform, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 7);
        shadow.getInfoListener().onInfo(platform, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);

        assertEquals("[error 1/7, info 800]", heard.toString());
    }
}
