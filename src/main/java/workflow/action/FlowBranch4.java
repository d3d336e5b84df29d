package workflow.action;

import workflow.Work;
import workflow.branch.BranchMerge4;
import workflow.branch.Merger4;

/**
 * Gives each of four abstract methods a separate Work started from t in new-thread mode. The Works
 * each method returns are passed in order to BranchMerge4, and its call(t) result is returned. The
 * Works are created in argument order, branch1 first.
 */
public abstract class FlowBranch4<T, R1, R2, R3, R4> extends Branch<T> implements Action<T, Merger4<R1, R2, R3, R4>> {

    @Override
    public Merger4<R1, R2, R3, R4> call(T t) {
        return new BranchMerge4<>(branch1(createWork(t)), branch2(createWork(t)), branch3(createWork(t)), branch4(createWork(t)))
                .call(t);
    }

    public abstract Work<?, R1> branch1(Work<Void, T> work);

    public abstract Work<?, R2> branch2(Work<Void, T> work);

    public abstract Work<?, R3> branch3(Work<Void, T> work);

    public abstract Work<?, R4> branch4(Work<Void, T> work);

}
