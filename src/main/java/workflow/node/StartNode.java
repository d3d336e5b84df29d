/*
 * Head node whose action ignores its Void input and always returns the value captured by make.
 */
package workflow.node;

import workflow.action.Action;

public class StartNode<R> extends FlowNode<Void, R> {

    public static <R> FlowNode<Void, R> make(final R r) {
        return new StartNode<R>().setAction(new Action<Void, R>() {
            @Override
            public R call(Void param) {
                return r;
            }
        });
    }
}
