package com.alibaba.ariver.kernel.api.extension;

/** Stand-in for the mini-app kernel's extension (plug-in) marker, with its life-cycle calls. */
public interface Extension {
    default void onInitialized() {
    }

    default void onFinalized() {
    }
}
