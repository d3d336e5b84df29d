/*
 * Level-named logging contract implemented by HygeaLog and by its optional delegate.
 */
package com.milavan.wireless.divine.support.log;

public interface ILogAdapter {
    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void v(String tag, String msg);

    /**
     * 记录错误日志
     */
    void a(String tag, String msg);

    /**
     * 记录错误日志
     */
    void a(String tag, String msg, String tLog);

}
