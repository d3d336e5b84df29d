package com.alipay.android.phone.fulllinktracker.internal.diagnosis;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.AbsFLPerformanceDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.IDiagnosisProcessor;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnosisManagerImplTest {

    /** A module the manager loads by class name; it notes the pages it sees start. */
    public static class PageStartModule extends AbsFLPerformanceDiagnosisModule {
        static final List<String> STARTED = new CopyOnWriteArrayList<>();

        @Override
        public void onPageStart(String pageId, long timeStamp) {
            STARTED.add(getDiagnosisId() + ":" + pageId);
        }
    }

    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void save() throws Exception {
        PageStartModule.STARTED.clear();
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

    @SuppressWarnings("unchecked")
    private static <T> T component(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getName().equals("getPerformanceDiagnosisClassMap")) {
                return Collections.singletonMap("perf", PageStartModule.class.getName());
            }
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    @Test
    public void performanceModulesLoadWithTheConfigAndHearPageStarts() {
        FullLinkSdk.init(RuntimeEnvironment.getApplication(), component(IFLLog.class), component(ILogProcessor.class),
                component(IFLConfigProvider.class), new Lazy<Handler>() {
                    @Override
                    protected Handler lazySet() {
                        return new Handler(Looper.getMainLooper());
                    }
                }, component(IFLPageProvider.class),
                new FLAdvancedOptions(false, component(IDiagnosisProcessor.class), null, false, false, true, false, false, false));
        IFLDriverApi driver = FullLinkSdk.getDriverApi();
        // Before any config the modules are not loaded yet.
        driver.startNewPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PageStartModule.STARTED.size());

        FullLinkSdk.updateConfigBySync(null);
        String page = driver.startNewPage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("perf:" + page), PageStartModule.STARTED);
    }
}
