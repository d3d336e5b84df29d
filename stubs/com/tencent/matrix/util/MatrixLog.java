package com.tencent.matrix.util;

/**
 * Stand-in for Tencent Matrix's log: lines go to the implementation the host sets, else nowhere.
 */
public class MatrixLog {

    public interface MatrixLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... obj);
    }

    private static volatile MatrixLogImp imp;

    public static void setMatrixLogImp(MatrixLogImp logImp) {
        imp = logImp;
    }

    public static void i(String tag, String msg, Object... obj) {
        MatrixLogImp current = imp;
        if (current != null) {
            current.i(tag, msg, obj);
        }
    }
}
