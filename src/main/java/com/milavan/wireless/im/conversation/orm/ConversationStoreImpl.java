package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.module.db.BaseDataStore;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations in the CONVERSATION_DO table of the current user's database.
 */
public class ConversationStoreImpl extends BaseDataStore implements ConversationStore {

    private static final String TAG = "IM_CONVERSATION_DB";

    private ConversationDO parse(Conversation conversation) {
        if (conversation instanceof ConversationDO) {
            return (ConversationDO) conversation;
        }
        return ConversationDO.create(conversation);
    }

    private ConversationDO queryDO(String conversationId) {
        List<ConversationDO> records = store().queryRecords(ConversationDO.class,
                "where " + ConversationDAO.Properties.SessionId.columnName + "=?", conversationId);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    @Override
    public Conversation query(String conversationId) {
        return queryDO(conversationId);
    }

    @Override
    public List<Conversation> query(boolean top, long offset, int limit) {
        String condition = "where " + ConversationDAO.Properties.IsTop.columnName + (top ? "=1" : " IS NOT 1")
                + " order by " + ConversationDAO.Properties.ShowTime.columnName + " DESC limit ?,?";
        List<ConversationDO> records = store().queryRecords(ConversationDO.class, condition,
                String.valueOf(offset), String.valueOf(limit));
        if (records == null) {
            return new ArrayList<>();
        }
        return Queryable.each(records, new Func<ConversationDO, Conversation>() {
            @Override
            public Conversation map(ConversationDO value) {
                return value;
            }
        });
    }

    @Override
    public Conversation insert(Conversation conversation) {
        ConversationDO conversationDO = parse(conversation);
        store().insert(conversationDO);
        log().i(TAG, "insert conversation " + conversationDO.getConversationId());
        return conversationDO;
    }

    /**
     * A conversation not read from the store takes the id of the stored row with its conversation
     * id, so the update reaches that row.
     */
    @Override
    public void update(Conversation conversation) {
        ConversationDO conversationDO = parse(conversation);
        if (conversationDO.getId() == null) {
            ConversationDO stored = queryDO(conversationDO.getConversationId());
            if (stored == null) {
                return;
            }
            conversationDO.setId(stored.getId());
        }
        store().update(conversationDO);
    }

    @Override
    public void delete(List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }
        for (Conversation conversation : conversations) {
            delete(conversation.getConversationId());
        }
    }

    @Override
    public void delete(String conversationId) {
        ConversationDO stored = queryDO(conversationId);
        if (stored != null) {
            store().delete(stored);
        }
    }
}
