/*
 * Adds a fourth work on top of BranchMerge3: the inherited branchFlow starts works 1 to 3, work 4
 * joins the same latch, and call waits and returns the four results in a Merger4.
 */
package workflow.branch;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

public class BranchMerge4<T, R1, R2, R3, R4> extends BranchMerge3<T, R1, R2, R3> {

    R4 result4;
    Work<?, R4> work4;

    public BranchMerge4(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3, Work<?, R4> work4) {
        super(work1, work2, work3);
        this.work4 = work4;
    }

    @Override
    public Merger4<R1, R2, R3, R4> call(T t) {
        flowAndWait(t);
        return new Merger4<R1, R2, R3, R4>(result1, result2, result3, result4);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        CountDownLatch latch = super.branchFlow(t);
        work4.next(new EndAction<R4>() {
            @Override
            public void end(R4 result) {
                result4 = result;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        // Covers every work in the chain, so the three works started by the superclasses count
        // toward this same latch.
        return new CountDownLatch(4);
    }
}
