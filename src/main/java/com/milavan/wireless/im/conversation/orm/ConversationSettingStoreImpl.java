package com.milavan.wireless.im.conversation.orm;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.module.db.BaseDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user conversation settings in the CONVERSATION_SETTING_DO table, one row per conversation
 * and user, read through {@link ConversationSettingCache}.
 */
public class ConversationSettingStoreImpl extends BaseDataStore implements ConversationSettingStore {

    private ConversationSettingDO queryDO(String conversationId, long userId) {
        List<ConversationSettingDO> records = store().queryRecords(ConversationSettingDO.class,
                "where " + ConversationSettingDAO.Properties.ConversationId.columnName + "=? AND "
                        + ConversationSettingDAO.Properties.UserId.columnName + "=?",
                conversationId, String.valueOf(userId));
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    private List<ConversationSetting> queryList(String column, String value) {
        List<ConversationSettingDO> records = store().queryRecords(ConversationSettingDO.class,
                "where " + column + "=?", value);
        List<ConversationSetting> result = new ArrayList<>();
        if (records != null) {
            result.addAll(records);
        }
        return result;
    }

    /**
     * Settings pushed with contacts carry no mute flag or extras, so a stored row keeps its own.
     */
    @Override
    public long replace(final List<ConversationSetting> settings) {
        if (settings == null || settings.isEmpty()) {
            return 0;
        }
        final long[] count = new long[1];
        store().executeInTransaction(new Runnable() {
            @Override
            public void run() {
                for (ConversationSetting setting : settings) {
                    if (setting.getUserId() == null) {
                        continue;
                    }
                    ConversationSettingDO stored = queryDO(setting.getConversationId(), setting.getUserId());
                    if (stored != null) {
                        stored.setDisplayName(setting.getDisplayName());
                        stored.setRole(setting.getRole());
                        stored.setUserName(setting.getUserName());
                        store().update(stored);
                        ConversationSettingCache.getInstance().put(stored);
                    } else {
                        ConversationSettingDO created = ConversationSettingDO.create(setting);
                        store().insert(created);
                        ConversationSettingCache.getInstance().put(created);
                    }
                    count[0]++;
                }
            }
        });
        return count[0];
    }

    @Override
    public void replace(ConversationSetting setting) {
        if (setting == null || setting.getUserId() == null) {
            return;
        }
        ConversationSettingDO stored = queryDO(setting.getConversationId(), setting.getUserId());
        ConversationSettingDO row = ConversationSettingDO.create(setting);
        if (stored != null) {
            row.setId(stored.getId());
            store().update(row);
        } else {
            store().insert(row);
        }
        ConversationSettingCache.getInstance().put(row);
    }

    @Override
    public void update(ConversationSetting setting) {
        if (setting == null || setting.getUserId() == null) {
            return;
        }
        ConversationSettingDO stored = queryDO(setting.getConversationId(), setting.getUserId());
        if (stored == null) {
            return;
        }
        ConversationSettingDO row = ConversationSettingDO.create(setting);
        row.setId(stored.getId());
        store().update(row);
        ConversationSettingCache.getInstance().put(row);
    }

    @Override
    public ConversationSetting query(String conversationId, long userId) {
        ConversationSetting cached = ConversationSettingCache.getInstance().get(conversationId, userId);
        if (cached != null) {
            return cached;
        }
        ConversationSettingDO stored = queryDO(conversationId, userId);
        if (stored != null) {
            ConversationSettingCache.getInstance().put(stored);
        }
        return stored;
    }

    @Override
    public List<ConversationSetting> query(String conversationId) {
        return queryList(ConversationSettingDAO.Properties.ConversationId.columnName, conversationId);
    }

    @Override
    public List<ConversationSetting> query(long userId) {
        return queryList(ConversationSettingDAO.Properties.UserId.columnName, String.valueOf(userId));
    }

    @Override
    public void bindSettings(List<Conversation> cs, long userId) {
        if (cs == null) {
            return;
        }
        for (Conversation conversation : cs) {
            if (conversation != null) {
                conversation.setSetting(query(conversation.getConversationId(), userId));
            }
        }
    }
}
