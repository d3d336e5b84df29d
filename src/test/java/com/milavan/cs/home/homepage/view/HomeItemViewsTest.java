package com.milavan.cs.home.homepage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.top.TestGateway;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older home page's tool item. */
@RunWith(RobolectricTestRunner.class)
public class HomeItemViewsTest {

    private TestGateway services;

    @After
    public void tearDown() throws Exception {
        services.close();
        Phoenix.apply(new HashMap<String, Target>());
    }

    @Test
    public void toolShowsItsNameAndOpensItsPageOnTap() throws Exception {
        // the click is tracked with the signed-in account: the config and account services the app registers at start
        services = new TestGateway(RuntimeEnvironment.getApplication());
        Phoenix.apply("{\"cn://tool/scan\": \"cp://weex/scan\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeToolItemView tool = new HomeToolItemView(activity);
        tool.setData(new HomeToolItemView.HomeToolItemViewData("cn://tool/scan", "no-such-icon.png", "扫一扫", "scan"));
        assertEquals("扫一扫", ((TextView) tool.findViewById(R.id.name)).getText().toString());
        tool.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("cp://weex/scan", opened.getDataString());
    }
}
