package workflow.action;

import workflow.branch.BranchMerge3;
import workflow.branch.Merger3;

/**
 * Builds three separate Works, each started from t in new-thread mode with one next step that
 * calls branch1, branch2 or branch3. It passes them to BranchMerge3 and returns that merge's
 * call(t) result.
 */
public abstract class Branch3<T, R1, R2, R3> extends Branch<T> implements Action<T, Merger3<R1, R2, R3>> {

    @Override
    public Merger3<R1, R2, R3> call(final T t) {
        return new BranchMerge3<>(createWork(t).next(new Action<T, R1>() {
            @Override
            public R1 call(T t) {
                return branch1(t);
            }
        }), createWork(t).next(new Action<T, R2>() {
            @Override
            public R2 call(T t) {
                return branch2(t);
            }
        }), createWork(t).next(new Action<T, R3>() {
            @Override
            public R3 call(T t) {
                return branch3(t);
            }
        })).call(t);
    }

    /**
     * The three branch methods share the same t object and may run on different threads, so any
     * state they both touch needs coordination.
     */
    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);
}
