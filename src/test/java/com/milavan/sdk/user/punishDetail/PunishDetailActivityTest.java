package com.milavan.sdk.user.punishDetail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.multi.operate.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PunishDetailActivityTest {
    private static final String LOG = "milavan.yima.postman.handlelog";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private List<String> open(String user, Bundle status, String log) throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        if (user != null) {
            gateway.whole.put("milavan.guoguo.delivery.userinfo", user);
        }
        gateway.whole.put(LOG, log);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://punishdetail"));
        if (status != null) {
            intent.putExtra("dialog_extra_data", status);
        }
        PunishDetailActivity activity = Robolectric.buildActivity(PunishDetailActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestGateway.await(() -> gateway.call(LOG) != null && (user == null || gateway.call("milavan.guoguo.delivery.userinfo") != null));
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void deductionsAreSplitIntoCurrentAndHistoryUnderTheScoreAndFreezeNotice() throws Exception {
        List<String> texts = open("{\"statusDesc\":2,\"frezeeDate\":\"2026-12-31\"}", null,
                "{\"score\":6,\"handlog_list\":{\"post_man_handle_order_dto\":["
                        + "{\"action_str\":\"late pick-up\",\"order_id\":\"o1\",\"handle_score\":\"4\",\"status\":0},"
                        + "{\"action_str\":\"lost parcel\",\"order_id\":\"o2\",\"handle_score\":\"2\",\"status\":1},"
                        + "{\"action_str\":\"void\",\"order_id\":\"o3\",\"status\":5}]}}");
        String all = texts.toString();
        assertTrue(all, all.contains("当前：合计6分"));
        assertTrue(all, all.contains("2026-12-31前无违规，扣分将清空！"));
        assertTrue(all, all.indexOf("late pick-up") < all.indexOf("历史"));
        assertTrue(all, all.indexOf("历史") < all.indexOf("lost parcel"));
        assertFalse(all, all.contains("void"));
    }

    @Test
    public void onlyPastDeductionsShowThePraiseAndNoFreezeNotice() throws Exception {
        Bundle status = new Bundle();
        status.putInt(PunishDetailActivity.INTENT_KEY_STATUS, PunishDetailActivity.STATUS_FREEZE);
        status.putString(PunishDetailActivity.INTENT_KEY_FREEZE_DATE, "2026-12-31");
        List<String> texts = open(null, status,
                "{\"score\":0,\"handlog_list\":{\"post_man_handle_order_dto\":["
                        + "{\"action_str\":\"lost parcel\",\"order_id\":\"o2\",\"handle_score\":\"2\",\"status\":1}]}}");
        String all = texts.toString();
        assertTrue(all, all.contains("表现不错没有被扣分诶，继续保持哦~"));
        assertFalse(all, all.contains("前无违规"));
        assertEquals(null, gateway.call("milavan.guoguo.delivery.userinfo"));
        assertTrue(all, all.contains("lost parcel"));
    }
}
