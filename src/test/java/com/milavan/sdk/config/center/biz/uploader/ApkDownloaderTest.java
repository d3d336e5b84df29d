package com.milavan.sdk.config.center.biz.uploader;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void downloadProgressIsToldOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        ApkDownloader.ApkDownloadListener listener = new ApkDownloader.ApkDownloadListener() {
            public void onDownloadStart() { }
            public void onDownloadPause() { }
            public void onDownloadProgress(int progress) { onMainThread.add(Looper.myLooper() == Looper.getMainLooper()); }
            public void onDownloadFinish() { }
        };
        System.setProperty("java.protocol.handler.pkgs", "com.milavan.sdk.config.center.biz.uploader");

        assertTrue(ApkDownloader.getInstance().update(app, "apkfeed://server/20000", "BgxFile", "bgx_app.apk",
                false, new WeakReference<>(listener)));
        for (int i = 0; i < 400 && ApkDownloader.getInstance().isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertFalse(onMainThread.isEmpty());
        assertFalse(onMainThread.toString(), onMainThread.contains(false));
    }
}
