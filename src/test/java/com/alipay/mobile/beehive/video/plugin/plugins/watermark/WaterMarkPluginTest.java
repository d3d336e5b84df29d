package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;
import com.alipay.mobile.beevideo.R;
import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.Watermark;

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
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player view's watermark plug-in: the station logo, picture marks by screen mode and time, number lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterMarkPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<File> cached = new ArrayList<File>();

    /** The player view with its clock held by the test. */
    static class ClockedPlayer extends BeeVideoPlayerView {
        long position;

        ClockedPlayer(Context context) {
            super(context);
        }

        @Override
        public long getCurrentPosition() {
            return position;
        }
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
        for (File file : cached) {
            file.delete();
        }
    }

    @Test
    public void aLocalPlayShowsTheStationLogoOverTheVideo() throws Exception {
        File clip = folder.newFile("clip.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder().setVideoId(clip.getAbsolutePath());
        BeeVideoPlayerView player = new BeeVideoPlayerView(RuntimeEnvironment.getApplication());
        player.setPlayerConfig(builder.buildVideoConfig(), builder.buildUIConfig());
        WaterMarkView layer = (WaterMarkView) player.getUIPlugin("watermark").findViewById(R.id.rl_watermark);
        assertTrue(!layer.isShowing());

        player.play();
        idle();
        player.getUIPlugin("network_prompt").findViewById(R.id.tv_network_play).performClick();
        for (int i = 0; i < 500 && !layer.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }

        // a downloaded or local file has no stream address of the server: the logo marks it
        ImageView logo = (ImageView) layer.findViewById(R.id.water_mark);
        assertTrue(layer.isShowing());
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.play_water_mark, shadowOf(logo.getDrawable()).getCreatedFromResId());
        int full = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.watermark_width);
        assertEquals(full * 2 / 3, logo.getLayoutParams().width);
        player.release();
    }

    @Test
    public void theStationLogoShowsOnlyWhenThePlayHasNoUsableStreamAddress() {
        SdkVideoInfo online = info(reply(false));
        online.setFallbackSource("http://cdn.invalid/v.mp4");
        ImageView logo = logo(start(online));
        assertEquals(View.GONE, logo.getVisibility());

        // "none" is no address; an exclusive video takes the exclusive logo, full size in full screen
        SdkVideoInfo none = info(reply(true));
        none.setFallbackSource("none");
        ClockedPlayer player = player();
        player.switchFullScreen(true, false);
        idle();
        logo = logo(start(player, none));
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(R.drawable.exclusive_water_mark, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelSize(R.dimen.exclusive_watermark_width), logo.getLayoutParams().width);
    }

    @Test
    public void eachScreenModeShowsItsOwnPictureMark() {
        ClockedPlayer player = player();
        SdkVideoInfo info = info(reply(false, picture(3, 30, range(0, 0, 5)), picture(1, 40, range(0, 0, 5)),
                picture(2, 50, range(0, 0, 5))));
        ImageView mark = logo(start(player, info));
        assertEquals(dp(30), mark.getLayoutParams().width);

        player.setScreenDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.switchFullScreen(true, false);
        idle();
        assertEquals(dp(40), mark.getLayoutParams().width);

        player.switchFullScreen(false, false);
        idle();
        assertEquals(dp(30), mark.getLayoutParams().width);

        player.setScreenDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        player.switchFullScreen(true, false);
        idle();
        assertEquals(dp(50), mark.getLayoutParams().width);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void aMarkForAllModesWinsAndStaysThroughScreenChanges() {
        ClockedPlayer player = player();
        SdkVideoInfo info = info(reply(false, picture(0, 20, range(0, 0, 5)), picture(3, 30, range(0, 0, 5))));
        ImageView mark = logo(start(player, info));
        assertEquals(dp(20), mark.getLayoutParams().width);

        player.setScreenDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.switchFullScreen(true, false);
        idle();
        assertEquals(dp(20), mark.getLayoutParams().width);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void marksFollowTheirTimeRangesAndTheLaterOfOverlappingRangesPlacesThem() {
        ClockedPlayer player = player();
        Watermark licence = text(3, "licence 123", range(0, 1000, 5), range(3000, 1000, 5));
        Watermark number = text(2, "number 456", range(2000, 0, 7));
        SdkVideoInfo info = info(reply(false, licence, number));
        WaterMarkView layer = start(player, info);
        TextView licenceLine = (TextView) layer.findViewById(R.id.license_num);
        TextView numberLine = (TextView) layer.findViewById(R.id.youku_num);

        moveTo(player, info, 500);
        assertEquals(View.VISIBLE, licenceLine.getVisibility());
        assertEquals("licence 123", licenceLine.getText().toString());
        assertEquals(View.GONE, numberLine.getVisibility());

        moveTo(player, info, 1500);
        assertEquals(View.GONE, licenceLine.getVisibility());
        assertEquals(View.GONE, numberLine.getVisibility());

        moveTo(player, info, 3500);
        assertEquals(View.VISIBLE, licenceLine.getVisibility());
        assertEquals(View.VISIBLE, numberLine.getVisibility());
        assertEquals("number 456", numberLine.getText().toString());

        // a range of no duration lasts to the end
        moveTo(player, info, 60000);
        assertEquals(View.GONE, licenceLine.getVisibility());
        assertEquals(View.VISIBLE, numberLine.getVisibility());

        // where two ranges of a picture mark cover the moment, the later one places it
        ClockedPlayer other = player();
        other.position = 1500;
        SdkVideoInfo picture = info(reply(false, picture(3, 30, range(0, 5000, 10), range(1000, 1000, 20))));
        ImageView mark = logo(start(other, picture));
        assertEquals(dp(20), ((RelativeLayout.LayoutParams) mark.getLayoutParams()).leftMargin);
        other.position = 2500;
        moveTo(other, picture, 2500);
        assertEquals(View.VISIBLE, mark.getVisibility());
        other.position = 6000;
        moveTo(other, picture, 6000);
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void withoutNumberMarksTheDefaultNumberLineShowsForTheFirstFiveSeconds() {
        ClockedPlayer player = player();
        PlayVideoInfo request = new PlayVideoInfo();
        request.setVid("v42");
        SdkVideoInfo info = new SdkVideoInfo(request);
        info.applyVideoInfo(RuntimeEnvironment.getApplication(), reply(false));
        TextView numberLine = (TextView) start(player, info).findViewById(R.id.youku_num);

        moveTo(player, info, 1000);
        assertEquals(View.VISIBLE, numberLine.getVisibility());
        assertEquals("v42", numberLine.getText().toString());
        moveTo(player, info, 5000);
        assertEquals(View.GONE, numberLine.getVisibility());
    }

    private ClockedPlayer player() {
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder().setVideoId("v42");
        ClockedPlayer player = new ClockedPlayer(RuntimeEnvironment.getApplication());
        player.setPlayerConfig(builder.buildVideoConfig(), builder.buildUIConfig());
        return player;
    }

    private WaterMarkView start(SdkVideoInfo info) {
        return start(player(), info);
    }

    /** The player's own events of a play: the video info, then the first frame. */
    private WaterMarkView start(ClockedPlayer player, SdkVideoInfo info) {
        post(player, "beebus://playerinfo/get_video_info_success", info);
        post(player, "beebus://playerinfo/real_video_start", info);
        return (WaterMarkView) player.getUIPlugin("watermark").findViewById(R.id.rl_watermark);
    }

    private void moveTo(ClockedPlayer player, SdkVideoInfo info, long position) {
        player.position = position;
        post(player, "beebus://playerinfo/current_position_update", info);
    }

    private static void post(BeeVideoPlayerView player, String type, Object data) {
        PlayerEvent event = new PlayerEvent(type);
        event.data = data;
        player.getEventBus().postEvent(event);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView logo(WaterMarkView layer) {
        return (ImageView) layer.findViewById(R.id.water_mark);
    }

    private static SdkVideoInfo info(VideoInfo reply) {
        SdkVideoInfo info = new SdkVideoInfo();
        info.applyVideoInfo(RuntimeEnvironment.getApplication(), reply);
        return info;
    }

    private static VideoInfo reply(boolean exclusive, Watermark... marks) {
        VideoInfo reply = new VideoInfo();
        reply.setExclusive(exclusive);
        reply.setWatermarks(marks);
        return reply;
    }

    /** A picture mark on the window, its picture already in the plug-in's cache so none is fetched. */
    private Watermark picture(int displayMode, int width, DisplayDTOS... ranges) {
        Watermark mark = new Watermark();
        mark.rsType = 2;
        mark.displayMode = displayMode;
        mark.displayDTOS = ranges;
        for (DisplayDTOS range : ranges) {
            range.width = width;
            range.height = width / 2;
        }
        try {
            Field dir = WaterMarkPlugin.class.getDeclaredField("WATERMARK_DIR");
            dir.setAccessible(true);
            File file = new File((String) dir.get(null), "mark" + displayMode + ".png");
            file.getParentFile().mkdirs();
            file.createNewFile();
            cached.add(file);
            mark.rsUrl = file.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return mark;
    }

    private static Watermark text(int type, String text, DisplayDTOS... ranges) {
        Watermark mark = new Watermark();
        mark.rsType = 1;
        mark.type = type;
        mark.text = text;
        mark.displayDTOS = ranges;
        return mark;
    }

    private static DisplayDTOS range(int start, int duration, int posX) {
        DisplayDTOS range = new DisplayDTOS();
        range.start = start;
        range.duration = duration;
        range.posX = posX;
        range.posY = posX;
        return range;
    }

    private static int dp(int value) {
        return (int) (value * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }
}
