package com.alipay.mobile.beehive.photo.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.photo.data.VideoEditInfo;
import com.alipay.mobile.beehive.photo.view.video.FilterSelectView;
import com.alipay.mobile.beehive.photo.view.video.VideoCutWrapView;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beephoto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The video trim and filter screen, opened on a local video the way the photo flow hands it over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPreviewEditActivityWithFilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensOnALocalVideoAndReportsAFailedCut() throws Exception {
        File video = folder.newFile("clip.mp4");
        VideoEditInfo info = new VideoEditInfo();
        info.path = video.getAbsolutePath();
        info.videoDuration = 5000;
        Intent intent = new Intent().setClassName("com.milavan.cs", VideoPreviewEditActivityWithFilter.class.getName())
                .putExtra("KEY_EXTRA_VIDEO_INFO", info)
                .putExtra("KEY_EXTRA_TIME_LIMIT", 3000);
        ActivityController<VideoPreviewEditActivityWithFilter> controller =
                Robolectric.buildActivity(VideoPreviewEditActivityWithFilter.class, intent).setup();
        VideoPreviewEditActivityWithFilter screen = controller.get();
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.video_play_view) instanceof YoukuVideoPlayView);
        // the filter panel shows first, with the filters to choose from
        assertEquals(0, screen.findViewById(R.id.cv_filter_select_view).getVisibility());
        assertTrue(((FilterSelectView) screen.findViewById(R.id.cv_filter_select_view)).getChildCount() > 1);
        // the cut panel replaces it
        screen.findViewById(R.id.ll_cut_title).performClick();
        assertEquals(0, screen.findViewById(R.id.video_cut_view).getVisibility());
        assertTrue(((LinearLayout) ((VideoCutWrapView) screen.findViewById(R.id.video_cut_view)).getChildAt(0))
                .getChildCount() > 0);

        // done cuts the video; the media SDK's editor is absent, so the cut fails and the screen stays
        screen.findViewById(R.id.bt_finish).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("失败"));
        assertFalse(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void closesWithoutAVideo() {
        Intent intent = new Intent().setClassName("com.milavan.cs", VideoPreviewEditActivityWithFilter.class.getName());
        VideoPreviewEditActivityWithFilter screen =
                Robolectric.buildActivity(VideoPreviewEditActivityWithFilter.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
