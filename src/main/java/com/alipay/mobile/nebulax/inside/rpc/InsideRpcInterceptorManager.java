/*
 * Keeps a registry of RpcInterceptors and, for each RPC call, runs every registered interceptor's
 * preHandle, postHandle or exceptionHandle in registration order. add and remove rebuild a
 * snapshot array under a write lock, while the three phase loops and contains read the current
 * array reference once without locking, so a change shows up from the next pass. Each interceptor
 * call is wrapped in a Callable. It either runs on the caller's thread, for names in
 * SYNC_INTERCEPTOR, or goes to that phase's single-thread executor and is waited on for at most
 * INTERCEPTOR_THREAD_TIMEOUT ms. An RpcException from any interceptor stops the remaining ones and
 * propagates to the caller, while other errors and timeouts are logged and the loop goes on.
 */
package com.alipay.mobile.nebulax.inside.rpc;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * RpcInterceptor manager
 */
public class InsideRpcInterceptorManager {

    private static final String TAG = "InsideRpcInterceptorManager";

    /**
     * preHandle前缀
     */
    private static final String PRE_HANDLE = "preHandle";

    /**
     * postHandle前缀
     */
    private static final String POST_HANDLE = "postHandle";

    /**
     * exceptionHandle前缀
     */
    private static final String EXCEPTION_HANDLE = "exceptionHandle";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static InsideRpcInterceptorManager instance;

    /**
     * Compared against getClass().getName(). Matching interceptors run on the calling thread with
     * no time limit, and PostHandleCallable leaves their response value in place.
     */
    private static final String SYNC_INTERCEPTOR[] = {"com.alipay.mobile.base.rpc.impl.GlobalLoginInterceptor"};

    /**
     * 1000ms，拦截任务的超时时间
     */
    private static final int INTERCEPTOR_THREAD_TIMEOUT = 1000;

    /**
     * preHandle拦截方法的线程池，单线程
     */
    private ThreadPoolExecutor preExecutor = new ThreadPoolExecutor(1, 1, 6, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                // Core and max size are both 1, so each phase runs one task at a time. With core
                // timeout allowed in the constructor, the thread ends after 6 s idle and a new one
                // is created on the next submit.
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ExtPreInterThread");
                }
            });

    /**
     * postHandle拦截方法的线程池，单线程
     */
    private ThreadPoolExecutor postExecutor = new ThreadPoolExecutor(1, 1, 6, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ExtPostInterThread");
                }
            });

    /**
     * exceptionHandle拦截方法的线程池，单线程
     */
    private ThreadPoolExecutor exceptionExecutor = new ThreadPoolExecutor(1, 1, 6, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ExtExcepInterThread");
                }
            });

    /**
     * Only changed under writeLock; serves as the source each time rpcInterceptorArray is rebuilt.
     */
    private List<RpcInterceptor> rpcInterceptors = new ArrayList<>();
    /**
     * Immutable-per-version snapshot read without locking; null until the first add, which the
     * readers treat as empty.
     */
    private RpcInterceptor[] rpcInterceptorArray;
    /**
     * Only the write lock is used, since readers go through the snapshot array instead.
     */
    private ReentrantReadWriteLock reentrantLock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.WriteLock writeLock = reentrantLock.writeLock();

    /**
     * 默认构造函数私用，单例
     */
    private InsideRpcInterceptorManager(){
        try {
            // Lets each pool's single core thread exit after 6 s idle. A failure here is only
            // logged, and the pools then keep their core threads alive.
            postExecutor.allowCoreThreadTimeOut(true);
            preExecutor.allowCoreThreadTimeOut(true);
            exceptionExecutor.allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
            Log.e(TAG, "allowCoreThreadTimeOut exception", e);
        }
    }


    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized InsideRpcInterceptorManager getInstance(){
        if(instance == null){
            instance = new InsideRpcInterceptorManager();
        }

        return instance;
    }

    public void addInterceptor(RpcInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        // Duplicates are detected with equals, so adding the same interceptor twice leaves one
        // entry.
        if (rpcInterceptors.contains(interceptor)) {
            return;
        }

        writeLock.lock();
        try {
            rpcInterceptors.add(interceptor);
            // Builds a new array instead of changing the old one, so a handle loop already
            // iterating the old array runs to completion unaffected.
            rpcInterceptorArray = rpcInterceptors.toArray(new RpcInterceptor[rpcInterceptors.size()]);
        } finally {
            writeLock.unlock();
        }

        Log.i(TAG, "addInterceptor finish, interceptor is " + interceptor.getClass().getName());
    }

    public void removeInterceptor(RpcInterceptor interceptor) {
        if(interceptor == null){
            return;
        }

        writeLock.lock();
        try {
            // Removes the first equal entry; an absent interceptor leaves the list unchanged, but
            // the array is still rebuilt and the removal logged.
            rpcInterceptors.remove(interceptor);
            rpcInterceptorArray = rpcInterceptors.toArray(new RpcInterceptor[rpcInterceptors.size()]);
        } finally {
            writeLock.unlock();
        }

        Log.i(TAG, "removeInterceptor finish, interceptor: " + interceptor.getClass().getName());
    }

    public boolean contains(Class<? extends RpcInterceptor> cls) {
        RpcInterceptor[] temp = rpcInterceptorArray;
        if (temp != null && temp.length > 0) {
            for (RpcInterceptor interceptor : temp) {
                // Requires an exact class match, so a subclass of cls is not counted.
                if (interceptor != null && cls == interceptor.getClass()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 统一调用所有拦截器的preHandle() 方法
     */
    public boolean preHandle(final Object proxy, final ThreadLocal<Object> request, final byte[] rpcHeadParamItems, final Class<?> iface,
                             final Method method, final Object[] params, final Annotation annotation,
                             final ThreadLocal<Map<String, Object>> context) {
        // The reference is read once, so an add or remove during this pass does not change which
        // interceptors run.
        RpcInterceptor[] interceptors = rpcInterceptorArray;
        if (interceptors != null && interceptors.length > 0) {
            try {
                // Sequential: each interceptor starts only after the previous one has finished or
                // its wait has timed out.
                for (final RpcInterceptor interceptor : interceptors) {
                    PreHandleCallable preTask = new PreHandleCallable(proxy, request, rpcHeadParamItems, iface, method, params, annotation, context, interceptor);
                    invokeInterceptMethod(interceptor.getClass().getName(), PRE_HANDLE, preTask, preExecutor);
                }
            } catch (RpcException rpcException) {
                throw rpcException;
            } catch (Throwable t) {
                RVLogger.e(TAG, "preHandle error", t);
            }
        } else {
            RVLogger.w(TAG, "preHandle. No exists interceptor");
        }
        // Always true, whatever the interceptors did.
        return true;
    }

    /**
     * 统一调用所有拦截器的postHandle() 方法
     */
    public boolean postHandle(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems,
                              Class<?> iface, Method method, Object[] params, Annotation annotation) {
        try {
            RpcInterceptor[] interceptors = rpcInterceptorArray;
            if (interceptors != null && interceptors.length > 0) {
                for (final RpcInterceptor interceptor : interceptors) {
                    PostHandleCallable postTask = new PostHandleCallable(proxy, response, rpcHeadParamItems, iface, method, params, annotation, interceptor);
                    // Same order and stop-on-RpcException rule as preHandle, on the post executor.
                    invokeInterceptMethod(interceptor.getClass().getName(), POST_HANDLE, postTask, postExecutor);
                }
            } else {
                RVLogger.w(TAG, "postHandle. No exists interceptor");
            }
        } catch (RpcException rpcException) {
            throw rpcException;
        } catch (Throwable t) {
            RVLogger.e(TAG, "postHandle error", t);
        }
        return true;
    }

    /**
     * 调用指定的interceptor的postHandle()方法
     */
    protected void postHandle(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems,
                              Class<?> iface, Method method, Object[] params, Annotation annotation,
                              RpcInterceptor interceptor) {

        // Elapsed time is logged in finally, so the cost appears even when the interceptor throws.
        long start = SystemClock.elapsedRealtime();

        try {
            interceptor.postHandle(proxy, response, rpcHeadParamItems, iface, method, params, annotation);
        } catch (RpcException rpcException) {
            throw rpcException;
        } catch (Throwable t) {
            RVLogger.e(TAG, "postHandle error: " + interceptor.getClass().getName(), t);
        } finally {
            RVLogger.d(TAG, "End execute postHandle: " + interceptor.getClass().getName() + ", cost: "
                    + (SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * Captures the response value on the RPC caller's thread so it can be replayed on whichever
     * thread runs the task.
     */
    class  PostHandleCallable implements Callable<Void>{
        private final Object proxy;
        private final ThreadLocal<Object> response;
        private final byte[] rpcHeadParamItems;
        private final Class<?> iface;
        private final Method method;
        private final Object[] params;
        private final Annotation annotation;
        private final RpcInterceptor interceptor;
        private final Object object;

        public PostHandleCallable(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems, Class<?> iface, Method method, Object[] params, Annotation annotation, RpcInterceptor interceptor) {
            // Read at construction, which happens on the caller's thread; the worker thread's own
            // slot of this ThreadLocal would otherwise be empty.
            this.object = response.get();
            this.proxy = proxy;
            this.response = response;
            this.rpcHeadParamItems = rpcHeadParamItems;
            this.iface = iface;
            this.method = method;
            this.params = params;
            this.annotation = annotation;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            try {
                // Puts the captured value into the executing thread's slot before the interceptor
                // reads response.
                response.set(object);
                postHandle(proxy, response, rpcHeadParamItems, iface, method, params, annotation, interceptor);
            } finally {
                // For pooled runs, clears the worker's slot so the reused thread does not keep
                // this response for later tasks. A sync interceptor ran on the caller's thread,
                // where clearing would wipe the caller's own response.
                if (!isSyncInterceptor(interceptor.getClass().getName())) {
                    response.set(null);
                }
            }

            return null;
        }
    }

    /**
     * 统一调用所有拦截器的exceptionHandle() 方法
     */
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems, Class<?> iface, Method method,
                                   final Object[] params, RpcException exception, final Annotation annotation) {
        // Same snapshot rule and stop-on-RpcException behaviour as preHandle, on the exception
        // executor.
        RpcInterceptor[] waitDealInterceptors = rpcInterceptorArray;
        if (waitDealInterceptors != null && waitDealInterceptors.length > 0) {
            try {
                for (final RpcInterceptor interceptor : waitDealInterceptors) {
                    ExceptionHandleCallable exceptionTask = new ExceptionHandleCallable(proxy, response, rpcHeadParamItems, iface, method, params, exception, annotation, interceptor);
                    invokeInterceptMethod(interceptor.getClass().getName(), EXCEPTION_HANDLE, exceptionTask, exceptionExecutor);
                }
            } catch (RpcException rpcException) {
                throw rpcException;
            } catch (Throwable t) {
                RVLogger.e(TAG, "exceptionHandle error", t);
            }
        } else {
            RVLogger.w(TAG, "exceptionHandle. No exists interceptor");
        }
        return true;
    }

    /**
     * 调用指定Interceptor的exceptionHandle() 方法
     */
    protected void exceptionHandle(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems, Class<?> iface, Method method,
                                 final Object[] params, RpcException exception, final Annotation annotation, final RpcInterceptor interceptor) {

        // Elapsed time is logged in finally, so it is reported even when an RpcException is
        // rethrown.
        long start = SystemClock.elapsedRealtime();

        try {
            interceptor.exceptionHandle(proxy, response, rpcHeadParamItems, iface, method, params, exception, annotation);
        } catch (RpcException rpcException){
            throw rpcException;
        } catch (Throwable t) {
            RVLogger.e(TAG, "exceptionHandle error: " + interceptor.getClass().getName(), t);
        } finally {
            RVLogger.d(TAG, "End execute exceptionHandle: " + interceptor.getClass().getName() + ", cost: "
                    + (SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * Unlike PostHandleCallable, it passes response as is. An interceptor run on the pool
     * therefore reads the worker thread's own slot, not the caller's value.
     */
    class  ExceptionHandleCallable implements Callable<Void>{
        private final Object proxy;
        private final ThreadLocal<Object> response;
        private final byte[] rpcHeadParamItems;
        private final Class<?> iface;
        private final Method method;
        private final Object[] params;
        private final RpcException exception;
        private final Annotation annotation;
        private final RpcInterceptor interceptor;

        ExceptionHandleCallable(Object proxy, ThreadLocal<Object> response, byte[] rpcHeadParamItems, Class<?> iface, Method method, Object[] params, RpcException exception, Annotation annotation, RpcInterceptor interceptor) {
            this.proxy = proxy;
            this.response = response;
            this.rpcHeadParamItems = rpcHeadParamItems;
            this.iface = iface;
            this.method = method;
            this.params = params;
            this.exception = exception;
            this.annotation = annotation;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            exceptionHandle(proxy, response, rpcHeadParamItems, iface, method, params, exception, annotation, interceptor);
            return null;
        }
    }

    /**
     * 调用指定的Interceptor的preHandle()方法
     */
    protected void  preHandle(Object proxy, ThreadLocal<Object> request, byte[] rpcHeadParamItems,
                              Class<?> iface, Method method, Object[] params,
                              Annotation annotation, ThreadLocal<Map<String, Object>> context, RpcInterceptor interceptor) {
        long start = SystemClock.elapsedRealtime();

        try {
            interceptor.preHandle(proxy, request, rpcHeadParamItems, iface, method, params, annotation, context);
        } catch (RpcException rpcException) {
            throw rpcException;
        } catch (Throwable t) {
            RVLogger.e(TAG, "preHandle error: " + interceptor.getClass().getName(), t);
        } finally {
            RVLogger.d(TAG, "End execute preHandle: " + interceptor.getClass().getName() + ", cost: "
                    + (SystemClock.elapsedRealtime() - start));
        }
    }

    /**
     * Passes request and context as is, so an interceptor run on the pool reads the worker
     * thread's own slots of those ThreadLocals.
     */
    class PreHandleCallable implements Callable<Void>{
        private final Object proxy;
        private final ThreadLocal<Object> request;
        private final byte[] rpcHeadParamItems;
        private final Class<?> iface;
        private final Method method;
        private final Object[] params;
        private final Annotation annotation;
        private final ThreadLocal<Map<String, Object>> context;
        private final RpcInterceptor interceptor;

        PreHandleCallable(Object proxy, ThreadLocal<Object> request, byte[] rpcHeadParamItems,
                Class<?> iface, Method method, Object[] params, Annotation annotation,
                ThreadLocal<Map<String, Object>> context, RpcInterceptor interceptor) {
            this.proxy = proxy;
            this.request = request;
            this.rpcHeadParamItems = rpcHeadParamItems;
            this.iface = iface;
            this.method = method;
            this.params = params;
            this.annotation = annotation;
            this.context = context;
            this.interceptor = interceptor;
        }

        @Override
        public Void call() {
            preHandle(proxy, request, rpcHeadParamItems, iface, method, params, annotation, context, interceptor);
            return null;
        }
    }

    /**
     * 同步拦截器直接调用，其余提交到线程池并限时等待执行结果
     */
    protected void invokeInterceptMethod(String interceptorName, String methodPrefix, Callable task, ThreadPoolExecutor executor){

        RVLogger.d(TAG, "invokeInterceptMethod. Start " + methodPrefix + ": " + interceptorName);

        try {
            // Sync interceptors call task directly, so an RpcException from them arrives as itself
            // and is rethrown by the Throwable branch.
            if (isSyncInterceptor(interceptorName)) {
                task.call();
            } else {
                Future future = executor.submit(task);
                // On timeout the TimeoutException is only logged, and the task is not cancelled
                // and keeps the single worker busy. For example, if one interceptor runs 3000 ms,
                // the next one queues behind it, and its own 1000 ms wait can expire before it has
                // even started.
                future.get(INTERCEPTOR_THREAD_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        } catch (ExecutionException se) {
            processExecutionException(se);
        } catch (Throwable t) {
            if (t instanceof RpcException) {
                throw (RpcException) t;
            } else {
                RVLogger.e(TAG, methodPrefix + " exception. ", t);
            }
        }
    }

    /**
     * 判断当前拦截器是否是同步拦截器，如果在同步拦截器数组当中，那么就是同步拦截器
     */
    private boolean isSyncInterceptor(String interceptorName) {

        // A null name never matches, so such an interceptor would go through the executor.
        if(interceptorName == null){
            return false;
        }

        for(String item : SYNC_INTERCEPTOR){
            // Empty entries in SYNC_INTERCEPTOR are skipped instead of being compared.
            if(!TextUtils.isEmpty(item) && item.equals(interceptorName)){
                return true;
            }
        }
        return false;
    }

    protected void processExecutionException(ExecutionException se) {
        // The cause is what the interceptor or Callable actually threw on the worker thread.
        Throwable target = se.getCause();
        if (target == null) {
            RVLogger.e(TAG, "processException.  ", se);
        } else if (target != null && target instanceof RpcException) {
            // Rethrown from inside invokeInterceptMethod's catch block, so its later Throwable
            // catch does not swallow it.
            throw (RpcException) target;
        } else {
            RVLogger.e(TAG, "processException. other exception: ", target);
        }
    }

}
