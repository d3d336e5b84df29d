package com.ali.telescope.internal.plugins.anr;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ali.telescope.internal.plugins.anr.sharedpreferences.ContextImplProxy;
import com.ali.telescope.internal.plugins.anr.sharedpreferences.SharedPreferenceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Once the plug-in is created (twice here), the app's preferences pass through the hook and still work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ANRPluginTest {

    @Test
    public void preferencesOfTheAppAreWrappedAndKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("orders", Context.MODE_PRIVATE).edit().putInt("count", 3).commit();

        new ANRPlugin().onCreate(app, null, null);
        new ANRPlugin().onCreate(app, null, null);

        SharedPreferences prefs = app.getSharedPreferences("orders", Context.MODE_PRIVATE);
        assertTrue(prefs instanceof SharedPreferenceWrapper);
        assertTrue(app.getBaseContext() instanceof ContextImplProxy);
        assertEquals(3, prefs.getInt("count", 0));
        prefs.edit().putString("last", "M1").commit();
        assertEquals("M1", app.getSharedPreferences("orders", Context.MODE_PRIVATE).getString("last", null));
    }
}
