/*
 * Stores incoming conversation settings by replacing them in the settings store on a background
 * executor, and reports true once the replace returns.
 */
package com.milavan.wireless.im.conversation.receiver;

import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ConversationSettingHandlerImpl implements ConversationSettingHandler {

    private ConversationSettingStore store;
    private ExecutorService scheduler;
    private L log;

    public ConversationSettingHandlerImpl(ConversationSettingStore store, ExecutorService scheduler, L log) {
        this.store = store;
        this.scheduler = scheduler;
        this.log = log;
    }

    @Override
    public void onReceive(final List<ConversationSetting> settings, final Action<Boolean> result) {
        // Null or empty input is reported as false synchronously, unlike the conversation receive
        // handler, which treats it as success.
        if (settings == null || settings.isEmpty()) {
            result.done(false);
            return;
        }
        // 异步保存到存储
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // If replace throws, the callback is not invoked; the exception is held by the
                // Future that submit returns, which is discarded here.
                store.replace(settings);
                result.done(true);
            }
        });
    }
}
