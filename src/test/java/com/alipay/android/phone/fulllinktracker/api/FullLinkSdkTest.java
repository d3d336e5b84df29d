package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.backtrace.unit.FLBTRunnable;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class FullLinkSdkTest {

    /** A component that answers every call with Java's default value. */
    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    @Test
    public void initHandsOutWorkingApisAndTheTraceFollowsAWrappedRunnable() throws Exception {
        assertFalse(FullLinkSdk.getBackTraceApi().isEnabled());

        FullLinkSdk.init(RuntimeEnvironment.getApplication(), quiet(IFLLog.class), quiet(ILogProcessor.class),
                quiet(IFLConfigProvider.class), new Lazy<Handler>() {
                    @Override
                    protected Handler lazySet() {
                        return new Handler(Looper.getMainLooper());
                    }
                }, quiet(IFLPageProvider.class),
                new FLAdvancedOptions(true, null, null, false, false, false, false, false, false));

        assertTrue(FullLinkSdk.getCommonApi().getClass().getSimpleName().endsWith("CommonApiImpl"));
        assertTrue(FullLinkSdk.getDriverApi().getClass().getSimpleName().endsWith("DriverApiImpl"));
        IFLBackTraceApi api = FullLinkSdk.getBackTraceApi();
        assertTrue(api.isEnabled());

        FLBackTrace posted = api.createBackTrace("page1", "biz");
        FLBackTrace before = api.deployTraceData(posted);
        FLBTRunnable wrapped = new FLBTRunnable(() -> { });
        final FLBackTrace[] seen = new FLBackTrace[2];
        FLBTRunnable probe = new FLBTRunnable(() -> seen[0] = FullLinkSdk.getBackTraceApi().findBackTrace());
        api.undeployTraceData(before);

        Thread worker = new Thread(() -> {
            probe.run();
            seen[1] = FullLinkSdk.getBackTraceApi().findBackTrace();
        });
        worker.start();
        worker.join();
        assertEquals("page1", seen[0].pageId);
        assertSame(posted, seen[0].prevBackTrace);
        assertNull(seen[1]);
        assertNull(api.findBackTrace());
    }
}
