package com.milavan.component.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.component.base.Action;
import com.milavan.component.base.IApp;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.ui.CNListFragmentTest;
import com.milavan.cs.init.task.MtopTask;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Toolkit.init(new IApp() {
            public String getMobile() {
                return "13800000000";
            }

            public Context getContext() {
                return app;
            }

            public String getCityId() {
                return "-1";
            }

            public String getRiderId() {
                return "rider1";
            }

            public Application getApplication() {
                return app;
            }
        });
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // the gateway client as the app's start sets it up
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(app);
        new MtopTask("Mtop", false).doTask();
    }

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        OrderUtil.setLastOrder(null, null);
        OrderUtil.tinyDowngrade = false;
    }

    /** Waits (at most 1 s) for the gateway's worker thread to answer, running posted main-thread work. */
    static void awaitGateway(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static OrderCustomVO customer(int strategy) {
        OrderCustomVO vo = new OrderCustomVO();
        vo.setPhone("13912345678");
        vo.setUseTinyphoneStrategy(strategy);
        return vo;
    }

    @Test
    public void callDialsTheOriginalPhoneAndAFailedMaskedNumberFallsBackOnlyWhenDowngraded() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OrderUtil.doPhone(page, "T1", null, customer(2));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals("tel:13912345678", dial.getDataString());

        // a masked number is asked of the gateway; without it no call is placed
        OrderUtil.doPhone(page, "T2", "unit2", customer(0));
        awaitGateway(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("小号获取失败"));

        OrderUtil.setTinyDowngrade(true);
        OrderUtil.doPhone(page, "T3", "unit3", customer(0));
        final List<Intent> started = new ArrayList<>();
        awaitGateway(() -> {
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        assertEquals("tel:13912345678", started.get(0).getDataString());
    }

    @Test
    public void detailOpensByBroadcastAndItsCloseRefreshesTheLastOrder() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CNListFragmentTest.PagedList list = new CNListFragmentTest.PagedList();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final List<Intent> shown = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent);
            }
        }, new IntentFilter(BroadcastAction.ORDER_DETAIL_SHOW));

        Taking card = new Taking();
        card.setTaskOrderId("A1");
        OrderUtil.setLastOrder(list, card);
        assertFalse(list.canSee());
        OrderUtil.openDetailPage(page, "cp://detail?id=A1", true, "sign");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cp://detail?id=A1&transparentDetail=true&autoOperCode=sign", shown.get(0).getStringExtra("jumpUrl"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(BroadcastAction.ORDER_DETAIL_POP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A1", list.refreshedOne);
        assertNull(OrderUtil.getLastOrder());
    }

    @Test
    public void buildNoEditorPostsTheNewLabelAndAFailedAnswerLeavesTheCard() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Taking card = new Taking();
        card.setTaskOrderId("B1");
        TextView tv = new TextView(page);
        final List<Boolean> result = new ArrayList<>();
        OrderUtil.handleBuildNoTv(page, tv, card, new Action<Boolean>() {
            @Override
            public void onAction(Boolean ok) {
                result.add(ok);
            }
        });
        assertTrue(tv.getText().toString().startsWith("#null |"));
        // the highlighted label opens the editor
        android.text.Spanned text = (android.text.Spanned) tv.getText();
        android.text.style.ClickableSpan span = text.getSpans(0, 1, android.text.style.ClickableSpan.class)[0];
        span.onClick(tv);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        assertTrue(editor.isShowing());
        android.widget.EditText input = findEdit(editor.getWindow().getDecorView());
        input.setText("3栋");
        clickPositive(editor);
        awaitGateway(() -> !result.isEmpty());
        // the gateway answered (with its error), so the request counts as returned
        assertEquals("[true]", result.toString());
        assertNull(card.buildNo());
    }

    private static android.widget.EditText findEdit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void clickPositive(android.app.Dialog dialog) {
        dialog.findViewById(com.milavan.component.R.id.positiveButton).performClick();
    }
}
