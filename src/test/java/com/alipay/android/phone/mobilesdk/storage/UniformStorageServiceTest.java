package com.alipay.android.phone.mobilesdk.storage;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class UniformStorageServiceTest {

    @Test
    public void taggedStreamsAndPreferencesAreHandedOutOnlyWithABizType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(UniformStorageService.getSharedPreferences(app, "store", "biz"),
                UniformStorageService.getSharedPreferences(app, "store", "other"));
        assertNull(UniformStorageService.getSharedPreferences(app, "store", ""));

        String path = new File(app.getFilesDir(), "u.bin").getAbsolutePath();
        try (OutputStream out = UniformStorageService.getFileOutputStreamWithPath(path, "biz")) {
            out.write(new byte[]{4, 2});
        }
        try (InputStream in = UniformStorageService.getFileInputStreamWithPath(path, "biz")) {
            assertEquals(4, in.read());
            assertEquals(2, in.read());
        }
        assertNull(UniformStorageService.getFileInputStreamWithPath(path, null));
        assertNull(UniformStorageService.getFileInputStreamWithPath(path + ".missing", "biz"));
    }
}
