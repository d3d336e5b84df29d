/*
 * Forwards each level, tag and message it receives through printlnOnEnable to an xlog
 * AndroidPrinter created in its constructor.
 */
package com.milavan.android.log;

import com.elvishew.xlog.printer.AndroidPrinter;

public class LogcatPrinter extends ToggleablePrinter {

    final AndroidPrinter printer;

    LogcatPrinter() {
        printer = new AndroidPrinter();
    }

    @Override
    public void printlnOnEnable(int l, String t, String m) {
        printer.println(l, t, m);
    }
}
