package com.milavan.recoder;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNRManagerTest {

    @After
    public void tearDown() {
        CNRManager.manager = new CNRManager();
    }

    @Test
    public void broadcastLinesLandInTodaysFileWhichIsListedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CNRManager.getInstance().init(app);
        CNRManager.getInstance().newRecorder(app, "octans_data", CNRecoder.TYPE_DAY);

        for (int i = 1; i <= 6; i++) {
            CNRManager.write(app, 1, "p" + i + ";");
        }
        CNRManager.write(app, 1, "");
        shadowOf(Looper.getMainLooper()).idle();

        String[] files = CNUploader.getCachePaths(app, "octans_data");
        assertEquals(1, files.length);
        assertTrue(CNUploader.isTodayFile(files[0]));
        File file = new File(app.getCacheDir(), files[0]);
        // the sixth line flushes the buffered lines to the file
        assertEquals("p1;p2;p3;p4;p5;p6;", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        CNUploader.removeCache(app, "octans_data", files[0]);
        assertEquals(null, CNUploader.getCachePaths(app, "octans_data"));
    }
}
