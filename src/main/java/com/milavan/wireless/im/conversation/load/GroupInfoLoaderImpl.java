/*
 * Pulls group info from the server for one conversation and folds the notice and member count into
 * the stored conversation. load takes a new RPC from the supplier and keeps it so that cancel can
 * stop it. The response handler updates the store first, then notifies the listener. Failures are
 * both reported to the listener and logged.
 */
package com.milavan.wireless.im.conversation.load;

import android.text.TextUtils;

import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.conversation.rpc.GroupInfoDto;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupInfoRPC;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

public class GroupInfoLoaderImpl implements GroupInfoLoader {

    private final static String TAG = GroupInfoLoader.class.getSimpleName();

    private final ConversationStore conversationStore;
    private final L log;
    private final Supplier<QueryGroupInfoRPC> queryGroupInfoSupplier;
    private QueryGroupInfoRPC rpc;

    public GroupInfoLoaderImpl(ConversationStore conversationStore, Supplier<QueryGroupInfoRPC> queryGroupInfoSupplier, L log) {
        this.conversationStore = conversationStore;
        this.queryGroupInfoSupplier = queryGroupInfoSupplier;
        this.log = log;
    }

    @Override
    public void load(String conversationId, final OnGroupInfoLoading listener) {
        // An empty id or no available RPC returns early without notifying the listener.
        if (TextUtils.isEmpty(conversationId)) {
            log.w(TAG, "Arg conversationId is null");
            return;
        }
        rpc = queryGroupInfoSupplier.get();
        if (rpc == null) {
            log.w(TAG, "GroupInfoRPC is null");
            return;
        }
        rpc.query(conversationId, new OnRPCResponse<GroupInfoDto>() {
            @Override
            public void onSuccess(GroupInfoDto dto) {
                // Concatenating with an empty string turns the session id into the store's string
                // key; for example, 42 becomes "42".
                Conversation conversation = conversationStore.query("" + dto.getSessionId());
                if (conversation == null) return;
                // Notice text, period and icon are replaced only when the server sends a non-empty
                // notice; otherwise the stored notice is kept, while the member count is always
                // overwritten.
                if (!TextUtils.isEmpty(dto.getNotice())) {
                    conversation.setNoticeContent(dto.getNotice());
                    conversation.setNoticePeriod(dto.getNoticePeriod());
                    conversation.setNoticeIcon(dto.getNoticeIcon());
                }
                conversation.setMemberNumber(dto.getMemberNumber());

                conversationStore.update(conversation);
                if (listener != null) {
                    listener.onSuccess(conversation);
                }
            }

            @Override
            public void onError(String code, Throwable err) {
                if (listener != null) {
                    listener.onError(code, err.getMessage());
                }
                // The error is logged after the listener is notified, so it is recorded even when
                // no listener was given.
                log.e(TAG, code, err);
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
