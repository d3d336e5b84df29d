package com.milavan.cs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and hangs each indicator under the
 * host instead of in its tab widget; these shadows implement nothing, so the platform's TabHost and TabSpec
 * run as on a device (robolectric.properties names them for the tests and the start).
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }
}
