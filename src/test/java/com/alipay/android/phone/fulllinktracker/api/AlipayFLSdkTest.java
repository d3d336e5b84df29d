package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.biz.AlipayFLPointCut;
import com.alipay.android.phone.fulllinktracker.biz.FLOnAutoClickListener;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.monitor.track.TrackIntegrator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayFLSdkTest {

    private final Map<Field, Object> saved = new HashMap<>();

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
    @SuppressWarnings("unchecked")
    public void restore() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        // Host start-up also hooks the framework point-cuts and the auto-click tracker: undo both.
        Field advices = FrameworkPointCutManager.class.getDeclaredField("advices");
        advices.setAccessible(true);
        List<Advice> flAdvices = new ArrayList<>();
        for (List<Advice> list : ((Map<String, List<Advice>>) advices.get(FrameworkPointCutManager.getInstance())).values()) {
            for (Advice advice : list) {
                if (advice instanceof AlipayFLPointCut && !flAdvices.contains(advice)) flAdvices.add(advice);
            }
        }
        for (Advice advice : flAdvices) {
            FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(advice);
        }
        Field listeners = TrackIntegrator.class.getDeclaredField("autoClickListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(TrackIntegrator.getInstance())).remove(FLOnAutoClickListener.getInstance());
    }

    /** Every node is reported (gray 100 %), with each-node reporting on. */
    private static IFLConfigProvider provider() {
        final FLConfig cfg = new FLConfig(null, new FLConfig.Single(new HashMap<>(Collections.singletonMap("default", 100))),
                null, null, null);
        return (IFLConfigProvider) Proxy.newProxyInstance(IFLConfigProvider.class.getClassLoader(),
                new Class[]{IFLConfigProvider.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "fetchLocalFLConfigBySync": return cfg;
                        case "isEachNodeReportEnabled": return true;
                        case "getHandleTimeout": return 30L;
                    }
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == long.class) return 0L;
                    if (r == int.class) return 0;
                    return null;
                });
    }

    private static List<String> linkRecords() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorLogger")) {
            if (item.msg.startsWith("link ")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void hostProcessInitRecordsTheReadyPageAsANodeWhenTheNextPageStarts() {
        Handler main = new Handler(Looper.getMainLooper());
        AlipayFLSdk.initForHostProcess(RuntimeEnvironment.getApplication(), new Lazy<Handler>() {
            @Override
            protected Handler lazySet() {
                return main;
            }
        }, provider(), null, true, true, false, false, false, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        IFLDriverApi driver = FullLinkSdk.getDriverApi();
        assertTrue(driver.getClass().getSimpleName().endsWith("DriverApiImpl"));

        String first = driver.startNewPage();
        driver.setPageInfo(first, new FLPage("PageA", "biz", "sub", "native", null));
        driver.pageReady(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, linkRecords().size());

        driver.startNewPage();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> records = linkRecords();
        assertEquals(records.toString(), 1, records.size());
        assertTrue(records.get(0), records.get(0).contains("PageA"));
    }
}
