package workflow;

import java.util.concurrent.Executor;

/**
 * Runs work on the UI thread or off it: on the given executor, else on a new thread.
 */
public class Scheduler {
    private Executor executor;

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void runOnUiThread(Runnable runnable) {
        if (Global.isOnUIThread()) {
            runnable.run();
        } else {
            Global.getGlobalHandler().post(runnable);
        }
    }

    public void runOnNewThread(Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }
}
