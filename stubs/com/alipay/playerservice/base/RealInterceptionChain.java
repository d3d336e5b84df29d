// Stand-in for the player SDK's chain runner (the SDK is not in the tree): runs the interceptors
// in order from index; each one goes on by calling proceed() on the chain it is given.
package com.alipay.playerservice.base;

import java.util.List;

public class RealInterceptionChain<T> implements Chain<T> {
    private final List<? extends Interceptor<T>> interceptors;
    private final int index;
    private final T param;

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors) {
        this(interceptors, 0, null);
    }

    public RealInterceptionChain(List<? extends Interceptor<T>> interceptors, int index, T param) {
        this.interceptors = interceptors;
        this.index = index;
        this.param = param;
    }

    @Override
    public T getParam() {
        return param;
    }

    @Override
    public void proceed() {
        if (index < interceptors.size()) {
            interceptors.get(index).intercept(new RealInterceptionChain<T>(interceptors, index + 1, param));
        }
    }
}
