/*
 * Runs two works on one latch, and each work ends by storing its result in a field. call then
 * waits for the latch and returns both results in a Merger2.
 */
package workflow.branch;

import java.util.concurrent.CountDownLatch;

import workflow.Work;
import workflow.action.EndAction;

public class BranchMerge2<T, R1, R2> extends BranchMerge<T> {

    R1 result1;
    R2 result2;
    Work<?, R1> work1;
    Work<?, R2> work2;

    public BranchMerge2(Work<?, R1> work1, Work<?, R2> work2) {
        this.work1 = work1;
        this.work2 = work2;
    }

    public Merger2<R1, R2> call(T t) {
        flowAndWait(t);
        return new Merger2<R1, R2>(result1, result2);
    }

    @Override
    protected CountDownLatch createLatch() {
        return new CountDownLatch(2);
    }

    @Override
    protected CountDownLatch branchFlow(T t) {
        // createLatch is overridden down the chain, so when BranchMerge5 calls up here this latch
        // counts 5, and works 3 to 5 join it after these two.
        CountDownLatch latch = createLatch();
        work1.next(new EndAction<R1>() {
            @Override
            public void end(R1 result) {
                // Read by call only after the latch wait returns.
                result1 = result;
            }
        }).countFlow(latch);
        work2.next(new EndAction<R2>() {
            @Override
            public void end(R2 result) {
                result2 = result;
            }
        }).countFlow(latch);
        return latch;
    }
}
