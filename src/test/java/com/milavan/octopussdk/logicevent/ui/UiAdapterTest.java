package com.milavan.octopussdk.logicevent.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.OctopusConfig;
import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.navigator.NavigatorAdapter;
import com.milavan.octopussdk.event.userinfo.UserInfoAdapter;
import com.milavan.octopussdk.uikit.carousel.CarouselActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page rule of type MaskLayer opens the full-screen carousel through UiAdapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiAdapterTest {

    private static final String RULE = "{\"configs\":[{\"content_id\":\"ml1\","
            + "\"rule\":{\"enter_page\":\"homePage\",\"cp_code\":[\"CP1\"]},\"lifecycle\":{\"show_times\":\"1\",\"interval\":\"1\",\"interval_unit\":\"day\"},"
            + "\"interact_ui\":{\"type\":\"MaskLayer\",\"content\":{\"appear_duration\":\"5\",\"items\":["
            + "{\"sub_id\":\"a\",\"img_url\":\"http://localhost/a.png\",\"forward_url\":\"cp://settings\"},"
            + "{\"sub_id\":\"no image\"}]}}}]}";

    private static Intent carouselAfterOpening(Application app) throws InterruptedException {
        Robolectric.buildActivity(Activity.class).create().get();
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void maskLayerOpensForTheRulesCpCodeAndPageUpToItsShowTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Octopus.getInstance().init(app, new OctopusConfig.OctopusBuilder().build());
        Octopus.getInstance().setConfigData("octopus_dynamic_rule", RULE);
        UserInfoAdapter user = EventManager.getInstance().getObservable(UserInfoAdapter.class);
        NavigatorAdapter navigator = EventManager.getInstance().getObservable(NavigatorAdapter.class);

        user.setUserInfo("CP2", "330100");
        navigator.setKey("homePage");
        assertNull(carouselAfterOpening(app));

        navigator.setKey("otherPage");
        assertNull(carouselAfterOpening(app));
        user.setUserInfo("CP1", "330100");

        navigator.setKey("homePage");
        Intent carousel = carouselAfterOpening(app);
        assertEquals(CarouselActivity.class.getName(), carousel.getComponent().getClassName());
        assertEquals(1, carousel.getParcelableArrayListExtra("carousel_model").size());
        assertEquals(5, carousel.getIntExtra("appear_duration", 0));
        assertNull(carouselAfterOpening(app));
    }
}
