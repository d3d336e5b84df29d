package com.milavan.sdk.user.profile.activity;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.top.TestGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The personal centre loads the service-score profile and may prompt for a dispatch area. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonCenterActivityTest {
    private static final String PROFILE = "milavan.yima.user.servicescoreprofile";
    private static final String AREA = "milavan.yima.sdk.delivery.area.config.query";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private PersonCenterActivity open(String area) throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put(PROFILE, "{\"wallet_balance\":\"12.50\",\"setting_msg\":\"2 new\",\"service_score\":\"98\"}");
        gateway.data.put(AREA, area);
        ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class);
        // the screen has no manifest entry, so it gets the toolbar theme its siblings declare there
        controller.get().setTheme(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("Theme.AppCompat.Light.NoActionBar", "style", RuntimeEnvironment.getApplication().getPackageName()));
        PersonCenterActivity activity = controller.setup().get();
        TestGateway.await(() -> gateway.call(PROFILE) != null && gateway.call(AREA) != null);
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        return activity;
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
    public void profileFillsTheBalanceAndSettingsAndTheAreaPromptShows() throws Exception {
        PersonCenterActivity activity = open("{\"show_dialog\":true,\"title\":\"Set your area\",\"show_negative_button\":false}");
        RecyclerView list = activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        assertTrue(texts.toString(), texts.contains("12.50元"));
        assertTrue(texts.toString(), texts.contains("2 new"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void theAreaPromptShowsWhenTheServerLeavesOutTheNegativeButtonFlag() throws Exception {
        open("{\"show_dialog\":true,\"title\":\"Set your area\"}");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void noPromptWhenTheServerSaysSo() throws Exception {
        open("{\"show_dialog\":false,\"show_negative_button\":true}");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
