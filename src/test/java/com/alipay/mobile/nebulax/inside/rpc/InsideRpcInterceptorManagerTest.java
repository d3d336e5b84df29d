package com.alipay.mobile.nebulax.inside.rpc;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class InsideRpcInterceptorManagerTest {

    private static class RecordingInterceptor implements RpcInterceptor {
        final List<String> phases = new CopyOnWriteArrayList<>();
        RuntimeException onPre;

        @Override
        public boolean preHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                                 Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> extParams) {
            phases.add("pre");
            if (onPre != null) {
                throw onPre;
            }
            return true;
        }

        @Override
        public boolean postHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                                  Object[] args, Annotation annotation) {
            phases.add("post:" + retValue.get());
            return true;
        }

        @Override
        public boolean exceptionHandle(Object proxy, ThreadLocal<Object> retValue, byte[] retRawValue, Class<?> clazz, Method method,
                                       Object[] args, RpcException exception, Annotation annotation) {
            phases.add("exception:" + exception.getMessage());
            return true;
        }
    }

    @Test
    public void eachRpcPhaseRunsRegisteredInterceptors() {
        InsideRpcInterceptorManager manager = InsideRpcInterceptorManager.getInstance();
        RecordingInterceptor interceptor = new RecordingInterceptor();
        manager.addInterceptor(interceptor);
        try {
            assertTrue(manager.contains(RecordingInterceptor.class));
            ThreadLocal<Object> response = new ThreadLocal<>();
            response.set("answer");

            manager.preHandle(null, new ThreadLocal<Object>(), null, Runnable.class, null, null, null, new ThreadLocal<Map<String, Object>>());
            // the response set on the caller's thread reaches the interceptor on its own thread
            manager.postHandle(null, response, null, Runnable.class, null, null, null);
            manager.exceptionHandle(null, response, null, Runnable.class, null, null, new RpcException(2000, "boom"), null);

            assertEquals("pre", interceptor.phases.get(0));
            assertEquals("post:answer", interceptor.phases.get(1));
            assertTrue(interceptor.phases.get(2).startsWith("exception:"));
            assertEquals("answer", response.get());
        } finally {
            manager.removeInterceptor(interceptor);
        }
        assertTrue(!manager.contains(RecordingInterceptor.class));
    }

    @Test
    public void rpcExceptionFromInterceptorStopsTheCall_otherErrorsAreSwallowed() {
        InsideRpcInterceptorManager manager = InsideRpcInterceptorManager.getInstance();
        RecordingInterceptor interceptor = new RecordingInterceptor();
        manager.addInterceptor(interceptor);
        try {
            interceptor.onPre = new IllegalStateException("bug");
            assertTrue(manager.preHandle(null, new ThreadLocal<Object>(), null, Runnable.class, null, null, null, null));

            RpcException denied = new RpcException(1002, "denied");
            interceptor.onPre = denied;
            try {
                manager.preHandle(null, new ThreadLocal<Object>(), null, Runnable.class, null, null, null, null);
                fail("RpcException must reach the caller");
            } catch (RpcException e) {
                assertSame(denied, e);
            }
        } finally {
            manager.removeInterceptor(interceptor);
        }
    }
}
