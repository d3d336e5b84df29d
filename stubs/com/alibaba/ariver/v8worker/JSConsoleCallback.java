package com.alibaba.ariver.v8worker;

/** Stand-in for the JSI worker's hook that hears the worker script's console output. */
public interface JSConsoleCallback {
    void onConsoleMessage(String consoleMessage);
}
