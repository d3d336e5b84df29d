package com.milavan.cs.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.wireless.sdk.util.MD5Util;
import com.milavan.wireless.task.BootManager;
import com.ta.utdid2.device.UTDevice;
import com.milavan.wireless.sdk.util.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Own sandbox (the named package holds no classes): a home screen left by another app start may
// drop the signed-in user before this page reads it.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.auth.tuia")
public class TuiaAuthActivityTest {

    private final boolean bgx = Switcher.BGX;
    private CsApp app;

    @Before
    public void startAfterConsent() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(TaskGenerator.LOGIN_SDK) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void signIn() {
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setCnAccountId(42L);
        login.setEmployeeId(1002L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CnCompanyInfo company = new CnCompanyInfo();
        company.setEmployeeId(1002L);
        full.setCnCompanyInfos(Collections.singletonList(company));
        CNSessionManager.getInstance().saveCnFullInfo(full);
    }

    @After
    public void tearDown() {
        CommonRouter.getInstance().unregisterOnLaunchListener(recorder);
        PreferencesUtils.putBoolean("push_cooperate_tuia", false);
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private final List<String> launched = new ArrayList<>();
    private final CommonRouter.OnLaunchListener recorder = new CommonRouter.OnLaunchListener() {
        @Override
        public void onLaunch(String key, int flags, Map<String, Object> extras) {
            launched.add(key);
        }
    };

    @Test
    public void acceptOpensTheCooperationPageWithHashedIdsAndLaterVisitsGoStraightThere() {
        signIn();
        CommonRouter.getInstance().registerOnLaunchListener(recorder);
        String page = TuiaAuthActivity.H5_BASE_URL + "&userId=" + MD5Util.digest("1002")
                + "&device_id=" + MD5Util.digest(UTDevice.getUtdid(ContextUtil.getContext()));

        TuiaAuthActivity first = Robolectric.buildActivity(TuiaAuthActivity.class).setup().get();
        assertFalse(first.isFinishing());
        assertTrue(launched.isEmpty());
        first.findViewById(R.id.accept).performClick();
        assertTrue(first.isFinishing());
        assertEquals(Collections.singletonList(page), launched);

        TuiaAuthActivity again = Robolectric.buildActivity(TuiaAuthActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList(page, page), launched);
    }

    @Test
    public void withoutASessionTheScreenClosesAndOpensNoPage() {
        CommonRouter.getInstance().registerOnLaunchListener(recorder);
        TuiaAuthActivity screen = Robolectric.buildActivity(TuiaAuthActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertTrue(launched.isEmpty());
    }
}
