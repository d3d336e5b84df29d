package workflow.node;

import workflow.Flowable;
import workflow.action.JudgeAction;

public class JudgeNode<T> extends FlowNode<T, T> {

    public static <T> FlowNode<T, T> make(JudgeAction<T> action) {
        return new JudgeNode<T>().setAction(action);
    }

    @Override
    public void flowToNext(final T priorResult) {
        final JudgeAction<T> action = getAction();
        // A true judgment forwards the input unchanged (at the tail, re-running the nearest looping
        // node like any tail node); a false one runs both false callbacks and ends the flow.
        if (action.judge(priorResult)) {
            if (hasNext()) {
                next().scheduleFlow(priorResult);
            } else {
                Flowable loopNode = findLoopNode();
                if (null != loopNode) {
                    loopNode.scheduleFlow(loopNode.prior().getResult());
                } else {
                    context.flowToFinal();
                }
            }
        } else {
            action.whenFalse(priorResult);
            // whenFalseOnUI is posted to the UI thread, and flowToFinal may run before it does.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    action.whenFalseOnUI(priorResult);
                }
            });
            context.flowToFinal();
        }
    }
}
