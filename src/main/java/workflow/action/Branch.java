/*
 * Base for branch actions; createWork starts a new-thread chain holding the input.
 */
package workflow.action;

import workflow.Scheduler;
import workflow.Work;

public abstract class Branch<T> extends Scheduler {

    protected Work<Void, T> createWork(T t) {
        return Work.make(t).runOnNewThread();
    }
}
