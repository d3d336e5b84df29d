package workflow.action;

/**
 * A step whose result is also handed to resultOnUI on the UI thread.
 */
public interface ResultAction<T, R> extends Action<T, R> {
    void resultOnUI(R result);
}
