package com.milavan.wireless.locus.service;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.locus.ILocationHandler;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.LocationStore;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;

/** A fix handed to the storage service is stored in the track database and told to the registered handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStorageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ILocationHandler handler;

    @After
    public void tearDown() throws Exception {
        LocationStorageService.removeLocationHandler(handler);
        CDSSContext.unbindUser();
        LocationStore.getInstance(app).close();
        java.lang.reflect.Field f = LocationStore.class.getDeclaredField("mStorage"); // bound to this test's files
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void savedFixIsStoredAndHandlersHearOfIt() {
        final List<String> heard = new ArrayList<String>();
        handler = (ILocationHandler) Proxy.newProxyInstance(ILocationHandler.class.getClassLoader(),
                new Class[]{ILocationHandler.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("equals")) {
                            return p == a[0];
                        }
                        if (m.getName().equals("hashCode")) {
                            return System.identityHashCode(p);
                        }
                        heard.add(m.getName());
                        return null;
                    }
                });
        LocusParams params = new LocusParams();
        params.setTransferType(LocusParams.TYPE_CDSS);
        CDSSContext.init(app, "test");
        CDSSContext.bindUser("7"); // the sync watcher takes the user from the sync library
        Locus.init(app, "courier_track", "7", params); // as the app's push set-up does
        // handlers left by app start-ups in earlier tests point at services since torn down; one that
        // throws would end the loop before this one
        ((List<?>) ReflectionHelpers.getStaticField(LocationStorageService.class, "_handlers")).clear();
        LocationStorageService.addLocationHandler(handler);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());

        LocationStorageService.saveLocation(app, fix);
        Intent sent = null;
        for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null; i = Shadows.shadowOf(app).getNextStartedService()) {
            if (LocationStorageService.class.getName().equals(i.getComponent().getClassName())) {
                sent = i;
            }
        }
        LocationStorageService service = Robolectric.buildService(LocationStorageService.class, sent).create().get();
        service.onHandleIntent(sent);

        List<LocationRecord> stored = LocationStore.getInstance(app).loadAll();
        assertEquals(1, stored.size());
        assertEquals(30.25, stored.get(0).getLat(), 1e-9);
        assertEquals("[onSave]", heard.toString());
    }

    @Test
    public void keyguardDisabledForAWakeUpIsEnabledAgainWhenTheServiceStops() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        Shadows.shadowOf(keyguard).setKeyguardLocked(true);
        ServiceController<LocationStorageService> controller = Robolectric.buildService(LocationStorageService.class).create();
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));

        ReflectionHelpers.callInstanceMethod(controller.get(), "tryUnlock"); // as after irregular fixes
        assertFalse(lock.isEnabled());
        controller.destroy();
        assertTrue(lock.isEnabled());
    }
}
