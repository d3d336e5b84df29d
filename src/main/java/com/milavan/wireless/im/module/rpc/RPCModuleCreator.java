/*
 * Adapts a CacheSupplier into an IRPCModule: the lifecycle calls and each of the ten build methods
 * forward to the object get() returns and hand back its result, a Supplier of the matching RPC
 * type, without checking or wrapping it. Because every method is final, subclasses decide only
 * which IRPCModule sits behind get(), through create(). The creator implements IRPCModule itself,
 * so code holding it never touches the delegate directly.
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
import com.milavan.wireless.im.support.CacheSupplier;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

/**
 * Extends a supplier of IRPCModule and implements IRPCModule at once, so one object is both the
 * supplier of the delegate and the facade in front of it.
 */
public abstract class RPCModuleCreator extends CacheSupplier<IRPCModule>
                                       implements IRPCModule {
    @Override
    public final boolean initialize(Map<String, Object> params) {
        return get().initialize(params);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final Supplier<MessageSendRPC> buildMessageSender() {
        // A null from the delegate, as RPCModuleProxy's builders return, passes straight through
        // to the caller.
        return  get().buildMessageSender();
    }

    @Override
    public final Supplier<MessageReadRPC> buildMessageReader() {
        return get().buildMessageReader();
    }

    @Override
    public final Supplier<MessageLoaderRPC> buildMessageLoader() {
        return get().buildMessageLoader();
    }

    @Override
    public final Supplier<MessageDeleteRPC> buildMessageDelete() {
        return get().buildMessageDelete();
    }

    @Override
    public final Supplier<ConversationReadRPC> buildConversationReader() {
        return get().buildConversationReader();
    }

    @Override
    public final Supplier<MessageRevokeRPC> buildMessageRevoke() {
        return get().buildMessageRevoke();
    }

    @Override
    public final Supplier<QueryGroupInfoRPC> buildQueryGroupInfo() {
        return get().buildQueryGroupInfo();
    }

    @Override
    public final Supplier<QueryGroupSettingRPC> buildQueryGroupSetting() {
        return get().buildQueryGroupSetting();
    }

    @Override
    public final Supplier<ModifyGroupSettingRPC> buildModifyGroupSetting() {
        return get().buildModifyGroupSetting();
    }

    @Override
    public final Supplier<QueryGroupMemberRPC> buildQueryGroupMember() {
        return get().buildQueryGroupMember();
    }
}
