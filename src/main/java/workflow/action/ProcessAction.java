package workflow.action;

/**
 * Runs process for its side effects and passes the same value on.
 */
public abstract class ProcessAction<T> implements Action<T, T> {

    @Override
    public T call(T t) {
        process(t);
        return t;
    }

    public abstract void process(T t);

}
