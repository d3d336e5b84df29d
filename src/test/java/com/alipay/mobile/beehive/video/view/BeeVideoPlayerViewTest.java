package com.alipay.mobile.beehive.video.view;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;

import org.junit.After;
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
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The player view made from the builder's configs plays a local file and drives its plug-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeeVideoPlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void localPlayOnMobileDataWaitsForThePromptThenHidesThePlaceHolderAndFillsTheToolbar() throws Exception {
        File clip = folder.newFile("clip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder()
                .setVideoId(clip.getAbsolutePath())
                .setBusinessId("test")
                .setPlaceHolderDrawable(null, new ColorDrawable(0xff000000));
        BeeVideoPlayerView player = new BeeVideoPlayerView(RuntimeEnvironment.getApplication());
        player.setPlayerConfig(builder.buildVideoConfig(), builder.buildUIConfig());

        BaseUIPlugin placeHolder = player.getUIPlugin("place_holder");
        assertTrue(placeHolder.isShowing());

        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        // the test machine is on mobile data: the start waits behind the data-use prompt
        assertTrue(player.isControlShowing("network_prompt"));
        player.getUIPlugin("network_prompt").findViewById(R.id.tv_network_play).performClick();
        assertTrue(!player.isControlShowing("network_prompt"));
        for (int i = 0; i < 500 && (placeHolder.isShowing() || !player.isPlaying()); i++) {
            // the player's heartbeat reads the position as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }

        // playing: the first progress hides the placeholder, the toolbar knows the file's length
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, placeHolder.getVisibility());
        TextView time = (TextView) player.getUIPlugin("std_tool_bar").findViewById(R.id.tv_toolbar_time);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith("/00:04"));

        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!player.isPlaying());
        assertTrue(!player.isControlShowing("std_tool_bar"));
        player.release();
    }

    @Test
    public void aFileThePlayerCannotOpenShowsTheRetriableErrorPageWhenThereIsNoPlaceHolder() throws Exception {
        File clip = folder.newFile("broken.mp4");
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder().setVideoId(clip.getAbsolutePath());
        BeeVideoPlayerView player = new BeeVideoPlayerView(RuntimeEnvironment.getApplication());
        player.setPlayerConfig(builder.buildVideoConfig(), builder.buildUIConfig());
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        player.getUIPlugin("network_prompt").findViewById(R.id.tv_network_play).performClick();
        for (int i = 0; i < 300 && !player.isControlShowing("error_hint"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }

        assertTrue(player.isControlShowing("error_hint"));
        assertTrue(!player.isPlaying());
        BaseUIPlugin errorPage = player.getUIPlugin("error_hint");
        assertEquals(View.VISIBLE, errorPage.findViewById(R.id.tv_error_retry).getVisibility());
        player.release();
    }
}
