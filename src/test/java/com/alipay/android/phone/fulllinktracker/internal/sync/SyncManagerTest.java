package com.alipay.android.phone.fulllinktracker.internal.sync;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;

import java.io.File;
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
public class SyncManagerTest {

    private final Map<Field, Object> saved = new HashMap<>();
    private final List<String> reportedPages = new ArrayList<>();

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

    /** A component answering Java defaults; the log processor reports every node and records it. */
    @SuppressWarnings("unchecked")
    private <T> T component(Class<T> type, boolean record) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (record && m.getName().equals("logNode")) {
                reportedPages.add(((ChainPoint) a[0]).getPageId());
            }
            if (m.getName().equals("allowReportNode")) return true;
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    /** Builds one process's SDK graph and returns its driver. */
    private IFLDriverApi process(boolean record) {
        FullLinkSdk.init(RuntimeEnvironment.getApplication(), component(IFLLog.class, false),
                component(ILogProcessor.class, record), component(IFLConfigProvider.class, false),
                new Lazy<Handler>() {
                    @Override
                    protected Handler lazySet() {
                        return new Handler(Looper.getMainLooper());
                    }
                }, component(IFLPageProvider.class, false),
                new FLAdvancedOptions(false, null, null, false, false, false, false, false, false));
        return FullLinkSdk.getDriverApi();
    }

    @Test
    public void aPageSnapshottedInOneProcessIsReportedFromTheOther() {
        IFLDriverApi host = process(false);
        String page = host.startNewPage();
        host.setPageInfo(page, new FLPage("PageA", "biz", "sub", "native", null));
        host.pageReady(page);
        shadowOf(Looper.getMainLooper()).idle();
        SyncData written = (SyncData) host.snapshotFLData();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(written.getTransferFilePath()).isFile());

        IFLDriverApi other = process(true);
        Parcelable fromHost = new SyncData(written.getTransferFilePath(), written.getPid() + 1);
        other.restoreFLData(fromHost);
        shadowOf(Looper.getMainLooper()).idle();
        other.startNewPage();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reportedPages.size());
        assertEquals("PageA", reportedPages.get(0));
    }
}
