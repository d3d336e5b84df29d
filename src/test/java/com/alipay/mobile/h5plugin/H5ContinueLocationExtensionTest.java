package com.alipay.mobile.h5plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ContinueLocationExtensionTest {

    /** The location host: what was asked of it. */
    private LBSLocationRequest request;
    private OnLBSLocationListener locating;
    private OnLBSLocationListener stopped;
    private final List<JSONObject> answers = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final ConfigService config = new ConfigService();
    private ActivityController<Activity> page;
    private H5ContinueLocationExtension extension;
    private ApiContext apiContext;

    private static void resetMonitor() throws Exception {
        Field instance = FgBgMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetMonitor(); // the monitor watches this test's Application
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(ConfigService.class.getName(), config);
        context.registerService(LBSLocationManagerService.class.getName(), new LBSLocationManagerService() {
            @Override
            public void locationWithRequest(LBSLocationRequest r, OnLBSLocationListener listener) {
                request = r;
                locating = listener;
            }

            @Override
            public void stopLocation(OnLBSLocationListener listener) {
                stopped = listener;
            }
        });
        extension = new H5ContinueLocationExtension();
        extension.onInitialized();
        page = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        extension.onFinalized();
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.unregisterService(ConfigService.class.getName());
        context.unregisterService(LBSLocationManagerService.class.getName());
        resetMonitor();
    }

    private void start(String bizType) {
        final Application app = RuntimeEnvironment.getApplication();
        apiContext = new ApiContext() {
            public Activity getActivity() {
                return page.get();
            }

            public android.content.Context getAppContext() {
                return app;
            }

            public String getAppId() {
                return "2021";
            }

            public String getPluginId() {
                return null;
            }

            public String getSourceProcess() {
                return FgBgMonitor.getInstance(app).getForegroundProcess() == null
                        ? app.getPackageName() : FgBgMonitor.getInstance(app).getForegroundProcess().getProcessName();
            }

            public boolean isFromRemote() {
                return false;
            }

            public void sendEvent(String event, JSONObject data, SendToWorkerCallback callback) {
                assertEquals("newContinuousLocation", event);
                events.add(data.getJSONObject("data"));
            }
        };
        extension.startNewContinuousLocation(bizType, 1000L, true, 0, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                answers.add(response);
            }
        }, null, apiContext);
    }

    @Test
    public void locationsGoToThePageUntilTheScreenTurnsOff() {
        start("ride");
        assertTrue(answers.get(0).getBooleanValue("success"));
        assertEquals("ride", request.getBizType());
        assertEquals(1000L, request.getCallbackInterval());
        assertFalse(request.isOnceLocation());

        LBSLocation location = new LBSLocation();
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        ((OnLBSLocationNewListener) locating).onLocationUpdate(location);
        assertEquals(30.25, events.get(0).getDoubleValue("latitude"), 0);
        assertEquals(120.17, events.get(0).getDoubleValue("longitude"), 0);

        ((OnLBSLocationNewListener) locating).onLocationFailed(new LBSLocationErrorResult(4, "timeout"));
        assertEquals(14, events.get(1).getIntValue("error"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertSame(locating, stopped);
    }

    @Test
    public void stopIsAnsweredToTheCallThatAskedForIt() {
        start("ride");
        final List<JSONObject> stops = new ArrayList<>();
        extension.stopNewContinuousLocation("ride", new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                stops.add(response);
            }
        }, null, apiContext);
        assertSame(locating, stopped);
        assertTrue(stops.get(0).getBooleanValue("success"));
        assertEquals(1, answers.size());
    }

    @Test
    public void blacklistedBusinessesMissingTypesAndBackgroundCallsAreRefused() {
        config.notifyConfigChange(Collections.singletonMap("tinyAppContinuousBlackList", "taxi|ride"));
        start("ride");
        assertEquals(20, answers.get(0).getIntValue("error"));
        start("");
        assertEquals(2, answers.get(1).getIntValue("error"));
        page.pause().stop();
        start("walk");
        assertEquals(21, answers.get(2).getIntValue("error"));
        assertNull(request);
    }
}
