package com.alipay.mobile.nebulax.inside;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import com.alipay.mobile.quinox.utils.ContextHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TinyInitTest {

    @After
    public void forgetApplication() {
        // setup holds this test's Application globally; later tests run with their own
        ContextHolder.setContext(null);
    }

    @Test
    public void setupInitialisesContainerMarksPrivacyAgreedAndTellsCaller() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("nebulamng_bundleid", "com.milavan.tiny");
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        final AtomicInteger postInits = new AtomicInteger();

        new TinyInit(app)
                .setChannelId("test")
                .setOnInitListener(new TinyInit.OnInitListener() {
                    @Override
                    public void postInit() {
                        postInits.incrementAndGet();
                    }
                })
                .setup();

        assertEquals(1, postInits.get());
        assertTrue(app.getSharedPreferences("mpaas_privacy", Context.MODE_PRIVATE).getBoolean("agreed", false));
    }
}
