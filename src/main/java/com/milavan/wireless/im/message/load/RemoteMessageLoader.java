/*
 * Turns the callback-based RPC load into a blocking call. The calling thread starts the RPC, then
 * waits on a private lock until the listener's success or error callback sets a shared finish
 * flag. A missing supplier or RPC returns an empty list at once. An error or an empty reply also
 * ends in an empty list.
 */
package com.milavan.wireless.im.message.load;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程消息加载
 */
public class RemoteMessageLoader implements MessageLoader {
    Supplier<MessageLoaderRPC> rpcSupplier;

    public RemoteMessageLoader(Supplier<MessageLoaderRPC> rpcSupplier) {
        this.rpcSupplier = rpcSupplier;
    }

    @Override
    public List<Message> queryMessage(long sessionId, long startTime, int count) {
        final List<Message> remoteMessages = new ArrayList<>();
        if (this.rpcSupplier == null) {
            return remoteMessages;
        }
        MessageLoaderRPC loaderRPC = this.rpcSupplier.get();
        if (loaderRPC == null) {
            return remoteMessages;
        }
        // A holder list and a one-element flag let the anonymous listener hand its result back,
        // because captured locals must be effectively final.
        List<List<Message>> messagesHolder = new ArrayList<>();
        final Object syncLock = new Object();
        final boolean[] isFinish = new boolean[]{false};
        //远程RPC查询
        LoadRPCListener loadRPCListener = new LoadRPCListener() {
            @Override
            public void onSuccess(List<Message> messages) {
                synchronized (syncLock) {
                    try {
                        if (messages != null && messages.size() > 0) {
                            messagesHolder.add(messages);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Set in finally so the waiting caller is released even if storing the
                        // reply throws.
                        isFinish[0] = true;
                        syncLock.notifyAll();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                synchronized (syncLock) {
                    isFinish[0] = true;
                    syncLock.notifyAll();
                }
            }
        };

        try {
            loaderRPC.load(sessionId, startTime, count, loadRPCListener);
        } catch (Throwable e) {
            // If load throws, no callback will come, so the flag is set here to keep the wait loop
            // below from blocking forever.
            isFinish[0] = true;
        }
        synchronized (syncLock) {
            // The loop guards against spurious wakeups. It also covers a callback that finished
            // before this thread reached the wait, since the flag is then already true.
            while (!isFinish[0]) {
                try {
                    syncLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (messagesHolder.size() > 0) {
            return messagesHolder.get(0);
        }
        return remoteMessages;
    }
}
