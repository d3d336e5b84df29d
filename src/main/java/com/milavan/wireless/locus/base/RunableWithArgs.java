package com.milavan.wireless.locus.base;

/**
 * A Runnable that carries one argument from the place it is made to the thread that runs it.
 */
public abstract class RunableWithArgs implements Runnable {
    private final Object arg;

    public RunableWithArgs(Object arg) {
        this.arg = arg;
    }

    public Object getArg() {
        return arg;
    }
}
