/*
 * Fetches a group's settings from the server and merges them into the locally stored conversation
 * and the current user's setting row. load gets a fresh RPC from the supplier and keeps it in a
 * field so that cancel can stop it. On success it writes both stores, then hands the updated
 * conversation and the server's contact list to the caller. Errors are passed through as the code
 * and the exception message.
 */
package com.milavan.wireless.im.conversation.load;

import android.text.TextUtils;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.rpc.GroupSettingDto;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupSettingRPC;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

public class ConversationSettingLoaderImpl implements ConversationSettingLoader {

    private static final String TAG = ConversationSettingLoader.class.getSimpleName();

    private final L log;
    private final Supplier<QueryGroupSettingRPC> supplier;
    private final ConversationStore conversationStore;
    private final ConversationSettingStore settingStore;
    private final Contact currentUser;
    /**
     * Holds the RPC of the latest load; each load overwrites it, so cancel reaches only the most
     * recent request.
     */
    private QueryGroupSettingRPC rpc;

    public ConversationSettingLoaderImpl(ConversationStore conversationStore, ConversationSettingStore settingStore, Contact currentUser, Supplier<QueryGroupSettingRPC> supplier, L log) {
        this.conversationStore = conversationStore;
        this.settingStore = settingStore;
        this.currentUser = currentUser;
        this.supplier = supplier;
        this.log = log;
    }

    /**
     * 从服务器拉取会话设置，并更新本地的会话及会话设置
     */
    @Override
    public void load(String id, final OnSettingLoading loading) {
        // An empty id or a missing RPC ends the call without invoking the callback, so the caller
        // gets no response in those cases.
        if (TextUtils.isEmpty(id)) {
            log.w(TAG, "Arg conversationId is null");
            return;
        }
        rpc = supplier.get();
        if (rpc == null) {
            log.w(TAG, "GroupInfoRPC is null");
            return;
        }
        rpc.query(id, new OnRPCResponse<GroupSettingDto>() {
            @Override
            public void onSuccess(GroupSettingDto dto) {
                Conversation conversation = conversationStore.query(dto.getConversationId());
                // Server data for a conversation that is not stored locally is dropped, and the
                // callback is not invoked.
                if (conversation == null) return;
                conversation.setDescription(dto.getDescription());
                conversation.setSessionIcon(dto.getIcon());

                // Reuses the current user's existing setting row when there is one, so fields not
                // overwritten below, such as the role, keep their stored values.
                ConversationSetting conversationSetting = settingStore.query(dto.getConversationId(), currentUser.getUserId());
                if (conversationSetting == null) {
                    conversationSetting = new ConversationSetting();
                }
                conversationSetting.setConversationId(conversation.getConversationId());
                conversationSetting.setDisplayName(dto.getDisplayName());
                conversationSetting.setUserId(currentUser.getUserId());
                conversationSetting.setUserName(currentUser.getName());
                conversationSetting.setExtra(dto.getSetting());
                // Finds the current user among the returned contacts to copy their role; if they
                // are absent, the role stays as stored, or unset for a new row.
                Contact one = Queryable.first(dto.getContacts(), new Predicate<Contact>() {

                    @Override
                    public boolean is(Contact contact) {
                        return currentUser.getUserId().equals(contact.getCnUserId());
                    }
                });
                if (one != null) {
                    conversationSetting.setRole(one.getRole());
                }
                conversation.setSetting(conversationSetting);

                // Both stores are written before the callback runs, so the listener sees data that
                // is already persisted; replace is used because the setting row may be new.
                conversationStore.update(conversation);
                settingStore.replace(conversationSetting);

                if (loading != null) {
                    loading.onSuccess(conversation, dto.getContacts());
                }
            }

            @Override
            public void onError(String code, Throwable err) {
                // The code passes through unchanged, and only the exception's message is
                // forwarded.
                if (loading != null) {
                    loading.onError(code, err.getMessage());
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (rpc != null) {
            rpc.cancel();
        }
    }
}
