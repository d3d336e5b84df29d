/*
 * One link in a doubly linked chain of steps that share a Flow context. scheduleFlow checks for
 * cancellation and picks a thread, and flowToNext runs the action and hands its result on. At the
 * tail, flowToNext re-enters the nearest looping node or finishes the flow. A throwable raised
 * while a step runs is stored on the context as a WorkException and ends the flow. Whichever node
 * countFlow is called on becomes the context's tail, and the flow starts from there.
 */
package workflow.node;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import workflow.Flow;
import workflow.Flowable;
import workflow.Global;
import workflow.Work;
import workflow.WorkException;
import workflow.action.Action;
import workflow.action.ResultAction;

public abstract class FlowNode<T, R> implements Flowable<T, R> {

    private static final String TAG = FlowNode.class.getSimpleName();

    protected Action<T, R> action;
    /**
     * 0 runs on the calling thread, 1 on the UI thread, 2 off the UI thread, and 3 always on a new
     * thread; the four builder methods below set it.
     */
    protected int runThread = 0;

    /**
     * A single optional listener, told of each action result before the next node is scheduled.
     * ArrayNode sets it on its prior node, and setting it again replaces the old listener.
     */
    protected Flowable.OnActionCall<R> onActionCall;

    protected Flow context;
    protected Flowable<R, ?> nextNode;
    protected Flowable<?, T> priorNode;

    /**
     * Last action result; a looping node re-reads it from its prior via getResult when the tail
     * re-runs that node.
     */
    protected R actionResult;

    protected FlowNode() {
    }

    protected FlowNode(Action<T, R> action) {
        this.setAction(action);
    }

    @Override
    public Flow getContext() {
        return context;
    }

    @Override
    public final <A extends Action<T, R>> FlowNode<T, R> setAction(A action) {
        this.action = action;
        return this;
    }

    @Override
    public final <S extends Action<T, R>> S getAction() {
        return (S) action;
    }

    public final FlowNode<T, R> uiThread() {
        runThread = 1;
        return this;
    }

    public final FlowNode<T, R> subThread() {
        runThread = 2;
        return this;
    }

    public final FlowNode<T, R> newThread() {
        runThread = 3;
        return this;
    }

    public final FlowNode<T, R> currentThread() {
        runThread = 0;
        return this;
    }

    @Override
    public FlowNode<T, R> setContext(Flow context) {
        this.context = context;
        return this;
    }

    @Override
    public boolean hasPrior() {
        return priorNode != null;
    }

    @Override
    public boolean hasNext() {
        return nextNode != null;
    }

    @Override
    public Flowable<?, T> prior() {
        return priorNode;
    }

    @Override
    public Flowable<R, ?> next() {
        return nextNode;
    }

    @Override
    public Flowable<T, R> setPrior(Flowable<?, T> node) {
        priorNode = node;
        // setNext also copies this node's context into the next node, so chaining from the head
        // forward carries one context down the whole chain.
        priorNode.setNext(this);
        setContext(priorNode.getContext());
        return this;
    }

    @Override
    public Flowable<T, R> setNext(Flowable<R, ?> node) {
        nextNode = node;
        nextNode.setContext(this.getContext());
        return this;
    }

    @Override
    public final Flowable<?, ?> headNode() {
        return context.getHeadNode();
    }

    @Override
    public final Flowable<?, ?> findLoopNode() {
        // Walks back toward the head, checking this node first. With head, ArrayNode, tail, the
        // tail checks itself, then the ArrayNode.
        Flowable<?, ?> node = this;
        while (null != node) {
            if (node.isLooping()) {
                if (Work.debugged) Log.d(TAG, "Workflow find make node ----> true");
                return node;
            }
            node = node.prior();
        }
        return null;
    }

    @Override
    public final void scheduleFlow(final T priorResult) {
        // Checked on every schedule, so a cancelled flow stops at the next step boundary and still
        // reaches flowToFinal.
        if (context.isCanceledByHand()) {
            if (Work.debugged) Log.d(TAG, "Workflow end ----> has been canceled by hand");
            context.flowToFinal();
            return;
        } else if (context.isCanceledPassively()) {
            if (Work.debugged) Log.d(TAG, "Workflow end ----> cancelable trigger passively");
            context.flowToFinal();
            return;
        }
        if (runThread == 0) {
            flowToNext(priorResult);
        } else if (runThread == 1) {
            if (Global.isOnUIThread()) {
                flowToNext(priorResult);
            } else {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flowToNext(priorResult);
                    }
                });
            }
        } else if (runThread == 2) {
            // Only a step scheduled from the UI thread moves to a new thread; a step already off
            // the UI thread runs where it is.
            if (Global.isOnUIThread()) {
                context.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        flowToNext(priorResult);
                    }
                });
            } else {
                flowToNext(priorResult);
            }
        } else if (runThread == 3) {
            context.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    flowToNext(priorResult);
                }
            });
        } else {
            // Unknown modes are logged and run on the calling thread.
            if (Work.debugged) Log.e(TAG, "Workflow error thread type ----> " + runThread);
            flowToNext(priorResult);
        }
    }

    @Override
    public void flowToNext(T priorResult) {
        try {
            R result = callThis(priorResult);
            // Runs after the action and before the next node is scheduled, so ArrayNode's iterator
            // is replaced before ArrayNode's action is called.
            if (null != onActionCall) onActionCall.onSchedule(result);
            if (Work.debugged) Log.d(TAG, "Workflow schedule next ----> hasNext: " + hasNext()
                    + " ,cancel: " + context.isCanceled() + " ,loop: " + isLooping());
            if (hasNext()) {
                next().scheduleFlow(result);
            } else {
                // At the tail: re-run the nearest looping node with its prior's result
                Flowable loopNode = findLoopNode();
                if (null != loopNode) {
                    // The loop node gets its prior's cached result, because the prior itself is
                    // not re-run.
                    loopNode.scheduleFlow(loopNode.prior().getResult());
                } else {
                    context.flowToFinal();
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so errors as well as exceptions end the flow; a WorkException is
            // stored as it is, and anything else is wrapped.
            e.printStackTrace();
            if (e instanceof WorkException) {
                context.setException((WorkException) e).flowToFinal();
            } else {
                context.setException(new WorkException(e)).flowToFinal();
            }
        }
    }

    private R callThis(T param) {
        actionResult = action.call(param);
        if (action instanceof ResultAction) {
            // resultOnUI runs at once when already on the UI thread; otherwise it is posted and
            // may run after the next node has started.
            if (Global.isOnUIThread()) {
                ((ResultAction) action).resultOnUI(actionResult);
            } else {
                // Copied because a later pass, such as a loop re-run, may overwrite actionResult
                // before the posted runnable runs.
                final R postedResult = actionResult;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultAction) action).resultOnUI(postedResult);
                    }
                });
            }
        }
        return actionResult;
    }

    @Override
    public R getResult() {
        return actionResult;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void onActionCall(OnActionCall<R> action) {
        onActionCall = action;
    }

    @Override
    public final Flow flow() {
        return countFlow(null);
    }

    @Override
    public final Flow countFlow(CountDownLatch countDownLatch) {
        // Records this node as the tail and attaches the latch before starting; flow passes a null
        // latch.
        context.setTailNode(this).setCountDownLatch(countDownLatch).flowStart();
        return context;
    }

    @Override
    public final Flow blockFlow() {
        // A one-count latch that blocks the current thread until the context counts it down; an
        // interrupt ends the wait early, and the context is still returned.
        CountDownLatch latch = new CountDownLatch(1);
        countFlow(latch);
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return context;
    }
}
