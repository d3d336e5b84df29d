package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge2;
import workflow.branch.Merger2;

/**
 * call hands each abstract method a fresh new-thread Work started from t. The subclass chains
 * steps onto it and returns the end of its chain, and both ends are merged via BranchMerge2.
 */
public abstract class FlowBranch2<T, R1, R2> extends Branch<T> implements Action<T, Merger2<R1, R2>> {

    @Override
    public Merger2<R1, R2> call(T t) {
        return new BranchMerge2<>(branch1(createWork(t)), branch2(createWork(t))).call(t);
    }

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);
}
