package workflow;

import java.util.concurrent.CountDownLatch;

/**
 * The shared state of one run of a chain: head and tail, scheduler, cancel state, the exception
 * and the listeners that are told how the run ended.
 */
public class Flow {
    private final Flowable<?, ?> headNode;
    private Flowable<?, ?> tailNode;
    private final Scheduler scheduler = new Scheduler();
    private Cancelable cancelable;
    private FlowListener listener;
    private CompleteListener completeListener;
    private ErrorListener errorListener;
    private CancelListener cancelListener;
    private CountDownLatch countDownLatch;
    private volatile WorkException exception;
    private volatile boolean canceledByHand;
    private volatile boolean finished;

    public Flow(Flowable<?, ?> headNode) {
        this.headNode = headNode;
    }

    public Flowable<?, ?> getHeadNode() {
        return headNode;
    }

    public Flowable<?, ?> getTailNode() {
        return tailNode;
    }

    public Flow setTailNode(Flowable<?, ?> tailNode) {
        this.tailNode = tailNode;
        return this;
    }

    public Flow setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
        return this;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public WorkException getException() {
        return exception;
    }

    public Flow setException(WorkException exception) {
        this.exception = exception;
        return this;
    }

    public void cancelFlow() {
        canceledByHand = true;
    }

    public boolean isCanceledByHand() {
        return canceledByHand;
    }

    public boolean isCanceledPassively() {
        return cancelable != null && cancelable.cancel();
    }

    public boolean isCanceled() {
        return isCanceledByHand() || isCanceledPassively();
    }

    public void runOnUiThread(Runnable runnable) {
        scheduler.runOnUiThread(runnable);
    }

    public void runOnNewThread(Runnable runnable) {
        scheduler.runOnNewThread(runnable);
    }

    /**
     * Starts the run at the head node with no input.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void flowStart() {
        finished = false;
        exception = null;
        ((Flowable) headNode).scheduleFlow(null);
    }

    /**
     * Ends the run once: the flow listener sees an exception first, then the error, cancel or
     * complete listener is told on the UI thread, and the latch is counted down.
     */
    public void flowToFinal() {
        if (finished) {
            return;
        }
        finished = true;
        try {
            final WorkException error = exception;
            if (error != null) {
                Throwable cause = error.getCauseException() != null ? error.getCauseException() : error;
                Throwable passOn = cause;
                if (listener != null) {
                    passOn = null;
                    try {
                        listener.onException(cause);
                    } catch (WorkException rethrown) {
                        passOn = rethrown.getCauseException() != null ? rethrown.getCauseException() : rethrown;
                    }
                }
                final Throwable toReport = passOn;
                if (toReport != null && errorListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorListener.onError(toReport);
                        }
                    });
                }
            } else if (isCanceled()) {
                if (cancelListener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelListener.onCancel();
                        }
                    });
                }
            } else if (completeListener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        completeListener.onCompleted();
                    }
                });
            }
        } finally {
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }
    }
}
