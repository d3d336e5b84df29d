package com.milavan.recoder;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNRManagerTest {

    @Test
    public void broadcastLinesLandInTheDailyFileListedForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CNRManager manager = CNRManager.getInstance();
        manager.init(app);
        CNRecoder recoder = manager.newRecorder(app, "octans_data", CNRecoder.TYPE_DAY);

        CNRManager.write(app, 1, "a,1|");
        CNRManager.write(app, 1, "");
        CNRManager.write(app, 1, "b,2|");
        ShadowLooper.idleMainLooper();
        recoder.destory();

        String[] paths = CNUploader.getCachePaths(app, "octans_data");
        assertEquals(1, paths.length);
        String text = new String(Files.readAllBytes(new File(app.getCacheDir(), paths[0]).toPath()),
                StandardCharsets.UTF_8);
        assertEquals(true, text.startsWith("a,1|b,2|"));

        CNUploader.clearCache(app, "octans_data");
        assertNull(CNUploader.getCachePaths(app, "octans_data"));
    }
}
