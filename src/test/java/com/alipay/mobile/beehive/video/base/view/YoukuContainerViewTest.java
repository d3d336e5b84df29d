package com.alipay.mobile.beehive.video.base.view;

import android.app.Application;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's video surface: sized from the video and the space it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoukuContainerViewTest {

    private static final YoukuContainerView.IYKSurfaceListener PLAYER = new YoukuContainerView.IYKSurfaceListener() {
        @Override
        public void setPlayerSurface(Surface surface, int width, int height) {
        }
    };

    private static int[] layOut(boolean fill, int videoW, int videoH, int viewW, int viewH) {
        YoukuContainerView container = new YoukuContainerView(RuntimeEnvironment.getApplication());
        if (fill) {
            container.setCenterCropped();
        }
        TextureView surface = container.createTextureView(PLAYER);
        assertSame(surface, container.createTextureView(PLAYER));
        container.setVideoSize(videoW, videoH);
        container.measure(View.MeasureSpec.makeMeasureSpec(viewW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(viewH, View.MeasureSpec.EXACTLY));
        return new int[]{surface.getMeasuredWidth(), surface.getMeasuredHeight()};
    }

    private static void assertSize(int w, int h, int[] size) {
        assertEquals(w + "x" + h, size[0] + "x" + size[1]);
    }

    @Test
    public void videoIsFittedInsideByDefaultAndCoversTheViewWhenCropped() {
        // landscape video on a portrait screen: full width, height rounded up to even
        assertSize(1080, 608, layOut(false, 1920, 1080, 1080, 1920));
        assertSize(608, 1080, layOut(false, 720, 1280, 1080, 1080));
        // ratios within 1 % take the view's size
        assertSize(1920, 1080, layOut(false, 1281, 720, 1920, 1080));
        // cropped: scaled up until the short side fills the view
        assertSize(3416, 1920, layOut(true, 1920, 1080, 1080, 1920));
        // no video size yet: nothing to show
        assertSize(0, 0, layOut(false, 0, 0, 1080, 1920));
    }
}
