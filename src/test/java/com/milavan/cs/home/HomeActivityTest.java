package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.cs.guide.UserGuideActivity;
import com.milavan.cs.home.dx.fragment.HomePageFragment;
import com.milavan.cs.home.dx.manager.HomeDataManager;
import com.milavan.cs.home.dx.util.MessageTabUtil;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.cs.login.LoginActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.PushDataCache;
import com.milavan.task.base.TakingOrderGroup;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Own sandbox (the named package holds no classes): LoginManager and CNStatisticHelper keep the
// account service they find when first loaded, so they must load after this app start.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.home.signedin")
public class HomeActivityTest {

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

    /** Starts the app after consent and stores a session the way a sign-in does. */
    @Before
    public void signedIn() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        // The push channel starts only with an app key; the security guard's stand-in reads it from here.
        app.getSharedPreferences("security_guard_static_store", Context.MODE_PRIVATE).edit()
                .putString("app_key_0", "test-app-key").commit();
        // Each start runs its tasks again, while BootManager still lists those of this class's first
        // test as done: wait for this start's own sign-in SDK task.
        CountDownLatch loginSdk = new CountDownLatch(1);
        Action<String> loaded = task -> loginSdk.countDown();
        BootManager.getInstance().registerListener(TaskGenerator.LOGIN_SDK, loaded);
        app.onCreate();
        // The sign-in SDK task loads the stored session; the one saved below must come after it.
        long deadline = System.currentTimeMillis() + 10000;
        while (loginSdk.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        BootManager.getInstance().unRegisterListener(TaskGenerator.LOGIN_SDK, loaded);
        assertEquals(0, loginSdk.getCount());
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-1");
        login.setRefreshToken("token-1");
        login.setCnAccountId(42L);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        CnUserInfo user = new CnUserInfo();
        user.setCnAccountId(42L);
        CnFullInfo full = new CnFullInfo();
        full.setCnUserInfo(user);
        CNSessionManager.getInstance().saveCnFullInfo(full);
        Field guideKey = HomeHelper.class.getDeclaredField("hasShowGuideKey");
        guideKey.setAccessible(true);
        PreferencesUtils.putBoolean((String) guideKey.get(null), false);
    }

    @After
    public void tearDown() {
        CNSessionManager.getInstance().clear();
        PushDataCache.getInstance().setUrl(null);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
        System.clearProperty("mtop.answers");
    }

    private void assertGuideOpenedFrom(Activity screen) {
        assertTrue(screen.isFinishing());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("wb://guide"), guide.getData());
        assertEquals(UserGuideActivity.class.getName(),
                app.getPackageManager().resolveActivity(guide, 0).activityInfo.name);
        assertTrue(guide.getBooleanExtra("needCheck", false));
        assertEquals("wb_home", guide.getStringExtra("url"));
    }

    @Test
    public void loginWithASavedSessionLogsInFastAndOpensTheFirstRunGuide() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertGuideOpenedFrom(login);
    }

    @Test
    public void welcomeLogsInWaitsForWeexAndHandsTheJumpKeyOn() throws Exception {
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra(WelcomeActivity.JUMP_KEY, "wb_task");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        idleUntil(TaskGenerator.WEEXSDK);
        shadowOf(Looper.getMainLooper()).idle();
        assertGuideOpenedFrom(welcome);
        assertEquals("wb_task", PushDataCache.getInstance().getUrl());
    }

    @Test
    public void fastLoginAfterTheGuideRoutesHomeWhoseTabBarShowsFourTabsAndSwitchesToMessagesOnATap() throws Exception {
        Field guideKey = HomeHelper.class.getDeclaredField("hasShowGuideKey");
        guideKey.setAccessible(true);
        PreferencesUtils.putBoolean((String) guideKey.get(null), true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("wb://home"), link.getData());
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        assertFalse(home.isFinishing());
        // The bottom bar holds the four tabs, each with its icon and title.
        TabWidget bar = home.getTabHost().getTabWidget();
        String[] titles = {"首页", "任务", "消息", "我"};
        assertEquals(titles.length, bar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            View tab = bar.getChildTabViewAt(i);
            assertTrue(tab.getWidth() > 0);
            assertNotNull(((ImageView) tab.findViewById(R.id.tab_icon)).getDrawable());
            assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_title)).getText().toString());
        }
        // A tap on 消息 shows the message page.
        bar.getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getCurrentFragment();
        assertEquals("tab_message", home.getTabHost().getCurrentTabTag());
        assertTrue(MessageTabUtil.getContainerClassByKey("tab_message").isInstance(page));
        assertTrue(page.isVisible());
        assertTrue(home.getPositionFragment(0).isHidden());
    }

    /** The workbench lays out the page of the gateway's answer, with its weather and live counts merged in. */
    @Test
    public void workbenchTakesItsPageWeatherAndCountsFromTheGateway() throws Exception {
        System.setProperty("mtop.answers", "src/test/resources/mtop-answers");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home"))).setup().get();
        HomePageFragment page = (HomePageFragment) home.getCurrentFragment();
        RecyclerView list = page.getView().findViewById(R.id.home_dx_recycler);
        long deadline = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < deadline) {
            // the first load waits a second for a location
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        Field manager = HomePageFragment.class.getDeclaredField("mHomeDataManager");
        manager.setAccessible(true);
        HomeDataManager data = (HomeDataManager) manager.get(page);
        JSONObject live = data.getNavBarData().getJSONObject("content").getJSONObject("live");
        assertEquals("21", live.getString("temperature"));
        assertEquals("多云，适宜出行", live.getString("showTip"));
        JSONObject taskCard = data.getStructData().getJSONObject(0).getJSONArray("components").getJSONObject(0);
        assertEquals("2", taskCard.getJSONObject("data").getJSONObject("dataItem").getString("value"));
        home.finish();
    }

    private static void idleWhile(HomeDataManager data, RecyclerView list, int items) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while ((data.isLoading() || list.getAdapter().getItemCount() != items) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** A workbench whose view is taken down and made again shows what its next loads bring. */
    @Test
    public void recreatedWorkbenchViewShowsItsNextLoads() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home"))).setup().get();
        HomePageFragment page = (HomePageFragment) home.getCurrentFragment();
        Field manager = HomePageFragment.class.getDeclaredField("mHomeDataManager");
        manager.setAccessible(true);
        HomeDataManager data = (HomeDataManager) manager.get(page);
        RecyclerView list = page.getView().findViewById(R.id.home_dx_recycler);
        // no gateway answers: the first load fails and the bundled page, with no items, stays
        idleWhile(data, list, 0);
        assertEquals(0, list.getAdapter().getItemCount());

        System.setProperty("mtop.answers", "src/test/resources/mtop-answers");
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        idleWhile(data, list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // the home refresh broadcast reloads it
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("ACTION_HOME_REFRESH"));
        idleWhile(data, list, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        home.finish();
    }

    /** A home load that fails before any page was read ends without an error in the app. */
    @Test
    public void failedHomeLoadWithNoPageReadStillCompletes() throws Exception {
        final int[] completed = {0};
        // An exception that no thread catches ends the app on Android.
        final List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                uncaught.add(e);
            }
        });
        HomeDataManager data = new HomeDataManager(app);
        data.setHomeDataCallback(new HomeDataManager.HomeDataCompleteCallback() {
            @Override
            public void onHomeDataComplate() {
                completed[0]++;
            }
        });
        data.loadRemoteData();
        long deadline = System.currentTimeMillis() + 10000;
        while (completed[0] == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // the task's thread ends after it has posted its result
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(1, completed[0]);
        assertFalse(data.isLoading());
        assertEquals("[]", uncaught.toString());
    }

    /** A counts reply with no components, while offline pickups are held, still ends the load. */
    @Test
    public void countsReplyWithoutComponentsWhileOfflinePickupsAreHeldEndsTheLoad() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        Files.copy(Paths.get("src/test/resources/mtop-answers/mtop.milavan.tdtaskcenter.undonelistview.json"),
                new File(answers, "mtop.milavan.tdtaskcenter.task.sync.list.json").toPath());
        Files.write(new File(answers, HomeDataManager.ASYNC_DATA_API + ".json").toPath(),
                "{\"ret\":[\"SUCCESS::调用成功\"],\"data\":{}}".getBytes("UTF-8"));
        System.setProperty("mtop.answers", answers.getPath());
        Field offline = OfflineManager.class.getDeclaredField("instance");
        offline.setAccessible(true);
        Object held = offline.get(null);
        Constructor<OfflineManager> fresh = OfflineManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        offline.set(null, fresh.newInstance());
        try {
            OfflineManager.getInstance().addScence(OfflineManager.SCENCE_TAKING, new TakingOrderGroup("42_pickups", false));
            long deadline = System.currentTimeMillis() + 10000;
            while (!OfflineManager.getInstance().canUse(OfflineManager.SCENCE_TAKING) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertTrue(OfflineManager.getInstance().getCount(OfflineManager.SCENCE_TAKING) > 0);
            final int[] completed = {0};
            HomeDataManager data = new HomeDataManager(app);
            data.setHomeDataCallback(new HomeDataManager.HomeDataCompleteCallback() {
                @Override
                public void onHomeDataComplate() {
                    completed[0]++;
                }
            });
            data.loadRemoteData();
            deadline = System.currentTimeMillis() + 10000;
            while (completed[0] == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertEquals(1, completed[0]);
            assertFalse(data.isLoading());
        } finally {
            offline.set(null, held);
        }
    }

    @Test
    public void tabLinksOpenTheTaskAndMyTabsWithThePushChannelStarted() throws Exception {
        idleUntil(TaskGenerator.ACCS);
        HomeActivity task = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home/tab_curisor_task"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tab_curisor_task", task.getTabHost().getCurrentTabTag());
        HomeActivity my = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home/tab_my"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.getCurrentFragment() instanceof WXContainerFragment);
        assertEquals("tab_my", my.getTabHost().getCurrentTabTag());
        // The router starts pages from the top live screen it tracked, across this class's tests.
        task.finish();
        my.finish();
    }
}
