// Stand-in for the liveness SDK's error reporting (an analytics host): logcat only.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.util.LogUtil;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        LogUtil.error("ErrorReporter", throwable);
    }
}
