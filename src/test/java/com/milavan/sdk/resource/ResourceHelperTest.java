package com.milavan.sdk.resource;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceHelperTest {

    /** The config centre's cache of remote entries, package-private in its own package. */
    private static final String HELPER = "com.milavan.sdk.config.center.ConfigCenterHelper";

    @After
    public void tearDown() throws Exception {
        ResourceHelper.getInstance().destroy();
        for (Class<?> type : new Class<?>[]{ResourceHelper.class, Class.forName(HELPER)}) {
            Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void configuredResourceIsDownloadedOnlyWhenItsVersionIsNew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field f = Class.forName(HELPER).getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ConfigCenter.updateRemoteConfigMaps(app, Collections.singletonMap("resource-allocation",
                new ConfigModel().setHandle_name("resource-allocation").setPage_url("https://cdn.example.invalid/res/v3.zip")));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ResourceHelper.SP_RESOURCE_VERSION_KEY, "v3.zip").commit();
        ResourceHelper.getInstance().init(app);
        assertEquals(0, downloads.getRequestCount());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ResourceHelper.SP_RESOURCE_VERSION_KEY, "v2.zip").commit();
        ResourceHelper.getInstance().init(app);
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Uri.parse("https://cdn.example.invalid/res/v3.zip"), shadowOf(downloads.getRequest(0)).getUri());
    }
}
