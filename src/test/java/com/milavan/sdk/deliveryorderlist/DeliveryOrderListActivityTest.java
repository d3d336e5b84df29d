package com.milavan.sdk.deliveryorderlist;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryOrderListActivityTest {
    private static final String LIST = "milavan.yima.dispatch.grouporderlist.get";
    private TestGateway gateway;
    private ActivityController<DeliveryOrderListActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Phoenix.apply(new HashMap<String, Target>());
        gateway.close();
    }

    @Test
    public void moreMenuOpensSmsSendRecordAndTemplateManagement() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        URLMaps.init();
        Phoenix.apply(new HashMap<>(URLMaps.targetMap()));
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        DeliveryOrderListActivity activity = controller.get();
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.grouporderlist.get") != null);

        activity.findViewById(R.id.more_btn).performClick();
        Field f = DeliveryOrderListActivity.class.getDeclaredField("mMenu");
        f.setAccessible(true);
        PopupWindow menu = (PopupWindow) f.get(activity);
        assertTrue(menu.isShowing());
        View content = menu.getContentView();

        content.findViewById(R.id.menu_item_notification_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals("sendrecord", record.getData().getAuthority());
        content.findViewById(R.id.menu_item_template_management).performClick();
        Intent templates = shadowOf(activity).getNextStartedActivity();
        assertEquals("smstemplateeditmode", templates.getData().getAuthority());
    }

    @Test
    public void scanOpensScanModeForResultAndItsReturnedIdsAreFetchedAgain() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        DeliveryOrderListActivity activity = controller.get();
        Field f = DeliveryOrderListActivity.class.getDeclaredField("mAdapter");
        f.setAccessible(true);
        DeliveryGroupOrderTabListAdapter adapter = (DeliveryGroupOrderTabListAdapter) f.get(activity);
        TestGateway.await(() -> adapter.isRequestFinished());
        assertTrue(adapter.isRequestFinished());

        activity.gotoScan();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, scan.requestCode);
        assertEquals("cp://scanmode", scan.intent.getDataString());
        assertTrue(DeliveryOrderListActivity.sOrders != null);

        Intent back = new Intent().putExtra(DeliveryOrderListActivity.PARAM_ORDER_IDS, new String[]{"o1", "o2"});
        shadowOf(activity).receiveResult(scan.intent, -1, back);
        TestGateway.await(() -> gateway.call("milavan.yima.dispatch.list.specified.get") != null);
        assertEquals("o1,o2", gateway.call("milavan.yima.dispatch.list.specified.get").get("order_ids"));
    }

    @Test
    public void answeredListShowsItsGroupsOrdersAndTabCounts() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        // the answer that the start's answers folder gives the list
        String body = new String(Files.readAllBytes(Paths.get("src/test/resources/mtop-answers/" + LIST + ".json")), "UTF-8");
        gateway.whole.put(LIST, new JSONObject(body).getJSONObject(LIST.replace('.', '_') + "_response").toString());
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        DeliveryOrderListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestGateway.await(() -> texts(list).contains("孙七"));

        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("文一西路", "王五", "赵六", "余杭塘路", "孙七")));
        View tabs = activity.findViewById(R.id.proxy);
        assertEquals("待派(3)", ((TextView) tabs.findViewById(R.id.dispatch_tv)).getText().toString());
        assertEquals("已完成(1)", ((TextView) tabs.findViewById(R.id.complete_tv)).getText().toString());
        assertEquals("有留言(1)", ((TextView) tabs.findViewById(R.id.message_package_tv)).getText().toString());
        assertTrue(((TextView) tabs.findViewById(R.id.service_tv)).getText().toString().endsWith("(0)"));
    }

    @Test
    public void refusedListShowsTheGatewaysMessage() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(DeliveryOrderListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        TestGateway.await(() -> texts(list).contains("no data"));

        assertTrue(texts(list).containsAll(Arrays.asList("no data", "重试")));
    }

    /** The texts the list shows, laid out on a phone's screen. */
    private static List<String> texts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(list, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
