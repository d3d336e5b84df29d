package com.alipay.xmedia.common.basicmodule.pcmodel.impl;

/**
 * Stand-in for the media SDK's producer/consumer stage: it consumes one input at a time and hands
 * what it makes to the next stage, if one is linked.
 */
public abstract class MediaDataConsumer<I, O> {
    private MediaDataConsumer<O, ?> next;

    public abstract void executeConsume(I input);

    public void setNextConsumer(MediaDataConsumer<O, ?> consumer) {
        next = consumer;
    }

    protected void notifyConsumer(O output) {
        MediaDataConsumer<O, ?> consumer = next;
        if (consumer != null) {
            consumer.executeConsume(output);
        }
    }
}
