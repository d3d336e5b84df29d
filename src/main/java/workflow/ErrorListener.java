package workflow;

/**
 * Told on the UI thread when a step failed, with the step's own exception.
 */
public interface ErrorListener {
    void onError(Throwable throwable);
}
