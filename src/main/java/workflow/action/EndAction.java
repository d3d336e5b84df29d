package workflow.action;

/**
 * Ends a chain: call runs end(t) and always yields null.
 */
public abstract class EndAction<T> implements Action<T, Void> {
    @Override
    public Void call(T t) {
        end(t);
        return null;
    }

    public abstract void end(T t);
}
