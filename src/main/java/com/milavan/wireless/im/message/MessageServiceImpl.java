/*
 * Builds and hands out the messaging components of the IM service, wiring each one from the
 * modules of the IMServiceEngine singleton: RPC, logger, executor, broadcast and file upload.
 * Senders are created once and kept behind a proxy keyed by message type. Readers, loaders,
 * receive handlers, delete handlers and revokers are built fresh on every call, each with its own
 * MessageStoreImpl. One listener adapter goes to every receive handler and is what the listener
 * add, remove and clear methods change. One supplier provides the pipeline that BaseMessageCreator
 * instances are bound to, and it also backs the pipeline add, remove and clear methods.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.message.creator.AtMessageCreator;
import com.milavan.wireless.im.message.creator.AudioMessageCreator;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.ImageMessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreatePipelineProxy;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.NavMessageCreator;
import com.milavan.wireless.im.message.creator.RedPacketMessageCreator;
import com.milavan.wireless.im.message.creator.TextMessageCreator;
import com.milavan.wireless.im.message.load.LocalMessageLoader;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.load.MessageLoaderProxy;
import com.milavan.wireless.im.message.load.RemoteMessageLoader;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.read.MessageReaderImpl;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandlerImpl;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandlerImpl;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.receiver.MessageReceiveListenerAdapter;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.revoke.MessageRevokerImpl;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.send.AudioMessageSender;
import com.milavan.wireless.im.message.send.BaseMessageSender;
import com.milavan.wireless.im.message.send.ImageMessageSender;
import com.milavan.wireless.im.message.send.MessageSender;
import com.milavan.wireless.im.message.send.MessageSenderProxy;
import com.milavan.wireless.im.message.send.SendingMessages;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.CacheSupplier;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MessageServiceImpl implements MessageService {

    /**
     * Built on the first messageSender() call and reused after that; it stays null until then.
     */
    private MessageSenderProxy messageSender;

    /**
     * Every pipeline access in this class goes through this one supplier instance, including
     * binding creators; create() builds the proxy with the engine's logger.
     */
    private Supplier<MessageCreatePipelineProxy> pipelineProxySupplier = new CacheSupplier<MessageCreatePipelineProxy>() {
        @Override
        protected MessageCreatePipelineProxy create() {
            return new MessageCreatePipelineProxy(IMServiceEngine.getInstance().getLog());
        }
    };

    /**
     * Shared by all receive handlers this service creates, so the listeners registered here are
     * what each of those handlers is given.
     */
    private MessageReceiveListenerAdapter messageReceiveListenerAdapter = new MessageReceiveListenerAdapter();

    @Override
    public MessageSender messageSender() {
        // The text sender is passed to the proxy constructor and also registered under TEXT, so
        // the same instance serves both roles. AUDIO and IMAGE get their own senders, and no other
        // type is registered here.
        if (messageSender == null) {
            MessageSender textSender = createTextMessageSender();
            messageSender = new MessageSenderProxy(textSender);
            messageSender.put(MessageType.TEXT, textSender);
            messageSender.put(MessageType.AUDIO, createAudioMessageSender());
            messageSender.put(MessageType.IMAGE, createImageMessageSender());
        }
        return messageSender;
    }

    /**
     * Returns a new MessageStoreImpl on each call, so components built by separate factory methods
     * never share a store object.
     */
    private MessageStore createStore() {
        return new MessageStoreImpl();
    }

    private MessageSender createTextMessageSender() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L logger2 = IMServiceEngine.getInstance().getLog();
        // Text sending gets no file upload module, unlike the image and audio senders below. Each
        // sender gets its own RPC sender from buildMessageSender() and its own
        // ConversationStoreImpl.
        return new BaseMessageSender(rpcModule.buildMessageSender(), messageStore, new ConversationStoreImpl(), logger2);
    }

    private MessageSender createImageMessageSender() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L logger2 = IMServiceEngine.getInstance().getLog();
        // Same wiring as the text sender, plus the engine's file upload module.
        return new ImageMessageSender(
                rpcModule.buildMessageSender(),
                messageStore,
                new ConversationStoreImpl(),
                IMServiceEngine.getInstance().getFileUploadModule(),
                logger2);
    }

    private MessageSender createAudioMessageSender() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore messageStore = createStore();
        L logger2 = IMServiceEngine.getInstance().getLog();
        // Built like the image sender; only the sender class differs.
        return new AudioMessageSender(
                rpcModule.buildMessageSender(),
                messageStore,
                new ConversationStoreImpl(),
                IMServiceEngine.getInstance().getFileUploadModule(),
                logger2);
    }


    @Override
    public MessageReader createMessageReader() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore store = createStore();
        L logger2 = IMServiceEngine.getInstance().getLog();
        // A new reader on each call, built from the RPC module's reader and a fresh store.
        return new MessageReaderImpl(rpcModule.buildMessageReader(), store, logger2);
    }

    @Override
    public MessageLoader createMessageLoader() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore store = createStore();
        LocalMessageLoader localMessageLoader = new LocalMessageLoader(store);
        Supplier<MessageLoaderRPC> messageLoaderRPCSupplier = rpcModule.buildMessageLoader();
        RemoteMessageLoader remoteMessageLoader = new RemoteMessageLoader(messageLoaderRPCSupplier);
        // The local loader and the proxy get the same store instance, while the remote loader gets
        // only the RPC supplier.
        return new MessageLoaderProxy(localMessageLoader, remoteMessageLoader, store);
    }

    @Override
    public MessageReceiveHandler createMessageReceiveHandler() {
        MessageStore store = createStore();
        ExecutorService executorService = IMServiceEngine.getInstance().getExecutor();
        L logger2 = IMServiceEngine.getInstance().getLog();
        Broadcast broadcast = IMServiceEngine.getInstance().getBroadcastService();
        // Passing the shared adapter rather than a new one ties every handler to the listeners
        // managed by addMessageReceiveListener and the related methods.
        return new MessageReceiveHandlerImpl(store, messageReceiveListenerAdapter, executorService, logger2, broadcast);
    }

    @Override
    public MessageDeleteHandler createMessageDeleteHandler() {
        // Gets the engine's executor and a fresh store of its own.
        return new MessageDeleteHandlerImpl(IMServiceEngine.getInstance().getExecutor(), createStore());
    }


    @Override
    public MessageCreatePipeline getMessageCreatePipeline() {
        // Returns whatever the shared supplier yields, the same source used when binding creators
        // and when adding or removing pipelines.
        return pipelineProxySupplier.get();
    }

    @Override
    public MessageRevoker createMessageRevoker() {
        IRPCModule rpcModule = IMServiceEngine.getInstance().getRpcModule();
        MessageStore store = createStore();
        Supplier<MessageRevokeRPC> rpcSupplier = rpcModule.buildMessageRevoke();
        // The RPC supplier is resolved with get() here, when the revoker is built, whereas
        // createMessageLoader hands its supplier to the remote loader unresolved.
        return new MessageRevokerImpl(store, rpcSupplier.get());
    }

    @Override
    public void addMessageReceiveListener(long id, MessageReceiveListener messageReceiveListener) {
        // Listeners are keyed by id, and removeMessageReceiveListener takes the same id.
        messageReceiveListenerAdapter.addMessageReceiveListener(id, messageReceiveListener);
    }

    @Override
    public void removeMessageReceiveListener(long id) {
        messageReceiveListenerAdapter.removeMessageReceiveListener(id);
    }

    @Override
    public void clearMessageReceiveListener() {
        messageReceiveListenerAdapter.clear();
    }


    private MessageCreator bindMessageCreatePipeline(MessageCreator creator) {
        // Only a BaseMessageCreator can hold a pipeline; any other creator is returned unchanged,
        // without one.
        if (creator instanceof BaseMessageCreator) {
            ((BaseMessageCreator) creator).setPipeline(pipelineProxySupplier.get());
        }
        return creator;
    }

    @Override
    public MessageCreator buildTextMessageCreator(Contact sender, long timestamp, CharSequence content) {
        return bindMessageCreatePipeline(new TextMessageCreator(sender, timestamp, content));
    }

    @Override
    public MessageCreator buildAtMessageCreator(Contact sender, long timestamp, boolean atAll, List<Long> atList, CharSequence textToSend) {
        // The text is converted to a String, so a null textToSend throws NullPointerException
        // here. The call also reorders atList and atAll to match the creator's constructor.
        return bindMessageCreatePipeline(new AtMessageCreator(sender, timestamp, textToSend.toString(), atList, atAll));
    }

    @Override
    public MessageCreator buildImageMessageCreator(Contact sender, long timestamp, String path, int width, int height, String format) {
        return bindMessageCreatePipeline(new ImageMessageCreator(sender, timestamp, path, width, height, format));
    }

    @Override
    public MessageCreator buildAudioMessageCreator(Contact sender, long timestamp, String path, String format, long durationTime, String fileId) {
        return bindMessageCreatePipeline(new AudioMessageCreator(sender, timestamp, path, format, durationTime, fileId));
    }

    @Override
    public MessageCreator buildNavMsgCreator(Contact member, long timestamp, String address, String poiId, Map<String, String> poi) {
        // The member argument fills the sender position of the creator.
        return bindMessageCreatePipeline(new NavMessageCreator(member, timestamp, address, poiId, poi));
    }

    @Override
    public MessageCreator buildRedPacketCreator(Contact sender, long timestamp, long redPacketNumber, String redPacketTitle) {
        return bindMessageCreatePipeline(new RedPacketMessageCreator(sender, timestamp, redPacketNumber, redPacketTitle));
    }

    @Override
    public void addMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelineProxySupplier.get().addMessageCreatePipeline(pipeline);
    }

    @Override
    public void removeMessageCreatePipeline(MessageCreatePipeline pipeline) {
        pipelineProxySupplier.get().removeMessageCreatePipeline(pipeline);
    }

    @Override
    public void clearMessageCreatePipeline() {
        // Checks for a null from the supplier before clearing, while the add and remove methods
        // call through without this check.
        MessageCreatePipelineProxy pipeline = pipelineProxySupplier.get();
        if (pipeline != null) {
            pipeline.clear();
        }
    }

    @Override
    public void clearSendingMessage() {
        // Clears the process-wide SendingMessages singleton, not any state held by this service.
        SendingMessages.getInstance().clear();
    }
}
