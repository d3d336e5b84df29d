package com.milavan.sdk.taking.takelist;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.DialogActivity;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.face.FaceAuthFragment;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakingOrderFragmentTest {
    static final String LIST = "milavan.guoguo.graborder.getavailabletasklist";
    static final String TASK = "{\"task_id\":%d,\"order_id\":\"o%d\",\"carryout_start_time\":0,\"carryout_end_time\":%d}";
    static final String GROUPS = "{\"has_next\":false,\"task_group_list\":{\"task_group_dispatch_record_dto\":["
            + "{\"task_group_id\":\"g1\",\"task_list\":{\"task_dto\":[" + String.format(TASK, 1, 1, 7200000L) + "]}},"
            + "{\"task_group_id\":\"g2\",\"task_list\":{\"task_dto\":[" + String.format(TASK, 2, 2, 1800000L) + "," + String.format(TASK, 3, 3, 1800000L) + "]}}]}}";

    private TestGateway gateway;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.whole.put(LIST, GROUPS);
        gateway.whole.put("milavan.guoguo.delivery.userinfo", "{\"userId\":\"u1\",\"statusDesc\":0}");
        gateway.whole.put("milavan.guoguo.courier.online.query", "{\"online\":true}");
        CourierSDK.instance().preferences().edit().putBoolean("has_shown_guide", true).commit();
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CourierSDK.instance().preferences().edit().remove("has_shown_guide").commit();
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    private HomeActivity open() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class);
        HomeActivity home = controller.setup().get();
        final RecyclerView list = home.findViewById(R.id.recyclerView);
        TestGateway.await(() -> list.getAdapter().getItemCount() == 3);
        return home;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void grabbingAWideWindowOpensTheSenderAndANarrowOneAsksFirstThenShowsMyOrders() throws Exception {
        gateway.whole.put("milavan.guoguo.graborder.applytask", "{\"is_success\":true}");
        final HomeActivity home = open();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1).findViewById(R.id.orderTakingLayout).performClick();
        TestGateway.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Map<String, String> sent = gateway.call("milavan.guoguo.graborder.applytask");
        assertEquals("g1", sent.get("task_group"));
        assertEquals("1", sent.get("group_task_size"));
        ShadowActivity.IntentForResult detail = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, detail.requestCode);
        assertTrue(detail.intent.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("taking_sender_detail"));
        assertEquals("o1", detail.intent.getData().getQueryParameter("order_id"));
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 1).findViewById(R.id.orderTakingLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positiveButton).performClick();
        final RadioButton orders = home.findViewById(R.id.cn_order_list_radio);
        TestGateway.await(orders::isChecked);
        assertEquals("g2", gateway.call("milavan.guoguo.graborder.applytask").get("task_group"));
        assertTrue(((TakingOrderAdapter) list.getAdapter()).getList().isEmpty());
    }

    @Test
    public void aTimedFreezeHidesTheListAndOffDutyIsShownUntilTheCourierGoesOnDuty() throws Exception {
        gateway.whole.put("milavan.guoguo.delivery.userinfo", "{\"userId\":\"u1\",\"statusDesc\":2,\"score\":6,\"frezeeDate\":\"2026-12-20\"}");
        gateway.whole.put("milavan.guoguo.courier.online.query", "{\"online\":false}");
        gateway.whole.put("milavan.guoguo.courier.online.update", "{\"is_success\":true}");
        final HomeActivity home = open();
        final View frozen = home.findViewById(R.id.layout_freezen);
        TestGateway.await(() -> frozen.getVisibility() == View.VISIBLE && gateway.call("milavan.guoguo.courier.online.query") != null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals("冻结中", ((TextView) home.findViewById(R.id.tv_punish_status)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_punish_desc)).getText().toString().contains("2026-12-20"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.work_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_work_on).getVisibility());

        home.findViewById(R.id.btn_work_on).performClick();
        TestGateway.await(() -> gateway.call("milavan.guoguo.courier.online.update") != null);
        assertEquals("1", gateway.call("milavan.guoguo.courier.online.update").get("online_state"));
        TestGateway.await(() -> home.findViewById(R.id.work_container).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.work_container).getVisibility());
    }

    @Test
    public void pushesAddATaskGroupAndRemoveTakenTasksAndTimedOutGroups() throws Exception {
        HomeActivity home = open();
        TakingOrderAdapter adapter = (TakingOrderAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();

        TestGateway.push("{\"message_type\":10,\"task_group_id\":\"g3\",\"task_list\":{\"task_dto\":[" + String.format(TASK, 4, 4, 7200000L) + "]}}");
        assertEquals("g3", adapter.getList().get(0).getTaskGroupId());
        TestGateway.push("{\"messageType\":15,\"task_group_id\":\"g2\",\"task_id_list\":[2]}");
        assertEquals(1, adapter.getList().get(2).getGroupSize());
        assertEquals(3, adapter.getList().get(2).getFirstTask().taskId);
        TestGateway.push("{\"message_type\":16,\"task_group_id\":\"g1\"}");
        assertEquals(2, adapter.getList().size());
        assertEquals("g2", adapter.getList().get(1).getTaskGroupId());
        TestGateway.push("{\"message_type\":15,\"task_group_id\":\"g2\",\"task_id_list\":[3]}");
        assertEquals(1, adapter.getList().size());
    }

    @Test
    public void aPartlyTakenGroupLosesEveryTakenTaskWhenTheLastTaskIsAmongThem() throws Exception {
        HomeActivity home = open();
        TakingOrderAdapter adapter = (TakingOrderAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        TestGateway.push("{\"message_type\":10,\"task_group_id\":\"g3\",\"task_list\":{\"task_dto\":["
                + String.format(TASK, 4, 4, 7200000L) + "," + String.format(TASK, 5, 5, 7200000L) + ","
                + String.format(TASK, 6, 6, 7200000L) + "," + String.format(TASK, 7, 7, 7200000L) + "]}}");

        TestGateway.push("{\"message_type\":15,\"task_group_id\":\"g3\",\"task_id_list\":[7,9,4]}");
        assertEquals(2, adapter.getList().get(0).getGroupSize());
        assertEquals(5, adapter.getList().get(0).getFirstTask().taskId);
    }

    @Test
    public void forcedFaceVerificationEmbedsTheFaceScreenAndAnOptionalOneAsks() throws Exception {
        gateway.data.put("milavan.guoguo.delivery.verify",
                "{\"is_face_verification_enabled\":true,\"is_face_verification_forced\":true,\"face_verification_status\":-1}");
        HomeActivity forced = open();
        final android.support.v4.app.Fragment forcedGrab = forced.getSupportFragmentManager().getFragments().get(0);
        TestGateway.await(() -> forcedGrab.getChildFragmentManager().findFragmentById(R.id.face_auth_container) != null);
        assertTrue(forcedGrab.getChildFragmentManager().findFragmentById(R.id.face_auth_container) instanceof FaceAuthFragment);
        controller.pause().stop().destroy();

        gateway.data.put("milavan.guoguo.delivery.verify",
                "{\"is_face_verification_enabled\":true,\"is_face_verification_forced\":false,\"face_verification_status\":2}");
        HomeActivity optional = open();
        final android.support.v4.app.Fragment optionalGrab = optional.getSupportFragmentManager().getFragments().get(0);
        TestGateway.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, optionalGrab.getChildFragmentManager().findFragmentById(R.id.face_auth_container));
    }

    @Test
    public void aWarningOpensThePunishmentsWithTheStatusAndAPermanentFreezeHidesTheList() throws Exception {
        gateway.whole.put("milavan.guoguo.delivery.userinfo", "{\"userId\":\"u1\",\"statusDesc\":1,\"frezeeDate\":\"2026-12-20\"}");
        final HomeActivity home = open();
        final View warn = home.findViewById(R.id.btn_warn);
        final View frozen = home.findViewById(R.id.layout_freezen);
        TestGateway.await(() -> frozen.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, warn.getVisibility());
        shadowOf(home).clearNextStartedActivities();
        warn.performClick();
        Intent punish = shadowOf(home).getNextStartedActivity();
        assertTrue(punish.getStringExtra(Phoenix.PARAM_ORIGIN_KEY).startsWith("punish_detail"));
        assertEquals("1", punish.getData().getQueryParameter("intent.action.freeze.status"));
        assertEquals("2026-12-20", punish.getData().getQueryParameter("intent.action.freeze.date"));

        gateway.whole.put("milavan.guoguo.delivery.userinfo", "{\"userId\":\"u1\",\"statusDesc\":3}");
        // the account status alone: a refresh also reloads the work status, whose answer may show the list after it
        ReflectionHelpers.callInstanceMethod(home.getSupportFragmentManager().getFragments().get(0), "getHandleStatus");
        TestGateway.await(() -> frozen.getVisibility() == View.VISIBLE);
        assertEquals("永久冻结中", ((TextView) home.findViewById(R.id.tv_punish_status)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }

    private int count(String method) {
        int n = 0;
        synchronized (gateway.calls) {
            for (Map<String, String> call : gateway.calls) {
                n += method.equals(call.get("method")) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void ownOrderPushesReloadMyOrdersAndAPunishmentPushShowsTheDialogLinkingThePunishments() throws Exception {
        final String mine = "milavan.guoguo.graborder.queryuncompletedorders";
        gateway.data.put(mine, "{}");
        // my orders are on show, so their list is loaded and listening
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cp://home?tab=orderlist")));
        HomeActivity home = controller.setup().get();
        TestGateway.await(() -> count(mine) > 0);
        // the punishment dialog carries the freeze status of the user info, once its answer is in
        final android.support.v4.app.Fragment taking = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TakingOrderFragment).findFirst().get();
        TestGateway.await(() -> ReflectionHelpers.getField(taking, "mPostMan") != null);
        final int before = count(mine);

        TestGateway.push("{\"message_type\":11}");
        TestGateway.await(() -> count(mine) > before);
        assertEquals(before + 1, count(mine));
        TestGateway.push("{\"message_type\":17,\"task_group_id\":\"g2\",\"task_id\":2,\"cancel_type\":1}");
        TestGateway.await(() -> count(mine) > before + 1);
        assertEquals(before + 2, count(mine));

        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("s1");
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CNSDKConfig.setIsCache(true);
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        try {
            shadowOf(home).clearNextStartedActivities();
            TestGateway.push("{\"message_type\":200,\"msgInfo\":\"你已被警告\"}");
            Intent dialog = shadowOf(home).getNextStartedActivity();
            assertEquals("cp://appdialog", dialog.getDataString());
            DialogModel model = dialog.getParcelableExtra("dialog_model");
            assertEquals("你已被警告", model.msg);
            assertEquals("cp://punishdetail", model.url);
            assertEquals(0, model.extraData.getInt("intent.action.freeze.status", -1));
            // the link opens the dialog screen, which shows the model
            assertEquals(DialogActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(dialog, 0).activityInfo.name);
            Robolectric.buildActivity(DialogActivity.class, dialog).setup();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals("你已被警告", ((TextView) shown.findViewById(R.id.message)).getText().toString());
            assertEquals(DialogActivity.DEFAULT_POSITIVE_BUTTON_TEXT, ((TextView) shown.findViewById(R.id.positiveButton)).getText().toString());
            assertEquals(DialogActivity.DEFAULT_NEGATIVE_BUTTON_TEXT, ((TextView) shown.findViewById(R.id.negativeButton)).getText().toString());
        } finally {
            CNSessionManager.getInstance().clear();
            CNSDKConfig.setIsCache(false);
        }
    }
}
