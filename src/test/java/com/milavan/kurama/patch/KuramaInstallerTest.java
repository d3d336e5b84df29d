package com.milavan.kurama.patch;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KuramaInstallerTest {

    private static File unsignedJar(File dir) throws Exception {
        File jar = new File(dir, "download.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("classes.dex"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return jar;
    }

    @Test
    public void patchIsMovedIntoTheSdkFolderButAnUnsignedOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = unsignedJar(app.getFilesDir());
        assertTrue(KuramaInstaller.setupPatch(app, source.getPath(), "cabinet"));
        File installed = new File(app.getCacheDir(), "kurama/cabinet/patch_dex_signed.jar");
        assertTrue(installed.exists());
        assertFalse(source.exists());
        assertFalse(KuramaInstaller.setupPatch(app, source.getPath(), "cabinet"));

        assertFalse(new PatchSecurityCheck(app).verifyPatchSignature(installed));
    }
}
