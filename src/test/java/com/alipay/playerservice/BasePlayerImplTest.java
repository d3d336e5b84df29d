package com.alipay.playerservice;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.playerservice.listeners.SimplePlayerEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Online play by video id, through the beehive view that makes and drives the player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePlayerImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void videoIdPlayReportsTheFailedVideoInfoRequestToTheErrorListener() {
        YoukuVideoPlayView view = new YoukuVideoPlayView(RuntimeEnvironment.getApplication());
        final List<Object[]> errors = new ArrayList<Object[]>();
        view.setOnErrorListener(new YoukuVideoPlayView.OnPlayErrorListener() {
            @Override
            public void onError(int errorCode, String errorMessage, Bundle extra, boolean fromUps) {
                errors.add(new Object[] {errorCode, errorMessage, extra, fromUps});
            }
        });
        Bundle params = new Bundle();
        params.putString("videoId", "XNDU2Nzg5MDEy");
        params.putString("ups_ip", "127.0.0.1");
        view.setVideoParams(params);
        view.setConfigParams(params);
        view.start(0);
        shadowOf(Looper.getMainLooper()).idle();

        // the connection failure is mapped to an error from the video-info stage, with its message
        assertEquals(1, errors.size());
        Object[] error = errors.get(0);
        assertEquals(-1, error[0]);
        assertNotNull(error[1]);
        assertTrue((Boolean) error[3]);
        view.release();
    }

    @Test
    public void localUrlPlayIsPreparedByTheMediaPlayerThenPausesStopsAndReleases() throws Exception {
        File clip = folder.newFile("clip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        YoukuVideoPlayView view = new YoukuVideoPlayView(RuntimeEnvironment.getApplication());
        final List<Bundle> prepared = new ArrayList<Bundle>();
        view.setOnPreparedListener(new YoukuVideoPlayView.OnPreparedListener() {
            @Override
            public void onPrepared(Bundle extra) {
                prepared.add(extra);
            }
        });
        Bundle params = new Bundle();
        params.putString("videoId", clip.getAbsolutePath());
        params.putBoolean("isDirectly", true);
        params.putString("directlyUrl", clip.getAbsolutePath());
        view.setVideoParams(params);
        view.setConfigParams(params);
        view.start(0);
        for (int i = 0; i < 500 && prepared.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // no video-info request: the file goes straight to the media player, which reports its length
        assertEquals(1, prepared.size());
        assertEquals(4000L, prepared.get(0).getLong("duration"));
        assertTrue(view.isPlaying());
        final StringBuilder events = new StringBuilder();
        Field player = YoukuVideoPlayView.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        ((BasePlayerImpl) player.get(view)).addPlayEventListener(new SimplePlayerEventListener() {
            @Override public void onPlayerPaused() { events.append("paused;"); }
            @Override public void onPlayerResumed() { events.append("resumed;"); }
        });
        view.pause();
        assertFalse(view.isPlaying());
        view.resume();
        assertTrue(view.isPlaying());
        // listeners hear the pause, then the resume
        assertEquals("paused;resumed;", events.toString());
        view.stop();
        assertFalse(view.isPlaying());
        view.release();
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void aVideoInfoFailureArrivingAfterStopIsDropped() {
        YoukuVideoPlayView view = new YoukuVideoPlayView(RuntimeEnvironment.getApplication());
        final List<Integer> errors = new ArrayList<Integer>();
        view.setOnErrorListener(new YoukuVideoPlayView.OnPlayErrorListener() {
            @Override
            public void onError(int errorCode, String errorMessage, Bundle extra, boolean fromUps) {
                errors.add(errorCode);
            }
        });
        Bundle params = new Bundle();
        params.putString("videoId", "XNDU2Nzg5MDEy");
        params.putString("ups_ip", "127.0.0.1");
        view.setVideoParams(params);
        view.setConfigParams(params);
        view.start(0);
        view.stop();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(errors.isEmpty());
        view.release();
    }
}
