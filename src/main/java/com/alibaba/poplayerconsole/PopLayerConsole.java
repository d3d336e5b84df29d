package com.alibaba.poplayerconsole;

import android.util.Log;

import com.alibaba.poplayer.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The pop-layer debug console's log: keeps the printed lines for the debug screen.
 */
public class PopLayerConsole {
    private static final List<String> LINES = new ArrayList<>();

    public static synchronized void print(String msg, ConsoleLogger.Level level) {
        LINES.add(level + "/" + msg);
        Log.println(level == ConsoleLogger.Level.E ? Log.ERROR : Log.INFO, "PopLayerConsole", String.valueOf(msg));
    }

    public static synchronized List<String> getLines() {
        return new ArrayList<>(LINES);
    }
}
