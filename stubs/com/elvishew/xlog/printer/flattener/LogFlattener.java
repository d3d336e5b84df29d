package com.elvishew.xlog.printer.flattener;

/** Stand-in for the xlog library's formatter of one log line. */
public interface LogFlattener {
    CharSequence flatten(int logLevel, String tag, String message);
}
