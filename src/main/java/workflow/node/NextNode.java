/*
 * Plain step node that runs the given action on its input; make is a shorthand for the
 * constructor.
 */
package workflow.node;

import workflow.action.Action;

public class NextNode<T, R> extends FlowNode<T, R> {

    public NextNode(Action<T, R> action) {
        super(action);
    }

    public static <T, R> FlowNode<T, R> make(Action<T, R> action) {
        return new NextNode<T, R>(action);
    }
}
