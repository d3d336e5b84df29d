package com.milavan.sdk.common.weex.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.common.weex.base.WXContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXNavigatorTest {

    @Test
    public void bundleUrlOpensWeexContainerForResultWithItsQueryAsParameters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WXNavigator.navigation(activity, "https://cdn.example.org/app/orders.js?title=Orders&request_code=7");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(WXContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://cdn.example.org/app/orders.js", intent.getStringExtra("url"));
        assertEquals("Orders", intent.getStringExtra("title"));
    }
}
