/*
 * Turns a batch of pushed conversation records into Conversation objects and hands them to two
 * handlers. Each record's message is parsed as JSON. Records whose status is 1 go to a delete
 * handler first, and every other record that parses goes to a receive handler after that. Both
 * handlers are fetched from their suppliers on each non-empty batch. Mapping falls back to parsing
 * one record at a time when a batch fails, so one malformed record does not discard the rest.
 */
package com.milavan.wireless.im.module.channel.receiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.module.channel.DoradoData;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OnConversationReceiver implements OnDoradoReceiver {

    private static final String TAG = OnConversationReceiver.class.getSimpleName();
    /**
     * These are suppliers rather than handlers, so a handler is obtained through get() each time a
     * batch arrives instead of once at construction.
     */
    private Supplier<ConversationReceiveHandler> conversationReceiverSupplier;
    private Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier;
    private L log;


    public OnConversationReceiver(Supplier<ConversationReceiveHandler> cReceiverSupplier
            , Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier, L log) {
        this.conversationReceiverSupplier = cReceiverSupplier;
        this.conversationDeleteHandlerSupplier = conversationDeleteHandlerSupplier;
        this.log = log;
    }

    @Override
    public boolean onReceived(List<DoradoData> response) {
        // A null or empty batch skips both handlers but still reports true.
        if (response != null && response.size() > 0) {
            // Deletions are handed over before receives. Both completion callbacks are empty, so
            // neither handler's outcome is waited for or inspected.
            List<Conversation> needDeleteConversations = parseToConversation(true, response);
            this.conversationDeleteHandlerSupplier.get().delete(needDeleteConversations, new Action<JSONObject>() {
                @Override
                public void done(JSONObject jsonObject) {
                }
            });

            // The two filters are complementary, so a parseable record lands in exactly one of the
            // two lists; a record whose JSON fails to parse lands in neither.
            List<Conversation> conversations = parseToConversation(false, response);
            this.conversationReceiverSupplier.get().onReceive(conversations, new Action<Boolean>() {
                @Override
                public void done(Boolean aBoolean) {
                }
            });
        }
        // The result is true for every input, including null, empty, and batches where records
        // were dropped.
        return true;
    }

    /**
     * Chooses records by the numeric "status" field: with isDeleted true only status 1 passes,
     * otherwise every other status passes.
     */
    private List<Conversation> parseToConversation(final boolean isDeleted, List<DoradoData> responseList) {
        return parseToConversation(responseList, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData source) {
                try {
                    JSONObject jsonObj = JSON.parseObject(source.getMessage());
                    // getIntValue yields 0 when status is absent, so such a record counts as not
                    // deleted and goes to the receive list.
                    int status = jsonObj.getIntValue("status");
                    if (isDeleted) {
                        return 1 == status;
                    }
                    return !(1 == status);
                } catch (Throwable ignored) {
                    return false;
                }
            }
        });
    }

    /**
     * Filters with Queryable.select, then maps only the surviving records.
     */
    private List<Conversation> parseToConversation(List<DoradoData> responseList, Predicate<DoradoData> predicate) {
        List<DoradoData> list = Queryable.select(responseList, predicate);
        return parseToConversation(list);
    }

    /**
     * Maps every record to a Conversation. If any record throws, the records are mapped one by
     * one, leaving out those that fail.
     */
    private List<Conversation> parseToConversation(List<DoradoData> responseList) {
        List<Conversation> conversations = null;
        try {
            conversations = Queryable.each(responseList, new Func<DoradoData, Conversation>() {
                @Override
                public Conversation map(DoradoData source) {
                    Conversation conversation = new Conversation();
                    JSONObject jsonObject = JSON.parseObject(source.getMessage());
                    conversation.setSummary(jsonObject.getString("summary"));
                    // Timestamps are read as epoch milliseconds through getLong. Optional keys are
                    // applied only when present, so absent ones leave the Conversation's own
                    // initial values.
                    if (jsonObject.containsKey("gmtModified")) {
                        Date gmtModified = new Date(jsonObject.getLong("gmtModified"));
                        conversation.setGmtModified(gmtModified);
                    }
                    conversation.setConversationType(jsonObject.getString("bizType"));
                    if (jsonObject.containsKey("conversationId"))
                        conversation.setConversationId(jsonObject.getString("conversationId"));
                    if (jsonObject.containsKey("top")) {
                        conversation.setIsTop(jsonObject.getBoolean("top"));
                    }
                    if (jsonObject.containsKey("showTime"))
                        conversation.setShowTime(new Date(jsonObject.getLong("showTime")));
                    if (jsonObject.containsKey("unreadCount"))
                        conversation.setUnReadCount(jsonObject.getInteger("unreadCount"));
                    if (jsonObject.containsKey("gmtCreate"))
                        conversation.setGmtCreate(new Date(jsonObject.getLong("gmtCreate")));
                    if (jsonObject.containsKey("tips"))
                        conversation.setTips(jsonObject.getString("tips"));

                    // Title, link and icon are set without a presence check, so a missing key sets
                    // them to null.
                    conversation.setTitle(jsonObject.getString("title"));

                    conversation.setLink(jsonObject.getString("link"));
                    conversation.setSessionIcon(jsonObject.getString("icon"));

                    return conversation;
                }
            });
        } catch (Exception e) {
            // Example: a batch of three records where the second is malformed. The whole-batch map
            // throws, then each record is retried alone. The second throws again and yields an
            // empty list, so the result holds two conversations and two errors are logged.
            log.e(TAG, "failed to parse conversation", e);
            conversations = new ArrayList<Conversation>();
            // A failing single-record list is not retried. This also ends the recursion, since
            // every retry passes a list of size one.
            if (responseList.size() > 1) {
                for (DoradoData data : responseList) {
                    conversations.addAll(parseToConversation(Collections.singletonList(data)));
                }
            }
        }
        return conversations;
    }
}
