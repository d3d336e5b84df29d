package com.alipay.mobile.nebulauc.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alipay.mobile.nebulaucsdk.UcSdkConstants;

import com.uc.webview.export.internal.setup.UCSetupException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Setting up the third-party web kernel needs its packed library among the app's native libraries;
 * with it, the kernel's failure reaches the caller, and a failed set-up may be tried again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultUcSdkSetupProviderImplTest {
    @After
    public void tearDown() {
        // the provider keeps its unpacked/set-up flags across instances
        new DefaultUcSdkSetupProviderImpl().onWebViewCreateException(null);
    }

    @Test
    public void kernelSetUpFailureReachesTheCallbackEachTime() throws Exception {
        final List<Throwable> failures = new ArrayList<>();
        UcSdkSetupProvider.UcSdkSetupCallback callback = new UcSdkSetupProvider.UcSdkSetupCallback() {
            @Override
            public void onFailed(Throwable throwable, String msg) {
                assertEquals("init failed", msg);
                failures.add(throwable);
            }

            @Override
            public void onSuccess(String msg) {
                throw new AssertionError("the kernel is not in this build: " + msg);
            }
        };
        DefaultUcSdkSetupProviderImpl provider = new DefaultUcSdkSetupProviderImpl();
        ApplicationInfo appInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
        File libDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nativelib");
        assertTrue(libDir.mkdirs() || libDir.isDirectory());
        appInfo.nativeLibraryDir = libDir.getPath();
        try {
            provider.init(false, new Bundle(), callback);
            fail("no packed kernel library");
        } catch (IllegalStateException expected) {
            assertEquals("zip path empty.", expected.getMessage());
        }
        assertTrue(failures.isEmpty());

        assertTrue(new File(libDir, UcSdkConstants.SO_NAME).createNewFile());
        assertTrue(provider.init(false, new Bundle(), callback));
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof UCSetupException);

        provider.init(false, new Bundle(), callback);
        assertEquals(2, failures.size());
    }
}
