package com.milavan.wireless.im.conversation;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.load.ConversationLoader;
import com.milavan.wireless.im.conversation.load.ConversationSettingLoader;
import com.milavan.wireless.im.conversation.load.ConversationSettingLoaderImpl;
import com.milavan.wireless.im.conversation.load.GroupInfoLoader;
import com.milavan.wireless.im.conversation.load.GroupInfoLoaderImpl;
import com.milavan.wireless.im.conversation.load.GroupMemberLoader;
import com.milavan.wireless.im.conversation.load.GroupMemberLoaderImpl;
import com.milavan.wireless.im.conversation.load.LocalConversationLoader;
import com.milavan.wireless.im.conversation.modify.ConversationSettingModifier;
import com.milavan.wireless.im.conversation.modify.ConversationSettingModifierImpl;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStoreImpl;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.read.ConversationReader;
import com.milavan.wireless.im.conversation.read.ConversationReaderImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationChangeListener;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandlerImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandlerImpl;
import com.milavan.wireless.im.conversation.receiver.ConversationSettingHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationSettingHandlerImpl;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the conversation handlers and loaders from the engine's current modules and user; every
 * change they make is passed on to the registered change listeners.
 */
public class ConversationServiceImpl implements ConversationService {

    private static final String TAG = ConversationServiceImpl.class.getSimpleName();

    private final CopyOnWriteArrayList<ConversationChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<UnreadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();

    private volatile UnreadCountChangeDetailListener unreadDetailListener;

    private final ConversationChangeListener changeDispatcher = new ConversationChangeListener() {
        @Override
        public void onChange(List<Conversation> conversations) {
            for (ConversationChangeListener listener : listeners) {
                listener.onChange(conversations);
            }
            dispatchUnreadCount();
        }
    };

    /**
     * Counts the unread messages of all stored conversations for the unread listeners.
     */
    private void dispatchUnreadCount() {
        UnreadCountChangeDetailListener detailListener = unreadDetailListener;
        if (unreadListeners.isEmpty() && detailListener == null) {
            return;
        }
        ConversationStore store = createStore();
        List<Conversation> all = new ArrayList<>();
        all.addAll(store.query(true, 0, Integer.MAX_VALUE));
        all.addAll(store.query(false, 0, Integer.MAX_VALUE));
        int total = 0;
        List<UnreadCountConversation> detail = new ArrayList<>();
        for (Conversation conversation : all) {
            total += conversation.getUnReadCount();
            detail.add(new UnreadCountConversation(conversation.getConversationId(),
                    conversation.getConversationType(), conversation.getUnReadCount()));
        }
        for (UnreadCountChangeListener listener : unreadListeners) {
            listener.onChange(false, total);
        }
        if (detailListener != null) {
            detailListener.onChange(detail);
        }
    }

    private void dispatchUnreadCountLater() {
        engine().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dispatchUnreadCount();
            }
        });
    }

    private IMServiceEngine engine() {
        return IMServiceEngine.getInstance();
    }

    private L log() {
        return engine().getLog();
    }

    private ConversationStore createStore() {
        return new ConversationStoreImpl();
    }

    private ConversationSettingStore createSettingStore() {
        return new ConversationSettingStoreImpl();
    }

    private IRPCModule rpc() {
        return engine().getRpcModule();
    }

    /**
     * A module that offers no RPC gives a supplier of null, which the loaders treat as no server.
     */
    private static <T> Supplier<T> orEmpty(Supplier<T> supplier) {
        if (supplier != null) {
            return supplier;
        }
        return new Supplier<T>() {
            @Override
            public T get() {
                return null;
            }
        };
    }

    @Override
    public ConversationReceiveHandler createConversationDoradoReceiver() {
        return new ConversationReceiveHandlerImpl(createStore(), createSettingStore(), engine().getExecutor(),
                engine().getBroadcastService(), changeDispatcher, engine().currentUserId(), log());
    }

    @Override
    public ConversationDeleteHandler createConversationDeleteHandler() {
        return new ConversationDeleteHandlerImpl(createStore(), engine().getExecutor(), changeDispatcher);
    }

    @Override
    public ConversationSettingHandler createSettingReceiveHandler() {
        return new ConversationSettingHandlerImpl(createSettingStore(), engine().getExecutor(), log());
    }

    @Override
    public ConversationLoader createLoader() {
        return new LocalConversationLoader(createStore(), createSettingStore(), engine().currentUserId(), log());
    }

    @Override
    public ConversationReader createReader() {
        return new ConversationReaderImpl(createStore(), new MessageStoreImpl(),
                orEmpty(rpc().buildConversationReader()), engine().getExecutor(), changeDispatcher, log());
    }

    @Override
    public ConversationSettingLoader createSettingLoader() {
        return new ConversationSettingLoaderImpl(createStore(), createSettingStore(), engine().currentContact(),
                orEmpty(rpc().buildQueryGroupSetting()), log());
    }

    @Override
    public GroupInfoLoader createGroupInfoLoader() {
        return new GroupInfoLoaderImpl(createStore(), orEmpty(rpc().buildQueryGroupInfo()), log());
    }

    @Override
    public GroupMemberLoader createMemberLoader() {
        return new GroupMemberLoaderImpl(orEmpty(rpc().buildQueryGroupMember()));
    }

    @Override
    public ConversationSettingModifier createModifier() {
        return new ConversationSettingModifierImpl(createSettingStore(), orEmpty(rpc().buildModifyGroupSetting()),
                engine().currentUserId());
    }

    @Override
    public void loadConversationSetting(String conversationId) {
        createSettingLoader().load(conversationId, null);
    }

    @Override
    public ConversationSetting querySetting(String conversationId, Long userId) {
        if (userId == null) {
            return null;
        }
        return createSettingStore().query(conversationId, userId);
    }

    /**
     * Stores the flag for the user at once, then asks the server to keep it as the no-disturb
     * setting.
     */
    @Override
    public void muteConversation(final String conversationId, final long userId, final boolean mute) {
        final ConversationSettingStore settingStore = createSettingStore();
        engine().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ConversationSetting setting = settingStore.query(conversationId, userId);
                if (setting == null) {
                    setting = new ConversationSetting();
                    setting.setConversationId(conversationId);
                    setting.setUserId(userId);
                }
                setting.setIsMute(mute);
                settingStore.replace(setting);
            }
        });
        ModifyGroupSettingRPC rpc = orEmpty(rpc().buildModifyGroupSetting()).get();
        if (rpc == null) {
            log().w(TAG, "ModifyGroupSettingRPC is null");
            return;
        }
        JSONObject setting = new JSONObject();
        setting.put("noDisturb", mute);
        rpc.setup(null, conversationId, setting.toJSONString(),
                new OnRPCResponse<ModifyGroupSettingRPC.ModifyGroupSettingResponse>() {
                    @Override
                    public void onError(String errorCode, Throwable t) {
                        log().e(TAG, "mute conversation " + conversationId + " failed: " + errorCode, t);
                    }

                    @Override
                    public void onSuccess(ModifyGroupSettingRPC.ModifyGroupSettingResponse res) {
                        log().i(TAG, "mute conversation " + conversationId + ": " + mute);
                    }
                });
    }

    @Override
    public void removeConversation(final String conversationId) {
        final ConversationStore store = createStore();
        engine().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Conversation conversation = store.query(conversationId);
                if (conversation == null) {
                    return;
                }
                store.delete(conversationId);
                changeDispatcher.onChange(Collections.singletonList(conversation));
            }
        });
    }

    @Override
    public void topConversation(final Conversation conversation, final boolean isTop) {
        final ConversationStore store = createStore();
        engine().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                conversation.setIsTop(isTop);
                store.update(conversation);
                changeDispatcher.onChange(Collections.singletonList(conversation));
            }
        });
    }

    @Override
    public void addConversationChangeListener(ConversationChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeConversationChangeListener(ConversationChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void registerUnreadCountListener(UnreadCountChangeListener listener) {
        if (listener != null && !unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
            dispatchUnreadCountLater();
        }
    }

    @Override
    public void registerUnreadChangeDetailListener(UnreadCountChangeDetailListener listener) {
        unreadDetailListener = listener;
        if (listener != null) {
            dispatchUnreadCountLater();
        }
    }

    @Override
    public void unregisterUnreadChangeDetailListener() {
        unreadDetailListener = null;
    }
}
