package com.milavan.cs.home.dx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.sdk.user.R;
import com.milavan.cs.home.HomeActivity;
import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.cs.home.dx.util.MessageTabUtil;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.BootManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Shares the app-start sandbox of StartUpTasksTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class HomeMessageFragmentTest {

    private final boolean bgx = Switcher.BGX;
    private CsApp app;

    @Before
    public void signedIn() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.WEEXSDK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
    }

    @After
    public void tearDown() {
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    @Test
    public void messageTabShowsTheSessionListAndNoModeSwitchWhileTheRemoteSwitchIsOff() {
        HomeSPUtil.getInstance(app).put(MessageTabUtil.spKeyForSupportNewIm(), "true");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home/tab_message"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tab_message", home.getTabHost().getCurrentTabTag());
        assertTrue(home.getCurrentFragment() instanceof HomeMessageFragment);
        View list = home.getCurrentFragment().getView();
        assertNotNull(list.findViewById(R.id.session_list));
        // the stored flag alone does not show the entry that switches to the new message list
        assertNull(list.findViewById(R.id.cn_im_center_change_mode));
        home.finish();
    }
}
