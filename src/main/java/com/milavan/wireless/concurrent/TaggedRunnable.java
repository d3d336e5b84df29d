package com.milavan.wireless.concurrent;

/**
 * A Runnable with a tag that names it in logs and timing lines.
 */
public abstract class TaggedRunnable implements Runnable {
    public final String mTag;

    public TaggedRunnable(String tag) {
        this.mTag = tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + mTag;
    }
}
