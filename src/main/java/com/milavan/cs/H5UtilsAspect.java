/*
 * Uses AspectJ advice to replace network checks in the hooked libraries. isInWifi always returns
 * false and ConnectionUtil.getNetworkType always returns 1, without running the original methods.
 * The radio-network query and H5Utils.getNetworkType run normally, returning 1 and "4G"
 * respectively only when they throw an Exception. Errors that are not Exceptions still propagate
 * from both.
 */
package com.milavan.cs;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class H5UtilsAspect {

    @Pointcut("execution(* com.alipay.mars.comm.PlatformComm$C2Java..getCurRadioAccessNetworkInfo(..))") // 必须标注注解Pointcut
    public void hookC2Javar() {
    }

    @Pointcut("execution(* com.alipay.mobile.common.transport.download.DownloadWorker.b(..))") // 必须标注注解Pointcut
    public void hookDownloadWorker() {
    }

    @Pointcut("execution(* com.alipay.mobile.common.transport.utils.ConnectionUtil.getNetworkType(..))") // 必须标注注解Pointcut
    public void hookGetNetworkType() {
    }

    @Pointcut("execution(* com.alipay.mobile.nebula.util.H5Utils.getNetworkType(..))") // 必须标注注解Pointcut
    public void hookH5Utils() {
    }

    @Pointcut("execution(* com.alipay.mobile.nebula.util.H5Utils.isInWifi(..))") // 必须标注注解Pointcut
    public void hookIsInWifi() {
    }

    /**
     * joinPoint.proceed is never called, so the hooked method body never runs.
     */
    @Around("hookIsInWifi()")
    public Object aroundIsInWifi(ProceedingJoinPoint joinPoint ) throws Throwable {
        Log.v(TAG, "aop IsInWifi return false");
        return false;
    }

    @Around("hookGetNetworkType()")
    public Object aroundGetNetworkType(ProceedingJoinPoint joinPoint ) throws Throwable {
        Log.v(TAG, "aop GetNetworkType return 1");
        return 1;
    }

    /**
     * Only Exception is caught, so an Error from the original call still propagates.
     */
    @Around("hookC2Javar()")
    public Object aroundC2Javar(ProceedingJoinPoint joinPoint ) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            Log.v(TAG, "aop aroundC2Javar return 1");
            return 1;
        }
    }

    /**
     * Falls back to the string "4G" on an Exception; it logs the same message as the radio-network
     * advice.
     */
    @Around("hookH5Utils()")
    public Object aroundH5Utils(ProceedingJoinPoint joinPoint ) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            Log.v(TAG, "aop aroundC2Javar return 1");
            return "4G";
        }
    }
    private static final String TAG = "H5UtilsAspect";
}
