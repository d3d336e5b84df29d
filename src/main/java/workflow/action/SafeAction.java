package workflow.action;

import workflow.WorkException;

/**
 * Lets safeCall throw any Throwable. call prints its stack trace and rethrows it wrapped in the
 * unchecked WorkException.
 */
public abstract class SafeAction<T, R> implements Action<T, R>{
    @Override
    public R call(T t) {
        try {
            return safeCall(t);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new WorkException(throwable);
        }
    }

    public abstract R safeCall(T t) throws Throwable;
}
