package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkerExceptionExtensionTest {

    /** A running page of the app. */
    private static Page page(final String appId) {
        final App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getAppId".equals(method.getName()) ? appId : null;
                    }
                });
        return (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[] {Page.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getApp".equals(method.getName()) ? app : null;
                    }
                });
    }

    /** The technical log lines sent for upload. */
    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag("H5LogUtil");
    }

    @Test
    public void aWorkerFailureIsLoggedWithTheAppAndMessage() {
        WorkerExceptionExtension extension = new WorkerExceptionExtension();
        Page page = page("2021000000000001");
        extension.setNode(new WeakReference<>(page));
        extension.onCreateWorkerException("worker script failed");
        String line = logs().get(0).msg;
        assertTrue(line, line.startsWith("TINY_APP_WEBVIEW_WORKER_FAIL"));
        assertTrue(line, line.contains("2021000000000001"));
        assertTrue(line, line.contains("msg=worker script failed"));

        // a page that is gone still reports the failure, without app details
        extension.setNode(new WeakReference<Page>(null));
        extension.onCreateWorkerException("again");
        assertEquals(2, logs().size());
        assertTrue(logs().get(1).msg.startsWith("TINY_APP_WEBVIEW_WORKER_FAIL"));
        assertFalse(logs().get(1).msg.contains("again"));
    }
}
