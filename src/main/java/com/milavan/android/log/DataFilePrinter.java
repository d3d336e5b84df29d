/*
 * Printer that hands each enabled log line to the shared FileLogDelegate, formatted by its inner
 * flattener; it also holds the directory that FileLogDelegate and FileUtil read through
 * CNLog.filePrinter.
 */
package com.milavan.android.log;

import android.content.Context;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.flattener.LogFlattener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFilePrinter extends ToggleablePrinter {
    final String dirPath;

    FileLogDelegate delegate;
    FileLogFlattener logFlattener;
    /**
     * Stays false, so lines reach disk only after 12 are buffered or a flush is requested.
     */
    boolean forceFlush;

    DataFilePrinter(Context context) {

        // CN_LOG directory under the app's internal files directory; every log file path is built
        // from it.
        dirPath = context.getFilesDir().getPath() + File.separator + "CN_LOG";

        delegate = FileLogDelegate.getInstance();
        logFlattener = new FileLogFlattener();
        forceFlush = false;
    }

    @Override
    public void printlnOnEnable(int logLevel, String tag, String msg) {
        delegate.logToFile(msg, logFlattener, tag, logLevel,forceFlush);
    }

    public void flush() {
        delegate.flush();
    }

    class FileLogFlattener implements LogFlattener {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        @Override
        public CharSequence flatten(int logLevel, String tag, String message) {
            // Produces "<date time>|<short level>|<tag>" followed by a newline and the message,
            // stamped with the time of formatting rather than the time of the original call.
            return format.format(new Date()) + "|" + LogLevel.getShortLevelName(logLevel) + "|" + tag + "\n" + message;
        }
    }

}
