package com.milavan.wireless.im.module.download;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.storage.IFileStorageModule;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private static void await(List<String> states, int count) throws Exception {
        for (int i = 0; i < 50 && states.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void voiceFileIsFetchedOnceAndAMissingSourceFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMServiceEngine.getInstance().configure(app, "app", EnvType.DAILY);
        File cache = app.getCacheDir();
        File source = new File(cache, "voice.amr");
        Files.write(source.toPath(), "AMR-DATA".getBytes(StandardCharsets.UTF_8));
        File target = new File(cache, "local.amr");

        IDownloader downloader = IMServiceEngine.getInstance().getFileDownloadModule();
        final List<String> states = new CopyOnWriteArrayList<>();
        downloader.addListener(new StatusChangeListener() {
            @Override
            public void onStatusChanged(String newStatus) {
                states.add(newStatus);
            }
        });
        downloader.startDownloadFile(cache.getPath(), target.getPath(), source.toURI().toString());
        await(states, 1);
        assertEquals("[SUCCEED]", states.toString());
        assertEquals("AMR-DATA", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        downloader.startDownloadFile(cache.getPath(), new File(cache, "other.amr").getPath(), new File(cache, "none.amr").toURI().toString());
        await(states, 2);
        assertEquals("FAILED", states.get(1));
        assertFalse(new File(cache, "other.amr").exists());
    }

    @Test
    public void aFileAlreadyThereDoesNotBlockTheNextDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMServiceEngine.getInstance().configure(app, "app", EnvType.DAILY);
        File cache = app.getCacheDir();
        File source = new File(cache, "voice2.amr");
        Files.write(source.toPath(), "AMR-2".getBytes(StandardCharsets.UTF_8));
        IDownloader downloader = IMServiceEngine.getInstance().getFileDownloadModule();
        final List<String> states = new CopyOnWriteArrayList<>();
        downloader.addListener(new StatusChangeListener() {
            @Override
            public void onStatusChanged(String newStatus) {
                states.add(newStatus);
            }
        });
        downloader.startDownloadFile(cache.getPath(), source.getPath(), source.toURI().toString());
        await(states, 1);
        File target = new File(cache, "local2.amr");
        downloader.startDownloadFile(cache.getPath(), target.getPath(), source.toURI().toString());
        await(states, 2);
        assertEquals("[SUCCEED, SUCCEED]", states.toString());
        assertTrue(target.exists());
    }

    @Test
    public void storageSavesChecksAndDeletesLocalFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMServiceEngine.getInstance().configure(app, "app", EnvType.DAILY);
        IFileStorageModule storage = IMServiceEngine.getInstance().getFileStorageModule();
        String dir = app.getFilesDir().getPath() + "/im/audio/";
        assertTrue(storage.saveFile(new ByteArrayInputStream(new byte[]{1, 2, 3}), dir, "a.aac"));
        assertTrue(storage.exists(dir + "a.aac"));
        assertEquals(3, new File(dir + "a.aac").length());
        assertFalse(storage.saveFile(null, dir, "b.aac"));

        assertTrue(storage.deleteFile(dir));
        assertFalse(storage.exists(dir + "a.aac"));
        assertFalse(storage.deleteFile(dir));
    }
}
