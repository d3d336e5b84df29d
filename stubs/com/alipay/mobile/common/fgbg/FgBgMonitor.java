package com.alipay.mobile.common.fgbg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mPaaS framework's foreground/background monitor: counts this process's started
 * activities through the Application's lifecycle callbacks and tells listeners when the count
 * leaves or reaches zero.
 */
public class FgBgMonitor {
    /** Which of the app's processes a ProcessInfo names. */
    public enum ProcessType {
        MAIN, OTHER
    }

    /** One process of the app. */
    public static class ProcessInfo {
        public final String processName;
        private final ProcessType type;

        ProcessInfo(String processName, ProcessType type) {
            this.processName = processName;
            this.type = type;
        }

        public String getProcessName() {
            return processName;
        }

        public ProcessType getType() {
            return type;
        }
    }

    public interface FgBgListener {
        void onMoveToForeground(ProcessInfo processInfo);

        void onMoveToBackground(ProcessInfo processInfo);
    }

    private static FgBgMonitor instance;

    private final List<FgBgListener> listeners = new CopyOnWriteArrayList<>();
    private final ProcessInfo processInfo;
    private int startedActivities;

    private FgBgMonitor(Context context) {
        String packageName = context.getPackageName();
        String processName = Application.getProcessName();
        if (processName == null) {
            processName = packageName;
        }
        processInfo = new ProcessInfo(processName, processName.equals(packageName) ? ProcessType.MAIN : ProcessType.OTHER);
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Callbacks());
        }
    }

    public static synchronized FgBgMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new FgBgMonitor(context);
        }
        return instance;
    }

    public void registerFgBgListener(FgBgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterFgBgListener(FgBgListener listener) {
        listeners.remove(listener);
    }

    /** This process while it shows an activity, else null. */
    public synchronized ProcessInfo getForegroundProcess() {
        return startedActivities > 0 ? processInfo : null;
    }

    public synchronized boolean isInBackground() {
        return startedActivities == 0;
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            boolean cameForward;
            synchronized (FgBgMonitor.this) {
                cameForward = startedActivities++ == 0;
            }
            if (cameForward) {
                for (FgBgListener listener : listeners) {
                    listener.onMoveToForeground(processInfo);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean wentBack;
            synchronized (FgBgMonitor.this) {
                startedActivities = Math.max(0, startedActivities - 1);
                wentBack = startedActivities == 0;
            }
            if (wentBack) {
                for (FgBgListener listener : listeners) {
                    listener.onMoveToBackground(processInfo);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
