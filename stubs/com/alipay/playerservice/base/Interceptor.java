// Stand-in for the player SDK's interceptor (the SDK is not in the tree): one step of a chain. The
// beehive player view writes its step as a(chain), the player core as intercept(chain); each
// name runs the other, so a step overrides one of them.
package com.alipay.playerservice.base;

public interface Interceptor<T> {
    default void intercept(Chain<T> chain) {
        a(chain);
    }

    default void a(Chain<T> chain) {
        intercept(chain);
    }
}
