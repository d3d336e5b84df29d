/*
 * Routes player logging through a replaceable LogProxyWorker held by a singleton. By default each
 * level and overload forwards straight to android.util.Log and returns its result. setProxy swaps
 * in a worker supplied by the host so it can see the player's logs, and getProxy returns whichever
 * worker is current. A worker obtained before setProxy still points at the old one, so fetching it
 * per call picks up replacements.
 */
package com.alipay.player.util;

import android.util.Log;

public class LogProxy {

    /**
     * This default worker passes tag, message and throwable through unchanged. Its methods are
     * final, so the anonymous class cannot be extended further.
     */
    private LogProxyWorker mProxy = new LogProxyWorker() {

        @Override
        public final int v(String tag, String msg) {
            return Log.v(tag, msg);
        }

        @Override
        public final int v(String tag, String msg, Throwable tr) {
            return Log.v(tag, msg, tr);
        }

        @Override
        public final int d(String tag, String msg) {
            return Log.d(tag, msg);
        }

        @Override
        public final int d(String tag, String msg, Throwable tr) {
            return Log.d(tag, msg, tr);
        }

        @Override
        public final int i(String tag, String msg) {
            return Log.i(tag, msg);
        }

        @Override
        public final int i(String tag, String msg, Throwable tr) {
            return Log.i(tag, msg, tr);
        }

        @Override
        public final int w(String tag, String msg) {
            return Log.w(tag, msg);
        }

        @Override
        public final int w(String tag, String msg, Throwable tr) {
            return Log.w(tag, msg, tr);
        }

        @Override
        public final int e(String tag, String msg) {
            return Log.e(tag, msg);
        }

        @Override
        public final int e(String tag, String msg, Throwable tr) {
            return Log.e(tag, msg, tr);
        }
    };

    /**
     * 获取实例
     */
    public static LogProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取日志打印代理
     */
    public LogProxyWorker getProxy() {
        return mProxy;
    }

    /**
     * 设置日志打印代理，外部查看播放器的过程日志
     * @param proxy 日志打印代理
     */
    public void setProxy(LogProxyWorker proxy) {
        // The new worker is stored without a null check. Passing null makes getProxy return null.
        mProxy = proxy;
    }

    /**
     * The constructor is package-private, not private, so classes in this package can create
     * instances other than the singleton.
     */
    LogProxy() {
    }

    private static final class InstanceHolder {
        private static final LogProxy instance = new LogProxy();
    }

    /**
     * The int returns mirror android.util.Log's signatures, so the default worker can return Log's
     * values directly.
     */
    public interface LogProxyWorker {

        /**
         * log v
         */
        public int v(String tag, String msg);

        /**
         * log v
         */
        public int v(String tag, String msg, Throwable tr);

        /**
         * log d
         */
        public int d(String tag, String msg);

        /**
         * log d
         */
        public int d(String tag, String msg, Throwable tr);

        /**
         * log i
         */
        public int i(String tag, String msg);

        /**
         * log i
         */
        public int i(String tag, String msg, Throwable tr);

        /**
         * log w
         */
        public int w(String tag, String msg);

        /**
         * log w
         */
        public int w(String tag, String msg, Throwable tr);

        /**
         * log e
         */
        public int e(String tag, String msg);

        /**
         * log e
         */
        public int e(String tag, String msg, Throwable tr);
    }
}
