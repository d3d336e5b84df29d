/*
 * Widest merge: the inherited branchFlow chain starts works 1 to 4, work 5 joins their latch, and
 * call waits until all five count down before returning a Merger5.
 */
package workflow.branch;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

public class BranchMerge5<T, R1, R2, R3, R4, R5> extends BranchMerge4<T, R1, R2, R3, R4> {

    R5 result5;
    Work<?, R5> work5;

    public BranchMerge5(Work<?, R1> work1, Work<?, R2> work2, Work<?, R3> work3, Work<?, R4> work4, Work<?, R5> work5) {
        super(work1, work2, work3, work4);
        this.work5 = work5;
    }

    @Override
    public Merger5<R1, R2, R3, R4, R5> call(T t) {
        flowAndWait(t);
        return new Merger5<R1, R2, R3, R4, R5>(result1, result2, result3, result4, result5);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        // The returned latch comes from this class's createLatch, so it already counts 5: four for
        // the works started above and one for this work.
        CountDownLatch latch = super.branchFlow(t);
        work5.next(new EndAction<R5>() {
            @Override
            public void end(R5 result) {
                result5 = result;
            }
        }).countFlow(latch);
        return latch;
    }

    @Override
    protected CountDownLatch createLatch() {
        return new CountDownLatch(5);
    }
}
