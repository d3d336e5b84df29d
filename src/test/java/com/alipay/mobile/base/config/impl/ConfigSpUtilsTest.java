package com.alipay.mobile.base.config.impl;

import android.app.Application;
import android.content.SharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ConfigSpUtilsTest {

    @Test
    public void configStoreIsSharedByReleaseAndRcDevTestBuildsOfOneProduct() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences release = ConfigSpUtils.getSharedPreferencesByProductId(app, "MILA-ANDROID", "config");
        release.edit().putString("h5_switch", "on").commit();

        assertEquals("on", ConfigSpUtils.getSharedPreferencesByProductId(app, "mila-android-rc", "config").getString("h5_switch", null));
        assertEquals("on", ConfigSpUtils.getSharedPreferencesByProductId(app, "MILA-ANDROID-DEV", "config").getString("h5_switch", null));
        assertEquals("on", app.getSharedPreferences("mila-android_config", 0).getString("h5_switch", null));
        // another product and no product keep their own stores
        assertNull(ConfigSpUtils.getSharedPreferencesByProductId(app, "OTHER-ANDROID", "config").getString("h5_switch", null));
        assertNull(ConfigSpUtils.getSharedPreferencesByProductId(app, null, "config").getString("h5_switch", null));
        assertNull(ConfigSpUtils.getSharedPreferencesByProductId(null, "MILA-ANDROID", "config"));

        assertTrue(ConfigSpUtils.isEqualProductId("mila", "MILA-ANDROID-RC"));
        assertFalse(ConfigSpUtils.isEqualProductId("mila", "OTHER-ANDROID"));
    }
}
