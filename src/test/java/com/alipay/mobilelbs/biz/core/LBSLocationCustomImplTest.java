package com.alipay.mobilelbs.biz.core;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobilelbs.biz.cache.CacheManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LBSLocationCustomImplTest {

    @After
    public void resetCache() throws Exception {
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static LBSLocation location(double lat, double lon, long agoMillis) {
        LBSLocation loc = new LBSLocation();
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setLocationtime(System.currentTimeMillis() - agoMillis);
        return loc;
    }

    private static LBSLocationRequest request(long cacheMillis) {
        LBSLocationRequest request = new LBSLocationRequest();
        request.setCacheTimeInterval(cacheMillis);
        return request;
    }

    @Test
    public void theNewestCachedLocationWithinTheRequestedAgeAnswers() {
        CacheManager.getInstance().addLBSLocationToCache(location(30.1, 120.1, 30000));
        CacheManager.getInstance().addLBSLocationToCache(location(31.2, 121.4, 10000));
        // A point at 0,0 is no fix and is not cached.
        CacheManager.getInstance().addLBSLocationToCache(location(0, 0, 1000));
        LBSLocationCustomImpl impl = new LBSLocationCustomImpl();

        LBSLocation found = impl.getLBSLocation(request(60000));
        assertEquals(31.2, found.getLatitude(), 1e-6);
        assertEquals(121.4, found.getLongitude(), 1e-6);
        assertNull(impl.getLBSLocation(request(5000)));
        assertNull(impl.getLBSLocation(null));
    }
}
