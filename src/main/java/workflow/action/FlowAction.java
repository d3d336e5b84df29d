package workflow.action;

import workflow.Work;

/**
 * call builds a nested chain via onCase from a Work holding t, appends a step storing the result
 * in data, runs it with blockFlow and returns data.
 */
public abstract class FlowAction<T, R> implements Action<T, R> {
    private R data;
    Work<?, R> work;
    @Override
    public R call(T t) {
        // The work field holds the chain from the latest call, and data is shared by all calls on
        // this instance.
        work = onCase(t, Work.make(t));
        work.next(new EndAction<R>() {
            @Override
            public void end(R r) {
                data = r;
            }
        }).blockFlow();
        return data;
    }

    public abstract Work<?, R> onCase(T t, Work<Void, T> work);

}
