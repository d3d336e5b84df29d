package com.milavan.sdk.router;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.bgx.mtop.SentRequests;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.common.service.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteRouterManagerTest {
    private static final String API = "mtop.com.milavan.yima.url.routes.query.with.session";
    private TestGateway config;
    private SentRequests sent;

    @After
    public void tearDown() throws Exception {
        if (sent != null) sent.close();
        if (config != null) config.close();
        ReflectionHelpers.setStaticField(RemoteRouterManager.class, "instance", null);
    }

    private static void startGatewayClient(Application app) {
        CNMtopNetwork.init(app, Collections::emptyMap, null, new ICNMtopConfig() {
            public String getTtid() { return "ttid"; }
            public String getUserAgent() { return "ua"; }
            public boolean isSupportAutoLogin() { return false; }
            public boolean isDebug() { return true; }
            public EnvModeEnum getBuildEnv() { return EnvModeEnum.TEST; }
            public int getMtopOnlineIndex() { return 0; }
            public int getMtopDailyIndex() { return 2; }
            public int getMtopPrepareIndex() { return 0; }
            public String getAppVersion() { return "1.0"; }
            public Map<String, String> getHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void firstFetchAsksFromVersionZeroForEachCpCodeWithTheCustomUserAgentAndReportsNoChangeOnFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        config = new TestGateway(app); // the app's config and account services
        startGatewayClient(app);
        sent = new SentRequests();
        RemoteRouterManager.getInstance().setCpCodeList(new ArrayList<>(Arrays.asList("cpA", "cpB")));
        final List<Boolean> changed = new ArrayList<>();

        RemoteRouterManager.getInstance().fetchRemote(app, new Action<Boolean>() {
            @Override public void onAction(Boolean result) { changed.add(result); }
            @Override public void onFail(String code, String message) { }
        }, Collections.singletonMap("model", "M-1"));
        TestGateway.await(() -> !changed.isEmpty());

        assertEquals(1, sent.count(API, "\"cpCodes\":\"cpA,cpB\""));
        assertEquals(1, sent.count(API, "\\\"cpA\\\":\\\"0\\\""));
        assertEquals(1, sent.count(API, "\\\"cpB\\\":\\\"0\\\""));
        assertEquals(1, sent.count(API, "\\\"model\\\":\\\"M-1\\\""));
        // no gateway server answers here: the callback says nothing changed
        assertEquals(Collections.singletonList(false), changed);
    }

    @Test
    public void savedRouteVersionsAreSentUntilTheCustomUserAgentChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        config = new TestGateway(app);
        startGatewayClient(app);
        sent = new SentRequests();
        RemoteRouterManager.getInstance().setCpCodeList(new ArrayList<>(Arrays.asList("cpA")));
        // versions kept from an earlier fetch of this app version and environment (no location known)
        app.getSharedPreferences("phoenix_url_router", Context.MODE_PRIVATE).edit()
                .putString("diff_muti_version_remote_" + CourierSDK.instance().getAppVersion() + "_"
                        + CourierSDK.instance().getSdkEnv() + "_nogs", "{\"cpA\":\"41\"}").commit();
        final List<Boolean> changed = new ArrayList<>();
        Action<Boolean> callback = new Action<Boolean>() {
            @Override public void onAction(Boolean result) { changed.add(result); }
            @Override public void onFail(String code, String message) { }
        };

        RemoteRouterManager.getInstance().fetchRemote(app, callback);
        TestGateway.await(() -> changed.size() == 1);
        assertEquals(1, sent.count(API, "\\\"cpA\\\":\\\"41\\\""));

        RemoteRouterManager.getInstance().fetchRemote(app, callback, Collections.singletonMap("model", "M-2"));
        TestGateway.await(() -> changed.size() == 2);
        assertEquals(1, sent.count(API, "\\\"cpA\\\":\\\"0\\\""));
    }
}
