package workflow;

import java.util.concurrent.CountDownLatch;

import workflow.action.Action;

/**
 * A node of a workflow chain: its action, its neighbours, its thread mode and the shared Flow.
 */
public interface Flowable<T, R> {
    Flow getContext();

    Flowable<T, R> setContext(Flow context);

    <A extends Action<T, R>> Flowable<T, R> setAction(A action);

    <S extends Action<T, R>> S getAction();

    Flowable<T, R> uiThread();

    Flowable<T, R> subThread();

    Flowable<T, R> newThread();

    Flowable<T, R> currentThread();

    boolean hasPrior();

    boolean hasNext();

    Flowable<?, T> prior();

    Flowable<R, ?> next();

    Flowable<T, R> setPrior(Flowable<?, T> node);

    Flowable<T, R> setNext(Flowable<R, ?> node);

    Flowable<?, ?> headNode();

    Flowable<?, ?> findLoopNode();

    void scheduleFlow(T priorResult);

    void flowToNext(T priorResult);

    R getResult();

    boolean isLooping();

    void onActionCall(OnActionCall<R> action);

    Flow flow();

    Flow countFlow(CountDownLatch countDownLatch);

    Flow blockFlow();

    interface OnActionCall<R> {
        void onSchedule(R result);
    }
}
