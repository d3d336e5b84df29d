package com.milavan.cs.home.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.milavan.bgx.mtop.SentRequests;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Shares the app-start sandbox of StartUpTasksTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class PrivacyHelperTest {

    private final boolean bgx = Switcher.BGX;
    private SentRequests sent;

    @After
    public void tearDown() {
        if (sent != null) {
            sent.close();
        }
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    @Test
    public void onePolicyCheckPerHelperIsSentWithTheSession() throws Exception {
        CsApp app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.LOGIN_SDK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        sent = new SentRequests();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        PrivacyHelper helper = new PrivacyHelper();
        helper.checkPrivacy(screen);
        helper.checkPrivacy(screen);
        assertEquals(1, sent.count("mtop.milavan.cboss.cnaccount.privacy.check.bind.latest", "\"sessionId\":\"sid-1\""));
        new PrivacyHelper().checkPrivacy(screen);
        assertEquals(2, sent.count("mtop.milavan.cboss.cnaccount.privacy.check.bind.latest", "\"lang\":\"zh\""));
        // the gateway gave no answer: no sign-or-logout dialog
        assertEquals(0, screen.getSupportFragmentManager().getFragments().size());
    }
}
