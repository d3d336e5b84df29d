package com.milavan.component.hooks;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.component.insight.InsightRuntime;
import com.milavan.component.insight.InsightUtil;
import com.milavan.cs.InsightProcessor;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleManagerTest {

    public static class OrdersPage extends Activity {
    }

    public static class DetailPage extends Activity {
    }

    @After
    public void tearDown() {
        LifecycleManager.getInstance().insightRuntime = new InsightRuntime();
        LifecycleManager.getInstance().processor = null;
    }

    @Test
    public void openedPagesAndModulesAreStackedAndTheOneBelowReturnsOnClose() {
        LifecycleManager manager = LifecycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new InsightProcessor());

        ActivityController<OrdersPage> orders = Robolectric.buildActivity(OrdersPage.class).setup();
        ActivityController<DetailPage> detail = Robolectric.buildActivity(DetailPage.class).setup();
        assertEquals("DetailPage", manager.insightRuntime.trace().get("i_t_name"));

        InsightUtil.pushNode(detail.get(), manager.generateINode("sign", "Sign", "weex", new HashMap<String, Object>()));
        assertEquals("DetailPage", manager.insightRuntime.trace().get("i_t_name"));
        assertEquals(true, manager.insightRuntime.trace().get("i_t_trace").contains("sign"));

        detail.pause().stop().destroy();
        assertEquals("OrdersPage", manager.insightRuntime.trace().get("i_t_name"));
        orders.pause().stop().destroy();
        assertNull(manager.insightRuntime.trace());
    }

    @Test
    public void aRecreatedPageStaysTrackedAndTakesModules() {
        LifecycleManager manager = LifecycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new InsightProcessor());

        Robolectric.buildActivity(OrdersPage.class).setup();
        ActivityController<DetailPage> detail = Robolectric.buildActivity(DetailPage.class).setup().recreate();
        assertEquals("DetailPage", manager.insightRuntime.trace().get("i_t_name"));

        InsightUtil.pushNode(detail.get(), manager.generateINode("sign", "Sign", "weex", new HashMap<String, Object>()));
        assertEquals(true, manager.insightRuntime.trace().get("i_t_trace").contains("sign"));
    }

    @Test
    public void aChainBegunRightAfterEndingOneStays() throws Exception {
        LifecycleManager manager = LifecycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new InsightProcessor());
        Robolectric.buildActivity(OrdersPage.class).setup();

        manager.beginChain("t_", "pickup", "order1");
        manager.endChain();
        manager.beginChain("t_", "pickup", "order2");
        // let the tracker's queue run what it was given so far
        final CountDownLatch drained = new CountDownLatch(1);
        HunterTrack.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                drained.countDown();
            }
        });
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        assertEquals("order2", manager.currentTrace().get("i_c_id"));
    }
}
