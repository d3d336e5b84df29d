package workflow.action;

/**
 * Adapts start() to Action<Void, R>, ignoring the Void input.
 */
public abstract class StartAction<R> implements Action<Void, R> {
    @Override
    public R call(Void v) {
        return start();
    }

    public abstract R start();
}
