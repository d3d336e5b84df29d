/*
 * Runs two branch methods on the same input t. Each is the single next step of its own new-thread
 * Work from createWork. Both Works go to BranchMerge2, and its call(t) result is returned as the
 * Merger2.
 */
package workflow.action;

import workflow.branch.BranchMerge2;
import workflow.branch.Merger2;

public abstract class Branch2<T, R1, R2> extends Branch<T> implements Action<T, Merger2<R1, R2>> {

    @Override
    public Merger2<R1, R2> call(final T t) {
        return new BranchMerge2<>(createWork(t).next(new Action<T, R1>() {
            @Override
            public R1 call(T t) {
                return branch1(t);
            }
        }), createWork(t).next(new Action<T, R2>() {
            @Override
            public R2 call(T t) {
                return branch2(t);
            }
        })).call(t);
    }

    /**
     * Each branch method receives the same t object, not a copy.
     */
    public abstract R1 branch1(T t);

    public abstract R2 branch2(T t);
}
