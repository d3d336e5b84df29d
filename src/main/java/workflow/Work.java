/*
 * Work is a fluent builder for a chain of steps. Each wrapper holds one Flowable node. Chaining
 * methods create a node whose prior is the current node via setPrior, set its thread mode and wrap
 * it in a new Work, so the returned Work always points at the newest node. Only the static make
 * path attaches a Flow context, to the first node. The configuration methods write into whatever
 * context the wrapped node returns from getContext(). flow, countFlow and blockFlow start the
 * chain from the wrapped node.
 */
package workflow;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import workflow.action.Action;
import workflow.action.Branch2;
import workflow.action.Branch3;
import workflow.action.Branch4;
import workflow.action.Branch5;
import workflow.action.FlowAction;
import workflow.action.FlowBranch2;
import workflow.action.FlowBranch3;
import workflow.action.FlowBranch4;
import workflow.action.FlowBranch5;
import workflow.action.JudgeAction;
import workflow.action.ProcessAction;
import workflow.action.StartAction;
import workflow.branch.Merger2;
import workflow.branch.Merger3;
import workflow.branch.Merger4;
import workflow.branch.Merger5;
import workflow.node.ArrayNode;
import workflow.node.FlowNode;
import workflow.node.JudgeNode;
import workflow.node.NextNode;
import workflow.node.StartNode;

public class Work<T, R> {
    public static boolean debugged = false;
    /**
     * The node this Work wraps: the tail of the chain built so far, and the node that thread,
     * context and run calls act on.
     */
    final Flowable<T, R> flowable;

    public Work(Flowable<T, R> flowable) {
        this.flowable = flowable;
    }

    private static <T, R> Work<T, R> make(Flowable<T, R> flowable) {
        // The context is created from, and set on, this first node only; the chaining methods
        // below link later nodes through setPrior and never call setContext.
        flowable.setContext(new Flow(flowable));
        return new Work<>(flowable);
    }

    public static Work<Void, Void> make() {
        // This resolves to make(R) with R = Void, so the chain starts from a StartNode holding
        // null.
        return make((Void) null);//必须cast成Void类型，否则会报错
    }

    public static <R> Work<Void, R>  make(R r) {
        return make(StartNode.make(r));
    }

    public static <T, R> Work<T, R> make(Action<T, R> action) {
        // The action's node gets no prior, so the action becomes the first step and its input type
        // T stays open.
        return make(NextNode.make(action));
    }

    public static <T> Work<?, T> make(final T[] ts) {
        // Arrays.asList gives a fixed-size view backed by the array, so changes to the array's
        // elements after building are visible to the loop.
        return make(Arrays.asList(ts));
    }

    public static <T> Work<?, T> make(final Iterable<T> iterator) {
        // The loop action ignores its Void input and returns the same Iterable captured here each
        // time it is called.
        return make().loop(new Action<Void, Iterable<T>>() {
            @Override
            public Iterable<T> call(Void v) {
                return iterator;
            }
        });
    }

    /**
     * This and the two methods below change the thread mode of the existing node in place and add
     * no node.
     */
    public Work<T, R> runOnUIThread() {
        flowable.uiThread();
        return this;
    }

    public Work<T, R> runOnSubThread() {
        flowable.subThread();
        return this;
    }

    public Work<T, R> runOnNewThread() {
        flowable.newThread();
        return this;
    }

    public <N> Work<Iterable<N>, N> loop(final N[] ts) {
        return loop(Arrays.asList(ts));
    }

    public <N> Work<Iterable<N>, N> loop(final Iterable<N> iter){
        // The previous step's result r is discarded; the loop always gets the Iterable fixed at
        // build time.
        return loop(new Action<R, Iterable<N>>() {
            @Override
            public Iterable<N> call(R r) {
                return iter;
            }
        });

    }

    public <N> Work<Iterable<N>, N> loop(Action<R, Iterable<N>> action) {
        // The action runs as an ordinary next node; ArrayNode then wraps that node, and the result
        // is typed Work<Iterable<N>, N>, so actions chained after it take the element type N.
        Work<R, Iterable<N>> work = createNextWork(action);
        return new Work<>(ArrayNode.make(work.flowable));
    }

    public <N> Work<Iterable<N>, N> loopArray(Action<R, N[]> action){
        // Two nodes are added: the action that yields the array, then a conversion to a list. A
        // null array makes Arrays.asList throw NullPointerException when the flow runs.
        Work<N[], Iterable<N>> work = createNextWork(action).next(new Action<N[], Iterable<N>>() {
            @Override
            public Iterable<N> call(N[] ns) {
                return Arrays.asList(ns);
            }
        });
        return new Work<>(ArrayNode.make(work.flowable));
    }

    public Work<R, R> sub() {
        // An identity node whose only effect is the thread mode; the value passes through
        // unchanged.
        return new Work<>(createTranslateNode().subThread());
    }

    public <N> Work<R, N> sub(final Action<R, N> action) {
        return new Work<>(createNextNode(action).subThread());
    }

    public <N> Work<R, N> sub(final Work<R, N> work) {
        // The given Work is not copied: its own node gets this node as prior and the sub-thread
        // mode, and that same Work object is returned.
        return linkToSub(work);
    }

    public Work<R, R> ui() {
        return new Work<>(createTranslateNode().uiThread());
    }

    public <N> Work<R, N> ui(final Action<R, N> action) {
        return new Work<>(createNextNode(action).uiThread());
    }

    /**
     * 将另外一条流动链放入UI线程中执行
     *
     * @param work 另外一条流动链
     */
    public <N> Work<R, N> ui(Work<R, N> work) {
        return linkToUI(work);
    }

    public Work<R, R> newThread() {
        return new Work<>(createTranslateNode().newThread());
    }

    public <N> Work<R, N> newThread(final Action<R, N> action) {
        return new Work<>(createNextNode(action).newThread());
    }

    public <N> Work<R, N> newThread(final Work<R, N> work) {
        return linkToNewThread(work);
    }

    public <N> Work<R, N> next(final Action<R, N> action) {
        // Unlike nextAction and flowAction, this path marks the new node with currentThread
        // explicitly.
        return new Work<>(createNextNode(action).currentThread());
    }

    public <N> Work<R, N> next(final Work<R, N> work) {
        return linkTo(work);
    }

    public <N> Work<R, N> nextAction(final Action<R, Action<R, N>> action) {
        // The action that is run is chosen per input while the flow runs. Example: given r,
        // action.call(r) returns some Action a, and the node's result is a.call(r). No thread-mode
        // method is called on this node.
        Flowable<R, N> flowNode = createNextNode(new Action<R, N>() {
            @Override
            public N call(R r) {
                // If action returns null, the following call throws NullPointerException.
                Action<R, N> action1 = action.call(r);
                return action1.call(r);
            }
        });
        return new Work<>(flowNode);
    }

    public <N> Work<R, N> next(final StartAction<N> action) {
        return next(new Action<R, N>() {
            @Override
            public N call(R r) {
                // The incoming r is ignored; the StartAction produces the value on its own.
                return action.start();
            }
        });
    }

    public Work<R, R> next(ProcessAction<R> action) {
        // ProcessAction returns its input, so the value type stays R.
        return new Work<>(createNextNode(action).currentThread());
    }

    public Work<R, R> judge(JudgeAction<R> judgeAction) {
        return new Work<>(JudgeNode.make(judgeAction).setPrior(flowable).currentThread());
    }

    public Work<R, R> judge(final Work<R, Boolean> work) {
        return judge(new JudgeAction<R>() {
            @Override
            public boolean judge(R r) {
                // Only the action held by the given Work's own node is called, inline inside
                // judge. The given Work is not run as a flow, and its prior nodes or thread mode
                // play no part.
                return work.flowable.getAction().call(r);
            }
        });
    }

    /**
     * All eight branch overloads go through createBranchWork. The node that coordinates the
     * branches runs in sub-thread mode, while the branch action itself starts each branch in its
     * own Work.
     */
    public <R1, R2> Work<R, Merger2<R1, R2>> branch(FlowBranch2<R, R1, R2> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3> Work<R, Merger3<R1, R2, R3>> branch(FlowBranch3<R, R1, R2, R3> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3, R4> Work<R, Merger4<R1, R2, R3, R4>> branch(FlowBranch4<R, R1, R2, R3, R4> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3, R4, R5> Work<R, Merger5<R1, R2, R3, R4, R5>> branch(FlowBranch5<R, R1, R2, R3, R4, R5> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2> Work<R, Merger2<R1, R2>> branch(Branch2<R, R1, R2> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3> Work<R, Merger3<R1, R2, R3>> branch(Branch3<R, R1, R2, R3> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3, R4> Work<R, Merger4<R1, R2, R3, R4>> branch(Branch4<R, R1, R2, R3, R4> branch) {
        return createBranchWork(branch);
    }

    public <R1, R2, R3, R4, R5> Work<R, Merger5<R1, R2, R3, R4, R5>> branch(Branch5<R, R1, R2, R3, R4, R5> branch) {
        return createBranchWork(branch);
    }

    public <N> Work<R, N> flowAction(FlowAction<R, N> action) {
        // The FlowAction resolves to the Action overload of createNextNode. No thread-mode method
        // is called here.
        return new Work<>(createNextNode(action));
    }

    public static void throwException(Throwable e) throws WorkException {
        // Any Throwable is wrapped in the unchecked WorkException; this method never returns
        // normally.
        throw new WorkException(e);
    }

    public Work<T, R> executor(Executor executor){
        // The executor is stored on the scheduler of the wrapped node's context, not on the node
        // itself.
        flowable.getContext().getScheduler().setExecutor(executor);
        return this;
    }

    public Work<T, R> cancelWhen(Cancelable cancelable) {
        flowable.getContext().setCancelable(cancelable);
        return this;
    }

    public Work<T, R> listen(FlowListener flowListener) {
        flowable.getContext().setListener(flowListener);
        return this;
    }

    public Work<T, R> onComplete(CompleteListener completeListener) {
        flowable.getContext().setCompleteListener(completeListener);
        return this;
    }

    public Work<T, R> onError(ErrorListener errorListener) {
        flowable.getContext().setErrorListener(errorListener);
        return this;
    }

    public Work<T, R> onCancel(CancelListener cancelListener) {
        flowable.getContext().setCancelListener(cancelListener);
        return this;
    }

    public final Flow flow() {
        return flowable.flow();
    }

    /**
     * Passes the latch through to the tail node's countFlow, which runs the chain from that node.
     */
    public final Flow countFlow(CountDownLatch downLatch) {
        return flowable.countFlow(downLatch);
    }

    public final Flow blockFlow() {
        return flowable.blockFlow();
    }

    private <N> Work<R, N> createNextWork(Action<R, N> action) {
        return new Work<>(createNextNode(action));
    }

    private <N> Flowable<R, N> createNextNode(Action<R, N> action) {
        // Only the new node is changed. this.flowable is left as it is, so calling next twice on
        // one Work gives two nodes with the same prior.
        return NextNode.make(action).setPrior(this.flowable);
    }

    private <N> Flowable<R, N> createNextNode(Flowable<R, N> flowable) {
        return flowable.setPrior(this.flowable);
    }

    private <N> Work<R, N> linkTo(final Work<R, N> work) {
        // The given Work is changed in place: its node is linked after this node and set to
        // current-thread mode.
        work.flowable.setPrior(this.flowable).currentThread();
        return work;
    }

    private <N> Work<R, N> linkToUI(final Work<R, N> work) {
        work.flowable.setPrior(this.flowable).uiThread();
        return work;
    }

    private <N> Work<R, N> linkToSub(final Work<R, N> work) {
        work.flowable.setPrior(this.flowable).subThread();
        return work;
    }

    private <N> Work<R, N> linkToNewThread(final Work<R, N> work) {
        work.flowable.setPrior(this.flowable).newThread();
        return work;
    }

    private Flowable<R, R> createTranslateNode() {
        // The identity action lets sub(), ui() and newThread() change threads without changing the
        // value.
        return createNextNode(new Action<R, R>() {
            @Override
            public R call(R r) {
                return r;
            }
        });
    }

    private <N> Work<R, N> createBranchWork(Action<R, N> action) {
        // Only the branch node gets sub-thread mode; each branch Work inside the action is set to
        // new-thread mode by Branch.createWork.
        return new Work<>(createNextNode(action).subThread());
    }
}
