package workflow.action;

import workflow.branch.BranchMerge5;
import workflow.branch.Merger5;

/**
 * Fans one input out to five new-thread Works. Each is built by createWork(t) with one next step
 * calling branch1 to branch5, and they are passed in that order to BranchMerge5. call(t) on the
 * merge produces the result, so the Works are only built here and BranchMerge5 receives them
 * unstarted.
 */
public abstract class Branch5<T, R1, R2, R3, R4, R5> extends Branch<T> implements Action<T, Merger5<R1, R2, R3, R4, R5>> {

    @Override
    public Merger5<R1, R2, R3, R4, R5> call(final T t) {
        return new BranchMerge5<>(createWork(t).next(new Action<T, R1>() {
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
        }), createWork(t).next(new Action<T, R4>() {
            @Override
            public R4 call(T t) {
                return branch4(t);
            }
        }), createWork(t).next(new Action<T, R5>() {
            @Override
            public R5 call(T t) {
                return branch5(t);
            }
        })).call(t);
    }

    /**
     * The five branch methods receive the same t and may be invoked on separate threads. Each
     * result lands in the Merger5 slot with the same number, for example branch3's value in the R3
     * position.
     */
    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);

    public abstract R4 branch4(T t);

    public abstract R5 branch5(T t);
}
