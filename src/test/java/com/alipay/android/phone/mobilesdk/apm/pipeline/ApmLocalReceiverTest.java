package com.alipay.android.phone.mobilesdk.apm.pipeline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmLocalReceiverTest {

    @Test
    public void foregroundAfterFreshInstallStartsRunnableAnalysisAndLeavingStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ApmLocalReceiver receiver = new ApmLocalReceiver();

        receiver.onReceive(app, new Intent("com.alipay.mobile.framework.brought_to_foreground"));
        assertTrue(AnalysedRunnableManager.isWorking());

        receiver.onReceive(app, new Intent("com.alipay.mobile.framework.USERLEAVEHINT"));
        assertFalse(AnalysedRunnableManager.isWorking());
    }
}
