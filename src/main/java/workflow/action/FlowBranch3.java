package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge3;
import workflow.branch.Merger3;

/**
 * Like FlowBranch2 with three branches: each branchN gets its own new-thread Work holding t. The
 * subclass builds the chain and returns its end, and BranchMerge3.call(t) merges the three
 * returned Works.
 */
public abstract class FlowBranch3<T, R1, R2, R3> extends Branch<T> implements Action<T, Merger3<R1, R2, R3>> {

    @Override
    public Merger3<R1, R2, R3> call(T t) {
        return new BranchMerge3<>(branch1(createWork(t)), branch2(createWork(t)), branch3(createWork(t))).call(t);
    }

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);

    public abstract Work<?, R3> branch3(Work<Void, T> work);
}
