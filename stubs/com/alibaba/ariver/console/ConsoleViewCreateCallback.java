package com.alibaba.ariver.console;

import android.view.View;

/** Stand-in for the mini-app container's debug console: hears the console view once it is made. */
public interface ConsoleViewCreateCallback {
    void onConsoleViewCreated(View consoleView);
}
