package workflow;

/**
 * Told on the UI thread when a flow ran through without error or cancel.
 */
public interface CompleteListener {
    void onCompleted();
}
