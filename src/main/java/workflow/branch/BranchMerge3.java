/*
 * Adds a third work to the two-way merge: the superclass starts works 1 and 2, this class adds
 * work 3 on the same latch, and call returns all three results in a Merger3.
 */
package workflow.branch;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

public class BranchMerge3<T, R1, R2, R3> extends BranchMerge2<T, R1, R2> {

    R3 result3;
    Work<?, R3> work3;

    public BranchMerge3(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3) {
        super(work1, work2);
        this.work3 = work3;
    }

    @Override
    public Merger3<R1, R2, R3> call(T t) {
        flowAndWait(t);
        return new Merger3<R1, R2, R3>(result1, result2, result3);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        CountDownLatch latch = super.branchFlow(t);
        work3.next(new EndAction<R3>() {
            @Override
            public void end(R3 result) {
                result3 = result;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        // Counts all three works, including the two started by BranchMerge2.branchFlow.
        return new CountDownLatch(3);
    }
}
