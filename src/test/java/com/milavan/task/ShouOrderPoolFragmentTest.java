package com.milavan.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.component.util.Switcher;
import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.home.HomeActivity;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.bean.CNTag;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.task.base.BgxHeader;
import com.milavan.task.panel.LocalNotice;
import com.milavan.task.panel.component.LicenseView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.Action;
import android.widget.TextView;
import com.milavan.wireless.task.BootManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

// Shares the app-start sandbox of StartUpTasksTest.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.milavan.cs.init.startup")
public class ShouOrderPoolFragmentTest {

    private final boolean bgx = Switcher.BGX;
    private final int listVersion = Switcher.listVersion;
    private CsApp app;
    private final List<String> launched = new ArrayList<>();
    private final CommonRouter.OnLaunchListener recorder = new CommonRouter.OnLaunchListener() {
        @Override
        public void onLaunch(String key, int flags, Map<String, Object> extras) {
            launched.add(key);
        }
    };

    @Before
    public void signedIn() throws Exception {
        app = (CsApp) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        // The push channel starts only with an app key; the security guard's stand-in reads it from here.
        app.getSharedPreferences("security_guard_static_store", Context.MODE_PRIVATE).edit()
                .putString("app_key_0", "test-app-key").commit();
        app.onCreate();
        long deadline = System.currentTimeMillis() + 10000;
        while (!(BootManager.getInstance().isInited(TaskGenerator.WEEXSDK) && BootManager.getInstance().isInited(TaskGenerator.ACCS))
                && System.currentTimeMillis() < deadline) {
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
        CommonRouter.getInstance().registerOnLaunchListener(recorder);
    }

    @After
    public void tearDown() {
        CommonRouter.getInstance().unregisterOnLaunchListener(recorder);
        CNSessionManager.getInstance().clear();
        ServiceContainer.getInstance().unregisterService("ConfigService");
        Switcher.BGX = bgx;
        Switcher.listVersion = listVersion;
        System.clearProperty("mtop.answers");
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private ShouOrderPoolFragment openTaskTab() {
        Switcher.listVersion = 1;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home/tab_curisor_task"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (ShouOrderPoolFragment) home.getCurrentFragment();
    }

    @Test
    public void newListTaskTabHostsTheFiveOrderListsAndItsSearchOpensTheSearchPage() {
        ShouOrderPoolFragment pool = openTaskTab();
        assertEquals(5, pool.fragments.length);
        assertTrue(pool.fragments[0] instanceof WaitTakeFragment);
        assertTrue(pool.fragments[1] instanceof WaitPayFragment);
        assertTrue(pool.fragments[2] instanceof WaitPrintFragment);
        assertTrue(pool.fragments[3] instanceof PickExceptionFragment);
        assertTrue(pool.fragments[4] instanceof HistoryFragment);

        pool.getView().findViewById(R.id.search).performClick();
        assertEquals("search_page", launched.get(launched.size() - 1));
        pool.getActivity().finish();
    }

    /** The sort chosen on the waiting list goes into the query and is kept for the next list. */
    @Test
    public void waitingListQueriesBySortAndKeepsTheChosenSort() {
        WaitTakeFragment waiting = (WaitTakeFragment) openTaskTab().fragments[0];
        List<CNTag> tabs = waiting.getSubTabs();
        // area grouping is the default; it needs the offline data, so the gateway is asked for its recommendation
        assertEquals("algRecommend", waiting.getParams().get(WaitTakeFragment.KEY_SORT_TYPE));

        tabs.get(0).setSelected(false);
        CNTag other = tabs.get(2);
        other.setId(WaitTakeFragment.SORT_DISTANCE);
        other.setSelected(true);
        waiting.onSubTabClick(null, tabs, null, 2);
        assertEquals("distance", waiting.getParams().get(WaitTakeFragment.KEY_SORT_TYPE));

        List<CNTag> next = new WaitTakeFragment().customSubTabs();
        assertFalse(next.get(0).isSelected());
        assertTrue(next.get(2).isSelected());
        assertEquals("距离排序", next.get(2).getTag());
        waiting.getActivity().finish();
    }

    /** The waiting list shows the orders of the gateway's answer, each row with its sender and waybill. */
    @Test
    public void waitingListShowsTheOrdersOfTheGatewaysAnswer() throws Exception {
        System.setProperty("mtop.answers", "src/test/resources/mtop-answers");
        WaitTakeFragment waiting = (WaitTakeFragment) openTaskTab().fragments[0];
        final RecyclerView list = waiting.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        String[][] rows = {{"张三", "西湖区文一西路 969 号", "运单号:YT100200300"}, {"李四", "余杭区五常大道 181 号", "运单号:YT100200301"}};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            assertTrue(((TextView) row.itemView.findViewById(R.id.name_view)).getText().toString().startsWith(rows[i][0]));
            assertEquals(rows[i][1], ((TextView) row.itemView.findViewById(R.id.address_view)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.itemView.findViewById(R.id.extraView)).getText().toString());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_more).getVisibility());
        }
        waiting.getActivity().finish();
    }

    /** A failure ret from the gateway leaves the waiting list empty with the server's message. */
    @Test
    public void waitingListShowsTheGatewaysRefusal() throws Exception {
        System.setProperty("mtop.answers", "src/test/resources/mtop-refused");
        WaitTakeFragment waiting = (WaitTakeFragment) openTaskTab().fragments[0];
        final TextView hint = waiting.getView().findViewById(R.id.hints_text);
        final String refusal = "任务查询失败，请稍后重试";
        idleUntil(() -> refusal.contentEquals(hint.getText()));
        assertEquals(refusal, hint.getText().toString());
        assertTrue(hint.isShown());
        assertEquals(0, ((RecyclerView) waiting.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        waiting.getActivity().finish();
    }

    /** The unpaid list filters by the chosen sub-tab; printed and done lists group orders under day headers. */
    @Test
    public void unpaidListFiltersBySubTabAndDoneListsGroupByDay() throws Exception {
        ShouOrderPoolFragment pool = openTaskTab();
        WaitPayFragment pay = (WaitPayFragment) pool.fragments[1];
        List<CNTag> tabs = pay.customSubTabs();
        assertEquals(1, LocalNotice.getInstance().getAll(1).size());
        TagContainerLayout tabView = new TagContainerLayout(pay.getContext());
        pay.onSubTabClick(tabView, tabs, null, 2);
        assertEquals("deduct", pay.getParams().get(WaitPayFragment.KEY_PARAM_FILTER));
        assertTrue(LocalNotice.getInstance().getAll(1).isEmpty());
        pay.onSubTabClick(tabView, tabs, null, 1);
        assertEquals("finishFeedback", pay.getParams().get(WaitPayFragment.KEY_PARAM_FILTER));
        assertEquals(1, LocalNotice.getInstance().getAll(1).size());

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<ICard> done = new ArrayList<>();
        for (String date : new String[]{"2026-03-01 09:00", "2026-03-01 18:00", "2026-03-02 08:00"}) {
            Taking t = new Taking();
            t.setFinishDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime());
            done.add(t);
        }
        ((WaitPrintFragment) pool.fragments[2]).prepareData(done);
        assertEquals(5, done.size());
        assertEquals("2026-03-01", ((BgxHeader) done.get(0)).groupName());
        assertTrue(done.get(1) instanceof Taking && done.get(2) instanceof Taking);
        assertEquals("2026-03-02", ((BgxHeader) done.get(3)).groupName());
        assertEquals("2026-03-02", day.format(new java.util.Date(((Taking) done.get(4)).getFinishDate())));
        pool.getActivity().finish();
    }

    /** The agreement panel signs only after the consent box is ticked, by page link or by gateway API. */
    @Test
    public void agreementPanelSignsOnlyAfterConsent() throws Exception {
        ShouOrderPoolFragment pool = openTaskTab();
        LicenseView license = new LicenseView(pool.getContext());
        JSONObject info = JSON.parseObject("{\"title\":\"Agreement\",\"buttonName\":\"Sign\",\"buttonUrl\":\"sign-page\"}");
        license.setInfo(info);
        assertEquals("Agreement", ((TextView) license.findViewById(R.id.title)).getText().toString());
        int before = launched.size();
        license.findViewById(R.id.btn).performClick();
        assertEquals(before, launched.size());

        license.findViewById(R.id.checkContainer).performClick();
        license.findViewById(R.id.btn).performClick();
        assertEquals("https://d.alipay.com/i/index.htm?iframeSrc=sign-page", launched.get(launched.size() - 1));

        final List<Boolean> signed = new ArrayList<>();
        info.put("buttonType", "mtop");
        info.put("buttonUrl", "mtop.test.sign");
        license = new LicenseView(pool.getContext());
        license.setInfo(info);
        license.setCallback(new Action<Boolean>() {
            @Override
            public void onAction(Boolean ok) {
                signed.add(ok);
            }
        });
        license.findViewById(R.id.btn).performClick();
        assertTrue(signed.isEmpty());
        license.findViewById(R.id.checkContainer).performClick();
        int links = launched.size();
        license.findViewById(R.id.btn).performClick();
        // no gateway answer: the sign request fails and the host hears so
        idleUntil(() -> !signed.isEmpty());
        assertEquals(Collections.singletonList(false), signed);
        assertEquals(links, launched.size());
        pool.getActivity().finish();
    }

    /** The waiting list stops hearing pushes once its screen is destroyed. */
    @Test
    public void destroyedWaitingListStopsHearingPushes() {
        Switcher.listVersion = 1;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wb://home/tab_curisor_task"))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WaitTakeFragment waiting = (WaitTakeFragment) ((ShouOrderPoolFragment) home.get().getCurrentFragment()).fragments[0];
        assertTrue(ACCSPushManager.getInstance().getAccsListeners().contains(waiting.accsListener));
        home.pause().stop().destroy();
        assertFalse(ACCSPushManager.getInstance().getAccsListeners().contains(waiting.accsListener));
    }
}
