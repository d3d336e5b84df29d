package com.milavan.wireless.sdk.router.extra;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SchemeFilterActivityTest {

    /** The link is built into a route and the screen closes; the first commit never starts the route. */
    @Test
    public void deepLinkScreenBuildsTheRouteAndFinishes() {
        Router.getInstance().init(new com.milavan.wireless.sdk.router.Config()
                .application(RuntimeEnvironment.getApplication()).schemeHost("tms", "bgx"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tms://bgx/bgx/orders?no=1"));
        SchemeFilterActivity screen = Robolectric.buildActivity(SchemeFilterActivity.class, link).create().get();

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
