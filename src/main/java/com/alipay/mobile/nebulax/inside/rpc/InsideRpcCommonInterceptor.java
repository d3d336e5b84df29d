/*
 * Hooks into the RPC layer's interceptor chain and passes each phase (pre, post, exception) on to
 * the InsideRpcInterceptorManager singleton, which runs every interceptor registered there. It
 * then returns the adaptor's own result for that phase.
 */
package com.alipay.mobile.nebulax.inside.rpc;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.impl.RpcInterceptorAdaptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class InsideRpcCommonInterceptor extends RpcInterceptorAdaptor {

    @Override
    public boolean preHandle(Object o, ThreadLocal<Object> request, byte[] bytes, Class<?> aClass, Method method, Object[] objects, Annotation annotation, ThreadLocal<Map<String, Object>> context) {
        // The manager's boolean is ignored. An RpcException from a registered interceptor is
        // rethrown by the manager, so super is skipped and the exception reaches the RPC caller.
        InsideRpcInterceptorManager.getInstance().preHandle(o, request, bytes, aClass, method, objects, annotation, context);
        return super.preHandle(o, request, bytes, aClass, method, objects, annotation, context);
    }

    @Override
    public boolean postHandle(Object o, ThreadLocal<Object> response, byte[] bytes, Class<?> aClass, Method method, Object[] objects, Annotation annotation) {
        // Runs the registered interceptors before the adaptor's default postHandle, with the same
        // rethrow rule as preHandle.
        InsideRpcInterceptorManager.getInstance().postHandle(o, response, bytes, aClass, method, objects, annotation);
        return super.postHandle(o, response, bytes, aClass, method, objects, annotation);
    }

    @Override
    public boolean exceptionHandle(Object o, ThreadLocal<Object> response, byte[] bytes, Class<?> aClass, Method method, Object[] objects, RpcException e, Annotation annotation) {
        InsideRpcInterceptorManager.getInstance().exceptionHandle(o, response, bytes, aClass, method, objects, e, annotation);
        return super.exceptionHandle(o, response, bytes, aClass, method, objects, e, annotation);
    }

}
