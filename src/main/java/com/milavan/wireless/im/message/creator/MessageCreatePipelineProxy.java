package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.support.L;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a new message through every added pipeline in the order they were added, each getting the
 * previous one's result.
 */
public class MessageCreatePipelineProxy implements MessageCreatePipeline {

    private static final String TAG = MessageCreatePipelineProxy.class.getSimpleName();

    private final CopyOnWriteArrayList<MessageCreatePipeline> pipelines = new CopyOnWriteArrayList<>();
    private final L log;

    public MessageCreatePipelineProxy(L log) {
        this.log = log;
    }

    public void addMessageCreatePipeline(MessageCreatePipeline pipeline) {
        if (pipeline != null) {
            pipelines.add(pipeline);
        }
    }

    public void removeMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelines.remove(pipeline);
    }

    public void clear() {
        pipelines.clear();
    }

    @Override
    public Message apply(Message message) {
        Message result = message;
        for (MessageCreatePipeline pipeline : pipelines) {
            result = pipeline.apply(result);
        }
        if (log != null && result != null) {
            log.d(TAG, "message created " + result.getLocalUniqueKey());
        }
        return result;
    }
}
