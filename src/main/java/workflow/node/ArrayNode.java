/*
 * Emits an iterable's elements one per pass. make hooks the prior node so that each new iterable
 * it produces resets the iterator. Each action call returns the next element, or null once the
 * iterator is exhausted. isLooping stays true while elements remain, so the flow's tail re-runs
 * this node. For [a, b], the first pass yields a and loops, the second yields b, and then the loop
 * search moves on to earlier nodes, or the flow ends.
 */
package workflow.node;

import android.util.Log;

import java.util.Iterator;

import workflow.Flowable;
import workflow.Work;
import workflow.action.Action;

public class ArrayNode<I extends Iterable<R>, R> extends FlowNode<I, R> {

    private static final String TAG = ArrayNode.class.getSimpleName();

    public static <I extends Iterable<R>, R> Flowable<I, R> make(Flowable<?, I> priorNode) {
        final ArrayNode<I, R> arrayNode = new ArrayNode<>();
        // Reset the iterator whenever the prior node produces a new iterable
        priorNode.onActionCall(new OnActionCall<I>() {
            @Override
            public void onSchedule(I result) {
                arrayNode.iterator = result.iterator();
            }
        });
        return arrayNode.setPrior(priorNode);
    }

    public ArrayNode() {
        action = new Action<I, R>() {
            @Override
            public R call(I param) {
                if (iterator.hasNext()) {
                    R r = iterator.next();
                    if (Work.debugged) Log.d(TAG, "Workflow array start --------> first value: " + r);
                    return r;
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Null until the prior node's first result arrives through the hook set in make.
     */
    private Iterator<R> iterator;

    @Override
    public boolean isLooping() {
        return iterator.hasNext();
    }
}
