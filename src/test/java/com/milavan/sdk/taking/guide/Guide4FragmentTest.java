package com.milavan.sdk.taking.guide;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.top.TestGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Guide4FragmentTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        CourierSDK.instance().preferences().edit().remove("has_shown_guide").apply();
        gateway.close();
        CNSessionManager.getInstance().clear();
        CNSDKConfig.setIsCache(false);
    }

    @Test
    public void lastPageShowsTheServerRewardTipAndTapMarksTheGuideShown() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CNLoginSDK.loadInfo(RuntimeEnvironment.getApplication());
        CnLoginInfo login = new CnLoginInfo();
        login.setSessionId("sid-4");
        CNSessionManager.getInstance().saveCnLoginInfo(login);
        gateway.data.put("milavan.yima.rookie.content.get", "\"奖励5元\"");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Guide4Fragment page = Guide4Fragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        final TextView tip = page.getView().findViewById(R.id.tip_reward);
        TestGateway.await(() -> "奖励5元".equals(tip.getText().toString()));
        assertEquals("奖励5元", tip.getText().toString());
        assertEquals("sid-4", gateway.call("milavan.yima.rookie.content.get").get("session_code"));

        page.getView().findViewById(R.id.target).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(CourierSDK.instance().preferences().getBoolean("has_shown_guide", false));
    }
}
