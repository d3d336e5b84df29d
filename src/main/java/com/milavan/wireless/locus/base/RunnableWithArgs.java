package com.milavan.wireless.locus.base;

/**
 * A Runnable that carries one argument from the place it is made to the thread that runs it.
 */
public abstract class RunnableWithArgs implements Runnable {
    private final Object arg;

    public RunnableWithArgs(Object arg) {
        this.arg = arg;
    }

    public Object getArg() {
        return arg;
    }
}
