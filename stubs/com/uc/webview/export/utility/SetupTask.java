package com.uc.webview.export.utility;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the third-party web kernel's set-up task (the kernel is not in this build): it keeps
 * the options and event callbacks it is given; started, it fails, and its "exception" callbacks
 * hear the failure.
 */
public class SetupTask {
    private final Map<String, Object> options = new HashMap<>();
    private final Map<String, List<ValueCallback<SetupTask>>> events = new HashMap<>();
    private UCSetupException exception;

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        List<ValueCallback<SetupTask>> callbacks = events.get(event);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            events.put(event, callbacks);
        }
        callbacks.add(callback);
        return this;
    }

    public void start() {
        exception = new UCSetupException("the third-party web kernel is not in this build");
        List<ValueCallback<SetupTask>> callbacks = events.get("exception");
        if (callbacks != null) {
            for (ValueCallback<SetupTask> callback : callbacks) {
                callback.onReceiveValue(this);
            }
        }
    }

    public UCSetupException getException() {
        return exception;
    }

    /** The kernel package the task loaded; none loads here. */
    public UCMPackage getLoadedUCM() {
        return null;
    }

    /** How the kernel was set up (its init type); none here. */
    public String getInitType() {
        return null;
    }

    /** Stand-in for a loaded kernel package and its folders. */
    public static class UCMPackage {
        public PackageInfo ucmPackageInfo;

        public static class PackageInfo {
            public String dataDir;
        }
    }
}
