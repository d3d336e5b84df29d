package com.milavan.cs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The advices woven around the payment/H5 SDK's network-state methods (no weaving in this
 * build, so each advice is given the join point of the method it wraps).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5UtilsAspectTest {
    private final AtomicInteger proceeded = new AtomicInteger();

    /** The wrapped method: answers the value, or throws it when it is an exception. */
    private ProceedingJoinPoint method(final Object answer) {
        return (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ProceedingJoinPoint.class},
                (proxy, m, args) -> {
                    if (!"proceed".equals(m.getName())) {
                        return null;
                    }
                    proceeded.incrementAndGet();
                    if (answer instanceof Throwable) {
                        throw (Throwable) answer;
                    }
                    return answer;
                });
    }

    @Test
    public void wifiAndTypeAreFixed_failingNetworkInfoFallsBackToDefaults() throws Throwable {
        H5UtilsAspect aspect = new H5UtilsAspect();
        assertEquals(false, aspect.aroundIsInWifi(method(true)));
        assertEquals(1, aspect.aroundGetNetworkType(method(4)));
        assertEquals(0, proceeded.get());

        assertEquals("WIFI", aspect.aroundH5Utils(method("WIFI")));
        assertEquals("4G", aspect.aroundH5Utils(method(new SecurityException("no permission"))));
        assertEquals(13, aspect.aroundC2Javar(method(13)));
        assertEquals(1, aspect.aroundC2Javar(method(new NullPointerException())));
        assertEquals(4, proceeded.get());
    }
}
