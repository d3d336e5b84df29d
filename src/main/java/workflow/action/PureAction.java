package workflow.action;

/**
 * Adapts a no-argument call() to Action<Void, Void>; the result is always null.
 */
public abstract class PureAction implements Action<Void, Void> {
    @Override
    public Void call(Void v) {
        call();
        return null;
    }

    public abstract void call();
}
