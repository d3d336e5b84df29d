package com.alibaba.ariver.console;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's debug console proxy, which the host implements. */
public interface RVDebugConsoleProxy extends Proxiable {
    void setToggleButtonVisible(String appId, boolean visible);

    boolean getToggleButtonVisible(String appId);

    int getDebugConsoleViewHeight(Activity containerContext);

    void initConsoleView(Activity activity, long consoleHostAppStartToken, ConsoleViewCreateCallback viewCallback);

    int getConsoleToggleButtonColor(Activity activity);
}
