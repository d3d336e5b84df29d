/*
 * Contract for a lifecycle-managed module that hands out RPC objects: each of its ten builders
 * returns a Supplier of one RPC type, five from the message.rpc package (send, read, load, delete,
 * revoke) and five from conversation.rpc (conversation read, group info query, group setting
 * query, group setting change, group member query).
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
import com.milavan.wireless.im.module.ILifeCircle;
import com.milavan.wireless.im.support.Supplier;

public interface IRPCModule extends ILifeCircle {
    /**
     * Callers receive a Supplier, a project type, rather than the RPC object itself; an
     * implementation may return null here, as RPCModuleProxy does for every builder.
     */
    Supplier<MessageSendRPC>         buildMessageSender();
    Supplier<MessageReadRPC>         buildMessageReader();
    Supplier<MessageLoaderRPC>       buildMessageLoader();
    Supplier<MessageDeleteRPC>       buildMessageDelete();
    Supplier<ConversationReadRPC>    buildConversationReader();
    Supplier<MessageRevokeRPC>       buildMessageRevoke();
    Supplier<QueryGroupInfoRPC>      buildQueryGroupInfo();
    Supplier<QueryGroupSettingRPC>   buildQueryGroupSetting();
    Supplier<ModifyGroupSettingRPC>  buildModifyGroupSetting();
    Supplier<QueryGroupMemberRPC>    buildQueryGroupMember();
}
