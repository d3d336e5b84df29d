package workflow.action;

/**
 * Leaves the value unchanged and decides with judge; whenFalse and whenFalseOnUI do nothing by
 * default.
 */
public abstract class JudgeAction<T> implements Action<T, T> {

    @Override
    public T call(T t) {
        return t;
    }

    public abstract boolean judge(T t);

    public void whenFalse(T t){
        // do nothing
    }

    public void whenFalseOnUI(T t){
        // do nothing
    }
}
