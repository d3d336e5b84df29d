/*
 * Deletes a batch of messages from the store on the executor, then reports completion through the
 * callback with a null payload. A null or empty list completes at once on the caller thread
 * without touching the store. A store failure is printed and swallowed, so the callback fires
 * after the attempt whatever its outcome.
 */
package com.milavan.wireless.im.message.receiver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.support.Action;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class MessageDeleteHandlerImpl implements MessageDeleteHandler {

    private ExecutorService scheduler;

    private MessageStore messageStore;

    public MessageDeleteHandlerImpl(ExecutorService scheduler, MessageStore messageStore) {
        this.messageStore = messageStore;
        this.scheduler = scheduler;
    }

    @Override
    public void delete(final List<Message> list, final Action<JSONObject> isSuccess) {
        // Null and empty lists call done(null) synchronously and return before anything is
        // submitted.
        if (list == null) {
            isSuccess.done(null);
            return;
        }
        if (list.size() <= 0) {
            isSuccess.done(null);
            return;
        }
        // The list is read later on the executor thread, so changes the caller makes to it after
        // delete returns can affect what gets deleted.
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    messageStore.delete(list);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if(isSuccess != null){
                    isSuccess.done(null);
                }
            }
        });
    }

    /**
     * Builds a delete acknowledgement with method "delete" and the given uuids, for example uid 3
     * and ids [8] giving success true and uuids [8]. It returns null when the uid is 0 or there
     * are no ids.
     */
    private JSONObject generateSuccess(long myId, List<Long> uuids) {
        if (myId == 0) {
            return null;
        }
        if (uuids == null || uuids.size() == 0) {
            return null;
        }
        JSONObject response = new JSONObject();
        response.put("domain", "msg");
        response.put("success", true);
        response.put("from", "android");
        response.put("uid", myId);
        JSONArray array = new JSONArray();
        response.put("method", "delete");
        array.addAll(uuids);
        response.put("uuids", array);
        return response;
    }
}
