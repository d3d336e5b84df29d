package workflow;

/**
 * Told on the UI thread when a flow was cancelled by hand or by its Cancelable.
 */
public interface CancelListener {
    void onCancel();
}
