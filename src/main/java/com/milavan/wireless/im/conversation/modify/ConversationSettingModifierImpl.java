/*
 * Submits a conversation setting change through an RPC from the supplier. Only the success path
 * touches local data, updating the current user's stored setting row, and both paths end at the
 * optional listener.
 */
package com.milavan.wireless.im.conversation.modify;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStore;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.support.Supplier;

/**
 * 修改结果以服务端返回的为准，
 * 在onSuccess中用服务端的数据更新本地的会话设置
 *
 */

public class ConversationSettingModifierImpl implements ConversationSettingModifier {

    private final ConversationSettingStore settingStore;
    private final Supplier<ModifyGroupSettingRPC> rpcSupplier;
    private final long currentUserId;

    public ConversationSettingModifierImpl(ConversationSettingStore settingStore, Supplier<ModifyGroupSettingRPC> rpcSupplier, long currentUserId) {
        this.settingStore = settingStore;
        this.rpcSupplier = rpcSupplier;
        this.currentUserId = currentUserId;
    }

    @Override
    public void modify(final String conversationId, String accountId, String setting, final OnModifiedChangeListener listener) {
        // With no RPC available, the method returns without ever calling the listener.
        ModifyGroupSettingRPC modifyGroupSettingRPC = rpcSupplier.get();
        if (modifyGroupSettingRPC != null) {
            modifyGroupSettingRPC.setup(accountId, conversationId, setting, new OnRPCResponse<ModifyGroupSettingRPC.ModifyGroupSettingResponse>() {
                @Override
                public void onSuccess(ModifyGroupSettingRPC.ModifyGroupSettingResponse response) {
                    ConversationSetting settings = settingStore.query(conversationId, currentUserId);
                    // When no local row exists, the store is left untouched, but the listener
                    // still gets the server's values.
                    if (settings != null) {
                        settings.setDisplayName(response.getDisplayName());

                        // The returned setting string is parsed as JSON; for example,
                        // {"noDisturb":true} marks the row muted, while a missing key or a null
                        // parse result leaves the mute flag unchanged.
                        JSONObject obj = JSONObject.parseObject(response.getSetting());

                        if (obj != null && obj.containsKey("noDisturb")) {
                            settings.setIsMute(obj.getBooleanValue("noDisturb"));
                        }

                        settingStore.update(settings);
                    }

                    if (listener != null) {
                        // The listener receives the response's raw setting string, not the parsed
                        // object.
                        listener.onSuccess(response.getDisplayName(), response.getSetting());
                    }
                }

                @Override
                public void onError(String code, Throwable err) {
                    if (listener != null) {
                        // Only the exception message of the error is passed on, together with the
                        // code.
                        listener.onError(code, err.getMessage());
                    }
                }
            });
        }
    }
}
