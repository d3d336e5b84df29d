package com.alipay.android.phone.fulllinktracker.internal.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FLCommonApiImplTest {

    private final Map<Field, Object> saved = new HashMap<>();
    private final List<Object> reported = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T component(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (type == ILogProcessor.class && m.getName().equals("logException")) {
                reported.add(a[0]);
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    @Before
    public void save() throws Exception {
        for (Field f : FullLinkSdk.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                saved.put(f, f.get(null));
            }
        }
    }

    @After
    public void restore() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    @Test
    public void structuredExceptionReachesTheLogProcessorOnTheWorkHandler() {
        FullLinkSdk.init(RuntimeEnvironment.getApplication(), component(IFLLog.class), component(ILogProcessor.class),
                component(IFLConfigProvider.class), new Lazy<Handler>() {
                    @Override
                    protected Handler lazySet() {
                        return new Handler(Looper.getMainLooper());
                    }
                }, component(IFLPageProvider.class),
                new FLAdvancedOptions(false, null, null, false, false, false, false, true, false));
        IFLCommonApi api = FullLinkSdk.getCommonApi();

        FLException exception = FLException.newBuilder().setName("loadFail").setCode("E01").setBiz("home")
                .setReason("timeout").build();
        api.logException(exception);
        api.logException("", "error", "E02", "data");
        assertEquals(0, reported.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reported.size());
        assertSame(exception, reported.get(0));
    }
}
