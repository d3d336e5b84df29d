package workflow.action;

import workflow.branch.BranchMerge4;
import workflow.branch.Merger4;

/**
 * The same pattern as Branch3, with four branches. Four new-thread Works are created from the same
 * input t, and each ends in one step that calls its branchN. BranchMerge4 receives them in order 1
 * to 4, and its call(t) result is returned.
 */
public abstract class Branch4<T, R1, R2, R3, R4> extends Branch<T> implements Action<T, Merger4<R1, R2, R3, R4>> {

    @Override
    public Merger4<R1, R2, R3, R4> call(final T t) {
        return new BranchMerge4<>(createWork(t).next(new Action<T, R1>() {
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
        })).call(t);
    }

    /**
     * The Merger4 slot order follows the constructor argument order: branch1's result is the first
     * type parameter R1.
     */
    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);

    public abstract R3 branch3(T t);

    public abstract R4 branch4(T t);
}
