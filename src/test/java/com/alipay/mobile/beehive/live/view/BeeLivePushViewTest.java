package com.alipay.mobile.beehive.live.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeeLivePushViewTest {

    @Test
    public void aMutedPageWithTheCameraOffSetsUpOnBothBackEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (boolean rtc : new boolean[] {false, true}) {
            BeeLivePushView view = new BeeLivePushView(activity);
            view.setIsRRtcMode(rtc);
            LivePushConfig config = new LivePushConfig();
            config.enableCamera = false;
            config.muted = true;
            view.setLiveConfig(config);
            assertFalse(view.isPushing());
        }
    }

    @Test
    public void thePreviewOpensTheCameraThePageAsksFor() throws Exception {
        final List<CameraParams> opened = new ArrayList<>();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaVideoService.class.getName(), new MultimediaVideoService() {
                    @Override
                    public String buildUrl(String videoId, Bundle extra) {
                        return null;
                    }

                    @Override
                    public String getVideoPathById(String videoId) {
                        return null;
                    }

                    @Override
                    public SightCameraView createCameraView(Object owner, Context context, CameraParams params) {
                        opened.add(params);
                        return new SightCameraView(context);
                    }
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field front = CameraParams.class.getDeclaredField("defaultCameraFront");
        front.setAccessible(true);
        for (String position : new String[] {"back", "front"}) {
            LivePushConfig config = new LivePushConfig();
            config.devicePosition = position;
            new BeeLivePushView(activity).setLiveConfig(config);
        }
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(MultimediaVideoService.class.getName());
        assertEquals(2, opened.size());
        assertFalse(front.getBoolean(opened.get(0)));
        assertTrue(front.getBoolean(opened.get(1)));
    }
}
