package com.milavan.sdk.config.center.biz.uploader;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDownloaderTest {

    @Test
    public void apkIsDownloadedIntoTheAppsOwnFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // no server answers here; the folder for the APK is made before the download starts
        assertTrue(ApkDownloader.getInstance().update(app, "http://localhost:1/app.apk", "BgxFile", "bgx_app.apk",
                false, null));
        for (int i = 0; i < 200 && ApkDownloader.getInstance().isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(new File(app.getExternalFilesDir(null), "BgxFile").isDirectory());
    }
}
