/*
 * NavigationCallback whose six navigation events are final methods that each funnel into onInfo
 * with a Code value. Subclasses observe progress through that one optional hook instead of
 * overriding each event. The target page's result arrives separately through onResult, which
 * TicketManager.doCallback invokes with a Result carrying a Bundle, a typed object or both.
 */
package com.milavan.wireless.sdk.router.ticket;

import android.os.Bundle;
import android.support.annotation.IntDef;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.milavan.wireless.sdk.router.extra.BundleWarp;
import com.milavan.wireless.sdk.router.util.JsonUtil;

public abstract class RouteCallback<T> implements NavigationCallback {


//====================== NavigationCallback主分支回调 ======================

    //预检查
    public final void onPrecheck(Postcard postcard) {
        onInfo(Code.ON_PRECHECK, null, postcard);
    }

    //找到目标
    public final void onFound(Postcard postcard) {
        onInfo(Code.ON_FOUND, null, postcard);
    }

    //未找到目标
    public final void onDegrade(Postcard postcard) {
        onInfo(Code.ON_DEGRADE, null, postcard);
    }

    //抵达目标页面
    public final void onArrival(Postcard postcard) {
        onInfo(Code.ON_ARRIVAL, null, postcard);

    }

    //中断
    public final void onInterrupt(Postcard postcard) {
        onInfo(Code.ON_INTERRUPT, null, postcard);

    }

    //错误
    public final void onError(Postcard postcard, String message) {
        // Only errors supply a message; every other event passes null as msg.
        onInfo(Code.ON_ERROR, message, postcard);
    }

//====================== 子类主要需要关注的 ======================

    //对外公开的回调点
    public void onInfo(@Code int code, String msg, Postcard postcard) {

    }

    //主要回调点
    public abstract void onResult(Result<T> result);

//====================== 回调的主要相关类 ======================
    public static class Result<T> {
        private Bundle bundle;
        private T object;

        public Result() {
        }

        public Result(T object) {
            this.object = object;
        }

        /**
         * Setters return this for chaining, but the raw Result return type loses T for later calls
         * in the chain.
         */
        public Result setObject(T object) {
            this.object = object;
            return this;
        }

        public Result setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public T getObject() {
            return object;
        }

        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Builds a new wrapper on each call around whatever bundle is currently set.
         */
        public BundleWarp getBundleWarp() {
            return new BundleWarp(bundle);
        }

        /**
         * The bundle takes precedence: with both set, only the bundle is serialized, and with
         * neither set the result is null.
         */
        public String toJsonString() {
            if (bundle != null) {
                return JsonUtil.bundle2Json(bundle);
            } else if (object != null) {
                return JsonUtil.object2Json(object);
            }
            return null;
        }
    }

    /**
     * Allowed values for onInfo's code. ON_ERROR is -1, and the others run from 1 to 5 in the
     * order precheck, degrade, found, interrupt, arrival.
     */
    @IntDef({
            Code.ON_ERROR,
            Code.ON_PRECHECK,
            Code.ON_DEGRADE,
            Code.ON_FOUND,
            Code.ON_INTERRUPT,
            Code.ON_ARRIVAL
    })
    public @interface Code {
        //未找到目标
        int ON_DEGRADE = 2;
        //错误
        int ON_ERROR = -1;
        //预检查
        int ON_PRECHECK = 1;
        //找到目标
        int ON_FOUND = 3;
        //中断
        int ON_INTERRUPT = 4;
        //抵达目标页面
        int ON_ARRIVAL = 5;
    }
}
