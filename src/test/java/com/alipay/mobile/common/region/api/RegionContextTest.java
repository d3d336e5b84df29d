package com.alipay.mobile.common.region.api;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class RegionContextTest {

    @Test
    public void regionChangeIsStoredAndLoadedOnNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        RegionContext.getInstance().init(app);
        RegionManager manager = RegionContext.getInstance().getRegionManager();
        assertEquals(Region.CN, manager.getCurrentRegion());

        manager.mutate().beginRegionChange(Region.CN, Region.MO);
        manager.mutate().updateCurrentRegion(Region.MO);
        manager.mutate().endRegionChange();

        assertEquals(Region.MO, manager.getCurrentRegion());
        assertEquals(Region.CN, manager.getPreviousRegionSinceStart());
        assertFalse(manager.isRegionChanging());
        RegionManagerImpl restarted = new RegionManagerImpl();
        restarted.loadCurrentRegion(app);
        assertEquals(Region.MO, restarted.getCurrentRegion());
    }

    @Test
    public void regionCanOnlyBeUpdatedDuringAChangeWithBothEnds() {
        RegionManagerImpl manager = new RegionManagerImpl();
        manager.loadCurrentRegion(RuntimeEnvironment.getApplication());
        try {
            manager.updateCurrentRegion(Region.MO);
            fail("update outside a change");
        } catch (IllegalStateException expected) {
        }
        try {
            manager.beginRegionChange(Region.CN, "");
            fail("change without a target");
        } catch (IllegalArgumentException expected) {
        }
        try {
            manager.setFrameworkRegionChanging(true);
            fail("framework change outside a change");
        } catch (IllegalStateException expected) {
        }
        assertEquals(Region.CN, manager.getCurrentRegion());
    }
}
