package com.alipay.mypass.api;

/** Stand-in for the debug-pass SDK's dispatcher holder. */
public class MYDispatcherManager {
    private static final MYDispatcherManager INSTANCE = new MYDispatcherManager();
    private final MYDispatcher dispatcher = new MYDispatcher();

    public static MYDispatcherManager getInstance() {
        return INSTANCE;
    }

    public MYDispatcher getDispatcher() {
        return dispatcher;
    }
}
