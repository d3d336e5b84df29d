package com.alipay.mobile.beehive.live.view;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertFalse;

import com.alipay.mobile.beehive.live.config.LivePushConfig;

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
}
