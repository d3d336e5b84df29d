package com.milavan.sdk.user.tip;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.top.TestGateway;

import java.lang.reflect.Proxy;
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
public class TipPresenterTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    @Test
    public void rewardTipIsShownAndAnEmptyTipLeavesTheViewAlone() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        TipPresenter presenter = new TipPresenter((TipContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TipContract.View.class}, (proxy, m, args) -> {
                    if ("getActivity".equals(m.getName())) {
                        return activity;
                    }
                    if (!"setPresenter".equals(m.getName())) {
                        calls.add(m.getName() + ":" + (args[0] instanceof String || args[0] instanceof Integer ? args[0] : "listener"));
                    }
                    return null;
                }));

        gateway.data.put("milavan.guoguo.courier.getrewardtip", "{\"reward_tip\":\"bonus 5\",\"reward_tip_link\":\"http://localhost/tip\"}");
        presenter.start();
        TestGateway.await(() -> calls.size() >= 3);
        assertNotNull(gateway.call("milavan.guoguo.courier.getrewardtip"));
        assertEquals("[setTipVisibility:0, setTip:bonus 5, setTipOnClickListener:listener]", calls.toString());

        calls.clear();
        gateway.calls.clear();
        gateway.data.put("milavan.guoguo.courier.getrewardtip", "{\"reward_tip\":\"\"}");
        presenter.getPickOrderTips();
        TestGateway.await(() -> gateway.call("milavan.guoguo.courier.getrewardtip") != null);
        for (int i = 0; i < 5; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("[]", calls.toString());
    }
}
