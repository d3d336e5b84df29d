package com.milavan.lego.debugger.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.milavan.lego.debugger.R;
import com.milavan.sdk.practical.engine.nativewrapper.PraticalEngineNativeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loop page raises the flow's loop count, which the next page of the loop shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestActivitiesTest {

    @After
    public void tearDown() {
        PraticalEngineNativeHelper flow = new PraticalEngineNativeHelper(new Activity());
        flow.setGlobalData("loopCount", null);
        flow.setGlobalData("operCode", null);
    }

    private static String text(Activity page) {
        return ((TextView) page.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void loopPageButtonRaisesTheCountTheLoopShows() {
        TestActivity5 loop = Robolectric.buildActivity(TestActivity5.class).setup().get();
        assertEquals("this is page: TestActivity5\nloop count: 0 max count: 2", text(loop));

        loop.findViewById(R.id.btn).performClick();

        TestActivity4 next = Robolectric.buildActivity(TestActivity4.class).setup().get();
        assertEquals("this is page: TestActivity4\nloop count: 1 max count: 2", text(next));
    }
}
