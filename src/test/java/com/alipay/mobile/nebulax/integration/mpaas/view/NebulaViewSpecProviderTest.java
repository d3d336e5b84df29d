package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.view.View;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page width spec handed to the container is the screen's shorter side, exactly,
 * only when the fragment optimisation is switched on; otherwise the page is left to its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaViewSpecProviderTest {

    private final RVConfigService previous = RVProxy.get(RVConfigService.class);

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previous);
    }

    @Test
    public void widthIsTheShorterScreenSideOnlyWithTheFragmentOptimisation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NebulaViewSpecProvider provider = new NebulaViewSpecProvider(activity);
        RVConfigService.Local config = new RVConfigService.Local();
        RVProxy.set(RVConfigService.class, config);
        assertEquals(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), provider.getWidthSpec());

        config.putConfig("ta_fragmentOpt", "true");
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        assertEquals(View.MeasureSpec.makeMeasureSpec(shorter, View.MeasureSpec.EXACTLY), provider.getWidthSpec());
        assertEquals(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), provider.getHeightSpec());
    }
}
