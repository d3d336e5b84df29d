/*
 * Declares a package-private logging contract with six severity names (v, d, i, w, e, wtf), each
 * overloaded five ways: tag and message, tag and message with a throwable, tag with a format
 * message and arguments, message with a throwable, and message alone.
 */
package com.milavan.android.log;

interface LogProtocol {
    void v(String tag, String msg);

    /**
     * A call passing String, String and Throwable picks this overload rather than the varargs one,
     * because Java tries fixed-arity methods before variable-arity ones.
     */
    void v(String tag, String msg, Throwable tr);

    void v(String tag, String msg, Object... args);

    void v(String msg, Throwable tr);

    void v(String msg);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Object... args);

    void d(String msg, Throwable tr);

    void d(String msg);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Object... args);

    void i(String msg, Throwable tr);

    void i(String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Object... args);

    void w(String msg, Throwable tr);

    void w(String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Object... args);

    void e(String msg, Throwable tr);

    void e(String msg);

    void wtf(String tag, String msg);

    void wtf(String tag, String msg, Throwable tr);

    void wtf(String tag, String msg, Object... args);

    void wtf(String msg, Throwable tr);

    void wtf(String msg);
}
