package workflow;

/**
 * Asked before every step; returning true stops the flow (for example when the screen is gone).
 */
public interface Cancelable {
    boolean cancel();
}
