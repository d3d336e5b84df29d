package workflow;

/**
 * Sees a step's exception first, on the flow's thread. Rethrowing it (Work.throwException) passes
 * it on to the ErrorListener; returning normally treats it as handled.
 */
public interface FlowListener {
    void onException(Throwable throwable);
}
