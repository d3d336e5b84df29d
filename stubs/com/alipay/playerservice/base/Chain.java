// Stand-in for the player SDK's interceptor chain (the SDK is not in the tree): the value a step
// works on and the call that hands on to the next step. a() is proceed() under the name the
// beehive player view calls.
package com.alipay.playerservice.base;

public interface Chain<T> {
    T getParam();

    void proceed();

    default void a() {
        proceed();
    }
}
