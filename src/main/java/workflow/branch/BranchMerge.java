/*
 * Shared base for the fan-out merges: subclasses start their branches on one latch, and
 * flowAndWait blocks the caller until that latch reaches zero.
 */
package workflow.branch;

import java.util.concurrent.CountDownLatch;

abstract class BranchMerge<T> {

    protected abstract CountDownLatch createLatch();
    protected abstract CountDownLatch branchFlow(T param);

    final void flowAndWait(T t) {
        CountDownLatch countDownLatch = branchFlow(t);
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
