/*
 * Supplies the IM layer's RPC module, mapping each message and conversation operation onto a
 * Top-prefixed RPC implementation. create returns an anonymous IRPCModule whose build methods hand
 * out Suppliers; every get() call constructs a new RPC object, so callers never share an instance
 * across calls. initialize ignores its configuration and reports success, recycle does nothing,
 * and message deletion has no implementation here.
 */
package com.milavan.sdk.msg;

import com.milavan.sdk.msg.conversation.load.TopGroupInfoLoadRPC;
import com.milavan.sdk.msg.conversation.load.TopGroupSettingLoadRPC;
import com.milavan.sdk.msg.conversation.member.TopGroupMemberLoadRPC;
import com.milavan.sdk.msg.conversation.modify.TopModifyGroupSettingRPC;
import com.milavan.sdk.msg.conversation.read.TopConversationReadRPC;
import com.milavan.sdk.msg.load.TopMessageLoadRPC;
import com.milavan.sdk.msg.read.TopMessageReadRPC;
import com.milavan.sdk.msg.revoke.TopMessageRevokeRPC;
import com.milavan.sdk.msg.send.TopMessageSendRPC;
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
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.rpc.RPCModuleCreator;
import com.milavan.wireless.im.support.Supplier;

import java.util.Map;

/**
 * Subclasses RPCModuleCreator so the framework obtains the module through create rather than by
 * constructing it directly.
 */
public class TopRpcModule extends RPCModuleCreator {

    @Override
    protected IRPCModule create() {

        // Anonymous and stateless: it keeps no fields, so building several modules costs nothing
        // beyond the objects themselves.
        return new IRPCModule() {
            @Override
            public boolean initialize(Map<String, Object> configurations) {
                // Succeeds for any map, including null, because nothing is read from it.
                return true;
            }

            @Override
            public Supplier<MessageSendRPC> buildMessageSender() {
                // Each get() returns a fresh TopMessageSendRPC, so one send's state cannot leak
                // into the next.
                return new Supplier<MessageSendRPC>() {
                    @Override
                    public MessageSendRPC get() {
                        return new TopMessageSendRPC();
                    }
                };
            }

            @Override
            public Supplier<MessageReadRPC> buildMessageReader() {
                return new Supplier<MessageReadRPC>() {

                    @Override
                    public MessageReadRPC get() {
                        // New reader per get(), as with every other supplier in this module.
                        return new TopMessageReadRPC();
                    }
                };
            }

            @Override
            public Supplier<MessageLoaderRPC> buildMessageLoader() {
                return new Supplier<MessageLoaderRPC>() {

                    @Override
                    public MessageLoaderRPC get() {
                        return new TopMessageLoadRPC();
                    }
                };
            }

            @Override
            public Supplier<ConversationReadRPC> buildConversationReader() {
                return new Supplier<ConversationReadRPC>() {
                    @Override
                    public ConversationReadRPC get() {
                        return new TopConversationReadRPC();
                    }
                };
            }

            @Override
            public Supplier<MessageRevokeRPC> buildMessageRevoke() {
                return new Supplier<MessageRevokeRPC>() {
                    @Override
                    public MessageRevokeRPC get() {
                        return new TopMessageRevokeRPC();
                    }
                };
            }

            @Override
            public Supplier<MessageDeleteRPC> buildMessageDelete() {
                // Returns null instead of a supplier, so code asking for message deletion must
                // check for null before calling get().
                return null;
            }

            @Override
            public Supplier<QueryGroupInfoRPC> buildQueryGroupInfo() {
                // Group info, setting, modification and member queries each map to their own Top
                // RPC class, built fresh per get().
                return new Supplier<QueryGroupInfoRPC>() {
                    @Override
                    public QueryGroupInfoRPC get() {
                        return new TopGroupInfoLoadRPC();
                    }
                };
            }

            @Override
            public Supplier<QueryGroupSettingRPC> buildQueryGroupSetting() {
                return new Supplier<QueryGroupSettingRPC>() {
                    @Override
                    public QueryGroupSettingRPC get() {
                        return new TopGroupSettingLoadRPC();
                    }
                };
            }

            @Override
            public Supplier<ModifyGroupSettingRPC> buildModifyGroupSetting() {
                return new Supplier<ModifyGroupSettingRPC>() {
                    @Override
                    public ModifyGroupSettingRPC get() {
                        return new TopModifyGroupSettingRPC();
                    }
                };
            }

            @Override
            public Supplier<QueryGroupMemberRPC> buildQueryGroupMember() {
                return new Supplier<QueryGroupMemberRPC>() {
                    @Override
                    public QueryGroupMemberRPC get() {
                        return new TopGroupMemberLoadRPC();
                    }
                };
            }

            @Override
            public void recycle() {

            }
        };
    }
}
