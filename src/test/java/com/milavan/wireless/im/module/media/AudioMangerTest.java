package com.milavan.wireless.im.module.media;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.creator.AudioMessageContent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** AudioManger, the engine's media player: a voice message is fetched once into the cache, then played to its end; the next play uses the cached file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioMangerTest {

    private static void await(List<String> events, int count) throws Exception {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void voiceIsDownloadedOncePlayedAndMarkedFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        IMServiceEngine.getInstance().configure(app, "app", EnvType.DAILY);
        File served = new File(app.getCacheDir(), "served.m4a"); // the audio file server's copy
        Files.write(served.toPath(), "AAC".getBytes(StandardCharsets.UTF_8));
        AudioMessageContent voice = new AudioMessageContent(null, served.toURI().toString(), "m4a", 1);
        final List<String> events = new CopyOnWriteArrayList<String>();
        MediaPlayListener listener = new MediaPlayListener() {
            @Override public void onDownloading() { events.add("downloading"); }
            @Override public void onDownloadSuccess() { events.add("downloaded"); }
            @Override public void onStartPlaying() { events.add("start"); }
            @Override public void onStopPlaying() { events.add("stop"); }
            @Override public void onCompletePlay() { events.add("complete"); }
            @Override public void onFail(Throwable e) { events.add("fail"); }
        };

        IMServiceEngine.getInstance().getMediaPlayerModule().play(voice, listener);
        await(events, 3);
        assertEquals("[downloading, downloaded, start]", events.toString());
        assertEquals(4, voice.getStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[downloading, downloaded, start, stop, complete]", events.toString());
        assertEquals(5, voice.getStatus());

        events.clear();
        served.delete(); // the cached copy is played now
        IMServiceEngine.getInstance().getMediaPlayerModule().play(voice, listener);
        await(events, 2);
        assertEquals("[stop, start]", events.toString()); // the previous listener hears stop first; no download
    }
}
