package com.milavan.sdk.user.profile.fragment;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.sdk.top.TestGateway;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The weekly pick-rate list shows the current week as its header and past weeks as rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpPersonWeekPickRateFragmentTest {
    private static final String WEEKS = "milavan.guoguo.courier.queryweekgrasprecord";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
        gateway.close();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void currentWeekBecomesTheHeaderAndPastWeeksTheRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        gateway = new TestGateway(app);
        CNSessionManager.getInstance().init(app);
        CNLoginSDK.loadInfo(app);
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-w");
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        gateway.whole.put(WEEKS, "{\"total_count\":3,\"list\":{\"grasp_info\":["
                + "{\"week_period\":\"12.07-12.13\",\"grasp_rate\":\"91%\",\"grasp_count\":\"40\",\"is_current_week\":true},"
                + "{\"week_period\":\"11.30-12.06\",\"grasp_rate\":\"88%\",\"grasp_count\":\"35\"},"
                + "{\"week_period\":\"11.23-11.29\",\"grasp_rate\":\"95%\",\"grasp_count\":\"42\"}]}}");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CpPersonWeekPickRateFragment fragment = new CpPersonWeekPickRateFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.cn_person_week_pick_rate_recyclerView);
        fragment.onRefresh();
        TestGateway.await(() -> gateway.call(WEEKS) != null);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals("1", gateway.call(WEEKS).get("pageindex"));
        assertEquals("sid-w", gateway.call(WEEKS).get("session_code"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        String all = texts.toString();
        assertTrue(all, all.contains("91%"));
        assertTrue(all, all.indexOf("91%") < all.indexOf("88%"));
        assertEquals(all, all.indexOf("12.07-12.13"), all.lastIndexOf("12.07-12.13"));
        assertTrue(all, all.contains("95%"));
    }
}
