package com.milavan.octopussdk;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.navigator.NavigatorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class OctopusTest {

    private static final String RULE = "{\"configs\":[{\"content_id\":\"hl1\","
            + "\"rule\":{\"enter_page\":\"scanPage\"},\"lifecycle\":{\"show_times\":\"1\"},"
            + "\"interact_ui\":{\"type\":\"Command\",\"content\":{\"action\":\"screenHighLight\",\"brightnessValue\":\"255\"}}}]}";

    private static float brightnessAfterOpening() throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        for (int i = 0; i < 100 && page.getWindow().getAttributes().screenBrightness != 1f; i++) {
            Thread.sleep(20);
        }
        return page.getWindow().getAttributes().screenBrightness;
    }

    /** HighLightAdapter, registered by LogicEventManager. */
    @Test
    public void pageRuleLightsTheScreenUpToItsShowTimes() throws Exception {
        Octopus.getInstance().init(RuntimeEnvironment.getApplication(), new OctopusConfig.OctopusBuilder().build());
        Octopus.getInstance().setConfigData("octopus_dynamic_rule", RULE);
        NavigatorAdapter navigator = EventManager.getInstance().getObservable(NavigatorAdapter.class);

        navigator.setKey("otherPage");
        assertEquals(-1f, brightnessAfterOpening(), 0f);

        navigator.setKey("scanPage");
        assertEquals(1f, brightnessAfterOpening(), 0f);
        assertEquals(-1f, brightnessAfterOpening(), 0f);
    }
}
