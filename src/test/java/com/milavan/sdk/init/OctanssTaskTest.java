package com.milavan.sdk.init;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.SharePreferenceHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctanssTaskTest {
    private Application app;
    private TestGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetConfigCenter();
        ReflectionHelpers.setStaticField(OctansInitManager.class, "sInstance", null); // keeps the first context it is given
        gateway = new TestGateway(app);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        ConfigCenter.updateRemoteConfigMaps(app, Collections.singletonMap("octans-config", new ConfigModel()
                .setHandle_name("config-center").setPage_url("{\"trackInterval\":20,\"reportinterval\":120,\"dynamicInterval\":3}")));
        new TaskGenerator().createTask(TaskGenerator.OCTANS).doRun(() -> { });
    }

    @After
    public void tearDown() throws Exception {
        Locus.removeLocationHandler(OctansInitManager.getInstance(app));
        ReflectionHelpers.setStaticField(OctansInitManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(OctansInitManager.class, "dynamicIntervalVer", 0);
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        gateway.close();
        resetConfigCenter();
    }

    private static void resetConfigCenter() throws Exception {
        Field helper = Class.forName("com.milavan.sdk.config.center.ConfigCenterHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field prefs = SharePreferenceHelper.class.getDeclaredField("mInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private void signIn(boolean withCompany) {
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-9");
        login.setCnAccountId(9L);
        login.setEmployeeId(1001L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo person = new CnUserInfo();
        person.setCnAccountId(9L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(person);
        if (withCompany) {
            CnCompanyInfo company = new CnCompanyInfo();
            company.setEmployeeId(1001L);
            full.setCnCompanyInfos(Collections.singletonList(company));
        }
        CNSessionManager.getInstance().saveCnFullInfo(full);
    }

    /** The track commands sent to the tracking service since the last call. */
    private List<String> trackCommands() {
        List<String> commands = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (LiveTrackingService.class.getName().equals(i.getComponent().getClassName())) {
                if (i.hasExtra(LiveTrackingService.ACTION_START_TRACK)) {
                    commands.add("start");
                } else if (i.hasExtra(LiveTrackingService.ACTION_END_TRACK)) {
                    commands.add("end");
                }
            }
        }
        return commands;
    }

    @Test
    public void startUpSetsTrackingFromConfigAndACompanyCourierIsTrackedUntilLogout() {
        assertTrue(Locus.isInited());
        assertEquals(20, LocusConfig.getInitParams(app).getTrackInterval());
        assertEquals(120, LocusConfig.getInitParams(app).getReportInterval());
        assertEquals(3, OctansInitManager.getDynamicIntervalVer());
        trackCommands();

        signIn(true);
        OctansInitManager.getInstance(app).login(null, null);
        assertEquals("1001", Locus.getExtendParams().getExtendInfo().get("multiDeviceIds"));
        OctansInitManager.getInstance(app).logout();
        assertEquals(java.util.Arrays.asList("start", "end"), trackCommands());
    }

    @Test
    public void aPersonalAccountIsNotTrackedWhileConfigLeavesPersonalTrackingOff() {
        trackCommands();
        signIn(false);
        OctansInitManager.getInstance(app).login(null, null);
        assertEquals(Collections.emptyList(), trackCommands());
    }
}
