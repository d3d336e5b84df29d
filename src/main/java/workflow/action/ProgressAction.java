package workflow.action;

import workflow.Scheduler;

/**
 * publishProgress posts progressOnUI through Scheduler's runOnUiThread with the given progress
 * value. resultOnUI is an empty default that subclasses may override.
 */
public abstract class ProgressAction<T, P, R> extends Scheduler implements ResultAction<T, R>{

    public void publishProgress(final P progress){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressOnUI(progress);
            }
        });
    }

    public abstract void progressOnUI(P progress);

    @Override
    public void resultOnUI(R result) {
        // do nothing
    }
}
