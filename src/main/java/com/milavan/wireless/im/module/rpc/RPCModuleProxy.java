/*
 * Fills the RPC creator with an anonymous IRPCModule that has no RPC support: every builder
 * returns null instead of a Supplier, initialize returns false and recycle does nothing. Callers
 * going through this proxy therefore get null from each build call and see initialization reported
 * as not done.
 */
package com.milavan.wireless.im.module.rpc;

import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.QueryGroupInfoRPC;
import com.milavan.wireless.im.conversation.rpc.QueryGroupMemberRPC;
import com.milavan.wireless.im.conversation.rpc.QueryGroupSettingRPC;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

public class RPCModuleProxy extends RPCModuleCreator {
    @Override
    protected IRPCModule create() {
        // A fresh anonymous instance per create() call; it holds no fields, so separate instances
        // behave identically.
        return new IRPCModule() {
            @Override
            public Supplier<MessageSendRPC> buildMessageSender() {
                // Null rather than a Supplier, and the other nine builders below do the same; the
                // creator forwards it unchanged, so callers must test for null before use.
                return null;
            }

            @Override
            public Supplier<MessageReadRPC> buildMessageReader() {
                return null;
            }

            @Override
            public Supplier<MessageLoaderRPC> buildMessageLoader() {
                return null;
            }

            @Override
            public Supplier<MessageDeleteRPC> buildMessageDelete() {
                return null;
            }

            @Override
            public Supplier<ConversationReadRPC> buildConversationReader() {
                return null;
            }

            @Override
            public Supplier<MessageRevokeRPC> buildMessageRevoke() {
                return null;
            }

            @Override
            public Supplier<QueryGroupInfoRPC> buildQueryGroupInfo() {
                return null;
            }

            @Override
            public Supplier<QueryGroupSettingRPC> buildQueryGroupSetting() {
                return null;
            }

            @Override
            public Supplier<ModifyGroupSettingRPC> buildModifyGroupSetting() {
                return null;
            }

            @Override
            public Supplier<QueryGroupMemberRPC> buildQueryGroupMember() {
                return null;
            }

            @Override
            public boolean initialize(Map<String, Object> params) {
                // This false reaches callers of the proxy's initialize through the creator's final
                // forwarding method.
                return false;
            }

            @Override
            public void recycle() {

            }
        };
    }
}
