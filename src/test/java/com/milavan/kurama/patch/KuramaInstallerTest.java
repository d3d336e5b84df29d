package com.milavan.kurama.patch;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class KuramaInstallerTest {

    @Test
    public void patchIsCopiedInPlaceButAnUnsignedJarIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getFilesDir(), "download.jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(source))) {
            jar.putNextEntry(new ZipEntry("classes.dex"));
            jar.write(new byte[]{1, 2, 3});
            jar.closeEntry();
        }

        assertTrue(KuramaInstaller.setupPatch(app, source.getAbsolutePath(), "sdkA"));
        assertFalse(source.exists());
        File installed = new File(app.getCacheDir(), "kurama/sdkA/patch_dex_signed.jar");
        assertTrue(installed.exists());

        assertFalse(new PatchSecurityCheck(app).verifyPatchSignature(installed));
        KuramaInstaller.loadPatch(app, "sdkA");
        assertFalse(new File(app.getCacheDir(), "Kurama").exists());

        assertTrue(KuramaInstaller.cleanPatch(app, "sdkA"));
        assertFalse(KuramaInstaller.cleanPatch(app, "sdkA"));
        assertFalse(KuramaInstaller.setupPatch(app, source.getAbsolutePath(), "sdkA"));
    }
}
