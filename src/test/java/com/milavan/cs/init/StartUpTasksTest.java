package com.milavan.cs.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.bgx.accsmodule.ACCSService;
import com.milavan.bgx.accsmodule.BgxAgooService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.DoradoAccsService;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.login.LoginActivity;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.common.base.DialogActivity;
import com.milavan.sdk.common.weex.receiver.WifiStateReceiver;
import com.milavan.sdk.log.UploadLogService;
import com.milavan.sdk.network.NetWorkStateHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.sdk.router.behavior.BehaviorManager;
import com.milavan.wireless.task.BootManager;
import com.milavan.wireless.task.CNTask;
import com.taobao.android.dinamicx.DinamicXEngine;

import android.content.BroadcastReceiver;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// Own sandbox (the named package holds no classes): the start-up tasks fill singletons of the app.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class StartUpTasksTest {

    private final boolean bgx = Switcher.BGX;
    private CsApp app;

    private static void idleUntil(String task) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!BootManager.getInstance().isInited(task) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(task, BootManager.getInstance().isInited(task));
    }

    @Before
    public void startAfterConsent() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        // The push channel starts only with an app key; the security guard's stand-in reads it from here.
        app.getSharedPreferences("security_guard_static_store", Context.MODE_PRIVATE).edit()
                .putString("app_key_0", "test-app-key").commit();
        // the tasks recorded in this sandbox are this app's alone: the last test's start-up ended in its tearDown
        Field recorder = BootManager.class.getDeclaredField("recoder");
        recorder.setAccessible(true);
        ((java.util.Set<?>) recorder.get(BootManager.getInstance())).clear();
        app.onCreate();
        idleUntil(TaskGenerator.LOGIN_SDK);
    }

    @After
    public void tearDown() throws Exception {
        idleUntil(BootManager.BOOT_TASK);
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
    }

    private static void signIn() {
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setRefreshToken("token-1");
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

    /** The start-up graph sets up the template engine, the hybrid bridge and the domains. */
    @Test
    public void startUpGraphInitialisesTemplateEngineHybridApisAndDomainComponents() throws Exception {
        idleUntil(TaskGenerator.DYNAMICX);
        idleUntil(TaskGenerator.DELIVERY);
        idleUntil(TaskGenerator.SERVICE_INTEGRATION);
        idleUntil(TaskGenerator.ACCS);

        assertTrue(DinamicXEngine.isInitialized());
        assertTrue(HeManager.getInstance().hasHybridApi("appinsight", "pushModule"));
        assertTrue(HeManager.getInstance().hasHybridApi("myprefer", "getByKey"));
        // the operations domain's components: its account listener hands a logout to the login screen
        assertTrue(OperateSDK.getInstance().getCustomOperateConfig().registerNebulaOnWeex);
        OperateSDK.getInstance().logout(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Issue 31: the push channel the start-up opens hands a log-upload push to the upload service. */
    @Test
    public void aLogUploadPushOnTheStartedChannelStartsTheUploadService() throws Exception {
        idleUntil(TaskGenerator.ACCS);
        signIn();
        for (Class<?> service : new Class<?>[]{ACCSService.class, BgxAgooService.class, DoradoAccsService.class}) {
            assertNotNull(service.getName(), app.getPackageManager().resolveService(new Intent(app, service), 0));
        }
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(ACCSService.class).create().get().onData("yima", "42", "d1",
                "{\"messageType\":3000,\"fileName\":\"cn-log-1.txt\"}".getBytes(StandardCharsets.UTF_8), null);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(UploadLogService.class.getName()));
    }

    /** Issue 37: a sign-in elsewhere, pushed on the started channel, shows its dialog and signs the courier out. */
    @Test
    public void aKickedOutPushOnTheStartedChannelShowsItsDialogAndSignsOut() throws Exception {
        // this app's start-up ends first, so that none of its tasks replaces the session or the listeners set here
        idleUntil(BootManager.BOOT_TASK);
        // and its listeners held an earlier test's app
        ACCSPushManager.getInstance().clearListener();
        ((CNTask) new TaskGenerator().createTask(TaskGenerator.ACCS)).doTask();
        signIn();
        // as on a device, a link that no screen answers throws
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildService(ACCSService.class).create().get().onData("yima", "1002", "d2",
                "{\"message_type\":2000,\"cn_user_id\":\"1002\",\"message\":\"已在其他设备登录\"}".getBytes(StandardCharsets.UTF_8), null);
        shadowOf(Looper.getMainLooper()).idle();

        // the latest first: the sign-in screen after the dialog
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), app.getPackageManager().resolveActivity(dialog, 0).activityInfo.name);
        Robolectric.buildActivity(DialogActivity.class, dialog).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("已在其他设备登录", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.sdk_dialog_sure), ((TextView) shown.findViewById(R.id.positiveButton)).getText().toString());
    }

    /** The idle graph's network-state task listens for connectivity only once a user session exists. */
    @Test
    public void networkStateTaskListensOnlyWithASession() throws Exception {
        // an idle graph run earlier in this sandbox may have set the helper up for an older app
        Field isInit = NetWorkStateHelper.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(NetWorkStateHelper.getInstance(), false);
        TaskGenerator generator = new TaskGenerator();
        ((CNTask) generator.createTask(TaskGenerator.NETWORK_STATE)).doTask();
        assertFalse(hasWifiReceiver());
        signIn();
        ((CNTask) generator.createTask(TaskGenerator.NETWORK_STATE)).doTask();
        assertTrue(hasWifiReceiver());
    }

    private boolean hasWifiReceiver() {
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            if (r instanceof WifiStateReceiver) {
                return true;
            }
        }
        return false;
    }

    /** The cabinet SDK gets the app, the environment and live getters for the signed-in user. */
    @Test
    @SuppressWarnings("unchecked")
    public void cabinetTaskHandsTheSessionUserAndEnvironmentToTheCabinetSdk() throws Exception {
        signIn();
        // the idle graph of a home screen opened earlier in this sandbox may have set up the SDK already
        Field f = BehaviorManager.class.getDeclaredField("mGlobalInterceptBehaviors");
        f.setAccessible(true);
        List<Object> intercepts = (List<Object>) f.get(null);
        List<Object> before = new ArrayList<>(intercepts);
        intercepts.clear();
        try {
            ((CNTask) new TaskGenerator().createTask(TaskGenerator.CABINET_REMOTE_CONTROL)).doTask();
        } finally {
            intercepts.clear();
            intercepts.addAll(before);
        }

        CRCEnv env = CRCEnv.getInstance();
        assertEquals(app, env.getApplication());
        assertEquals(EnvModeEnum.ONLINE, env.getEnv());
        assertEquals("42", env.getUserId());
        assertEquals("sid-1", env.getSessionCode());
        assertEquals(2, env.getLocation().length);
    }
}
