package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebulacore.wallet.IH5ApplicationDelegate;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;
import com.alipay.mobile.nebulax.integration.mpaas.main.H5ApplicationDelegate;
import com.alipay.mobile.nebulax.integration.mpaas.track.TrackStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini-app host screens, opened as the container opens them: the framework starts the app's
 * micro application, whose H5ApplicationDelegate makes the app record and has MpaasClientStarter
 * pick the screen and start it with the "ariverStartBundle"; the screen then makes and runs the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaActivityTest {
    private static final String APP_ID = "20000067";
    private static Bundle sStartParams;

    /** The framework app of the H5 container, as the host wraps the delegate. */
    public static class ContainerApp extends MicroApplication {
        private IH5ApplicationDelegate delegate;

        @Override
        protected void onCreate(Bundle params) {
            setSceneParams(new Bundle());
            delegate = H5ApplicationDelegate.create(this, sStartParams);
        }

        @Override
        protected void onStart() {
            delegate.onStart();
        }
    }

    @After
    public void tearDown() {
        closeContainerApp();
    }

    /** Ends the app the framework started and forgets it. */
    public static void closeContainerApp() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.deleteDescriptionByAppId(APP_ID);
        context.finishApp(null, APP_ID, null);
        H5ApplicationDelegate.sHasStarted = false;
        sStartParams = null;
    }

    /** Starts the container app and opens the screen it asks for. */
    public static NebulaActivity openContainerApp(Bundle startParams) {
        Intent intent = startContainerApp(startParams);
        return Robolectric.buildActivity(NebulaActivity.Main.class, intent).setup().get();
    }

    private static Intent startContainerApp(Bundle startParams) {
        sStartParams = startParams;
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        ApplicationDescription description = new ApplicationDescription();
        description.setAppId(APP_ID);
        description.setClassName(ContainerApp.class.getName());
        context.addDescription(description);
        context.createAppById(APP_ID);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startedAppOpensInNebulaActivityWhichRunsItAndExitsItOnBack() {
        Bundle startParams = new Bundle();
        startParams.putString("url", "https://m.example.com/index.html");
        Intent intent = startContainerApp(startParams);

        assertEquals(NebulaActivity.Main.class.getName(), intent.getComponent().getClassName());
        StartClientBundle bundle = intent.getParcelableExtra("ariverStartBundle");
        assertEquals(APP_ID, bundle.appId);
        assertEquals("WEB_H5", bundle.appType);

        ActivityController<NebulaActivity.Main> controller = Robolectric.buildActivity(NebulaActivity.Main.class, intent).setup();
        NebulaActivity.Main activity = controller.get();
        App app = activity.mNebulaActivityHelper.getApp();
        assertTrue(app instanceof NebulaApp);
        assertEquals(APP_ID, app.getAppId());
        assertEquals(bundle.startToken, app.getStartToken());
        // the delegate gave the session its id, and the page container is laid out
        assertTrue(((NebulaApp) app).getId().startsWith("session_" + APP_ID + "_"));
        assertNotNull(activity.findViewById(R.id.fragment_container));
        // the screen's start is tracked on the app node
        List<String> tracked = new ArrayList<>();
        for (Event event : app.getData(TrackStore.class, false).getEventList()) {
            tracked.add(event.getKey());
        }
        assertTrue(tracked.containsAll(Arrays.asList("nbx_attachContext", "nbx_activityCreated")));
        assertEquals(String.valueOf(H5Flag.ucPreloadStatusLast), app.getData(TrackStore.class, false).getAttrsMap().get("ucPreloadStatus"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(app.isExited());
    }

    @Test
    public void transparentStartOpensNebulaTransActivityWithClearBackground() {
        Bundle startParams = new Bundle();
        startParams.putBoolean("transparent", true);
        Intent intent = startContainerApp(startParams);

        assertEquals(NebulaTransActivity.Main.class.getName(), intent.getComponent().getClassName());
        NebulaTransActivity.Main activity = Robolectric.buildActivity(NebulaTransActivity.Main.class, intent).setup().get();
        assertEquals(APP_ID, activity.mNebulaActivityHelper.getApp().getAppId());
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.nebulax_root_view).getBackground()).getColor());
    }

    @Test
    public void screenRecreatedAfterItsProcessDiedReopensItsAppThroughTheRestoreScreen() {
        Bundle startParams = new Bundle();
        startParams.putString("url", "https://m.example.com/index.html");
        Intent intent = startContainerApp(startParams);
        ActivityController<NebulaActivity.Main> controller = Robolectric.buildActivity(NebulaActivity.Main.class, intent).setup();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        // the process dies: no app was started in the new one
        H5ApplicationDelegate.sHasStarted = false;
        NebulaActivity.Main recreated = Robolectric.buildActivity(NebulaActivity.Main.class, intent).create(saved).get();

        assertTrue(recreated.isFinishing());
        Intent restore = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NebulaRestoreActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals(APP_ID, restore.getStringExtra("appId"));
        Bundle restoredParams = restore.getBundleExtra("startParams");
        assertEquals("https://m.example.com/index.html", restoredParams.getString("url"));
    }
}
