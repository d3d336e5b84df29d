package com.milavan.wireless.locus.location;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnceLocationManagerTest {

    /** The client is let go after its single fix: started again, it no longer reaches the caller. */
    @Test
    public void clientIsReleasedAfterItsSingleFix() {
        final List<AMapLocation> fixes = new ArrayList<>();
        OnceLocationManager mgr = OnceLocationManager.createOnceInstance(RuntimeEnvironment.getApplication());
        mgr.startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                fixes.add(location);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());

        mgr.startLocation(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
