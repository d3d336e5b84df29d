package com.alipay.mobile.inside.extension;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.AppModelInitPoint;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.inside.dbdao.AromeRecentAppStorage;
import com.alipay.mobile.nebulax.integration.MpaasManifest;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivity;
import com.alipay.mobile.nebulax.integration.mpaas.activity.NebulaActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrace;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inside horizon mode's recent-app panel, driven the way the container drives the extension
 * that MpaasManifest lists: it is made by its class name and handed the app node, then told the
 * app's info and that the app's screen (NebulaActivity) has been created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AromeRecentAppExtensionTest {
    private static final String CALLER = "arome-test";
    private final List<String> startedIds = new ArrayList<>();

    @Before
    public void enterHorizonMode() {
        // Each app start opens the container's "prepare" trace section and nothing in this build
        // ends it; Android's Trace lets the next start open it again, Robolectric's would throw.
        ShadowTrace.doNotUseSetCrashOnIncorrectUsage(false);
        Bundle landConfig = new Bundle();
        landConfig.putBoolean("enable", true);
        landConfig.putString("land_titleColor", "#FF0000");
        AppInsideEnvironments.getInstance(CALLER).landConfig = landConfig;
        AppInsideEnvironments.notifyEnvironmentsUpdate(CALLER);
    }

    @After
    public void tearDown() throws Exception {
        AppInsideEnvironments.getInstance(CALLER).landConfig = null;
        AppInsideEnvironments.notifyEnvironmentsUpdate(null);
        NebulaActivityTest.closeContainerApp();
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        for (String appId : startedIds) {
            context.finishApp(null, appId, null);
            context.deleteDescriptionByAppId(appId);
        }
        for (String name : new String[]{"recentApps", "models"}) {
            Field field = AromeRecentAppStorage.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(AromeRecentAppStorage.getInstance())).clear();
        }
    }

    /** Start params of a launch from the host's launcher ("launchapp"), with the given land config. */
    private static Bundle launchApp(int launchWidth, Bundle landConfig) {
        Bundle source = new Bundle();
        source.putString("arome_chInfo", "launchapp");
        source.putInt("arome_launchWidth", launchWidth);
        source.putBundle("landConfig", landConfig);
        return source;
    }

    private static Bundle showType(int showType) {
        Bundle landConfig = new Bundle();
        landConfig.putInt("showType", showType);
        return landConfig;
    }

    /** Opens the app's screen and runs the manifest's recent-app extension on it; gives the filled list. */
    private RecyclerView open(String appId, String name, Bundle aromeSourceParams) throws Exception {
        NebulaActivityTest.closeContainerApp();
        Bundle startParams = new Bundle();
        startParams.putBundle("aromeSourceParams", aromeSourceParams);
        NebulaActivity activity = NebulaActivityTest.openContainerApp(startParams);
        StartClientBundle startBundle = activity.getIntent().getParcelableExtra("ariverStartBundle");
        App app = RVProxy.get(AppManager.class).findAppByToken(startBundle.startToken);

        Object extension = null;
        for (ExtensionMetaInfo info : new MpaasManifest().getExtensions()) {
            if (info.extensionClass.equals(AromeRecentAppExtension.class.getName())) {
                assertEquals(Arrays.asList(AppModelInitPoint.class.getName(), ActivityHelperOnCreateFinishedPoint.class.getName()), info.extensionPoints);
                extension = Class.forName(info.extensionClass).newInstance();
            }
        }
        @SuppressWarnings("unchecked")
        NodeAware<App> aware = (NodeAware<App>) extension;
        aware.setNode(new WeakReference<>(app));
        AppInfoModel infoModel = new AppInfoModel();
        infoModel.setAppId(appId);
        infoModel.setName(name);
        infoModel.setLogo("https://m.example.com/" + appId + ".png");
        AppModel appModel = new AppModel();
        appModel.setAppInfoModel(infoModel);
        ((AppModelInitPoint) extension).onGetAppInfo(appModel);
        ((ActivityHelperOnCreateFinishedPoint) extension).onActivityHelperOnCreateFinished(app, activity, startBundle);

        RecyclerView list = activity.findViewById(R.id.arome_recent_app_list_view);
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 160, 800);
        return list;
    }

    private static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(rowTitle(list, i).getText().toString());
        }
        return titles;
    }

    private static TextView rowTitle(RecyclerView list, int row) {
        return ((com.alipay.mobile.inside.view.TabViewUtils) list.getChildAt(row)).getTitleView();
    }

    /** Taps the row; gives the start params of the app it opened, or null when none opened. */
    private Bundle tap(RecyclerView list, int row, String appId) {
        startedIds.add(appId);
        list.getChildAt(row).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        StartClientBundle bundle = intent.getParcelableExtra("ariverStartBundle");
        assertEquals(appId, bundle.appId);
        return bundle.startParams.getBundle("aromeSourceParams");
    }

    @Test
    public void launchedAppsAreListedNewestFirstAndATapOnAnOlderOneOpensIt() throws Exception {
        open("2021000000000001", "Bus card", launchApp(500, showType(2)));
        RecyclerView list = open("2021000000000002", "Parking", launchApp(375, showType(1)));
        NebulaActivity activity = (NebulaActivity) list.getContext();

        // the panel takes the host's title colour, its rows are a fifth of the list's height
        assertEquals(0xFFFF0000, ((TextView) activity.findViewById(R.id.arome_recent_app_title)).getCurrentTextColor());
        assertEquals(activity.findViewById(R.id.arome_recent_app_scroll_view).getLayoutParams().height / 5,
                list.getChildAt(0).getHeight());
        assertEquals(Arrays.asList("Parking", "Bus card"), rowTitles(list));
        // the app in front is the highlighted first row
        assertEquals(activity.getResources().getColor(R.color.arome_background_color),
                ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.arome_recent_app_accent_title_color), rowTitle(list, 0).getCurrentTextColor());
        assertEquals(Typeface.BOLD, rowTitle(list, 0).getTypeface().getStyle());
        assertNull(list.getChildAt(1).getBackground());

        // a tap on the app in front opens nothing
        assertNull(tap(list, 0, "2021000000000002"));
        // a tap on the older app opens it as a launch from the launcher, with its width and show type
        Bundle source = tap(list, 1, "2021000000000001");
        assertEquals("launchapp", source.getString("arome_chInfo"));
        assertEquals(500, source.getInt("arome_launchWidth"));
        assertEquals(2, source.getBundle("landConfig").getInt("showType"));
        assertEquals("H5App", LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findDescriptionByAppId("2021000000000001").getEngineType());
    }

    @Test
    public void theListKeepsTheFiveLatestAndARelaunchMovesAnAppToTheTop() throws Exception {
        RecyclerView list = null;
        for (int i = 1; i <= 6; i++) {
            list = open("202100000000000" + i, "App " + i, launchApp(375, showType(1)));
        }
        assertEquals(Arrays.asList("App 6", "App 5", "App 4", "App 3", "App 2"), rowTitles(list));

        list = open("2021000000000003", "App 3", launchApp(375, showType(1)));
        assertEquals(Arrays.asList("App 3", "App 6", "App 5", "App 4", "App 2"), rowTitles(list));
    }

    @Test
    public void onlyLaunchesFromTheLauncherThatAllowItAreRecordedAndShowType123IsTheDefault() throws Exception {
        open("2021000000000001", "Bus card", launchApp(375, new Bundle()));
        Bundle other = new Bundle();
        other.putString("arome_chInfo", "scan");
        open("2021000000000002", "Parking", other);
        Bundle off = showType(1);
        off.putBoolean("saveToRecent", false);
        RecyclerView list = open("2021000000000003", "Shop", launchApp(375, off));
        assertEquals(Arrays.asList("Bus card"), rowTitles(list));

        // a launch with no show type keeps the default one for the relaunch
        list = open("2021000000000004", "Cinema", launchApp(375, null));
        assertEquals(123, tap(list, 1, "2021000000000001").getBundle("landConfig").getInt("showType"));
    }
}
