/*
 * Chooses the channel for each outgoing payload and keeps response listeners by topic. Topics
 * without a registered listener fall back to a shared default.
 */
package com.milavan.wireless.cdss.core.channel;

import android.text.TextUtils;

import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.core.channel.keepalive.KeepAliveChannel;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.listener.UpwardRequestChannelResponseListener;

import java.util.Hashtable;
import java.util.Map;

public class ChannelContainer {

    public static synchronized Channel getChannel(String jsonVal) {
        // 降级时小于1MB的数据走RPC通道
        if (StatusManager.degradeChannel() && jsonVal.length() < 1048576) {
            return  DoradoBuilder.getInstance().getRpcChannel();
        } else {
            return DoradoBuilder.getInstance().getKeepAliveChannel();
        }
    }

    public static synchronized KeepAliveChannel getKeepAliveChannel() {
        return DoradoBuilder.getInstance().getKeepAliveChannel();
    }

    /**
     * 持有主题的监听器
     * 当http通道请求返回之后, 根据标识查找对应的主题和监听器
     */
    private static final Map<String, ChannelResponseListener> mChannelResponseListeners = new Hashtable<>();

    /**
     * Used for an empty topic and for any topic without its own listener.
     */
    private static final ChannelResponseListener DEFAULT_CHANNEL_RESPONSE_LISTENER = new UpwardRequestChannelResponseListener();

    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        if (TextUtils.isEmpty(topic) || listener == null) {
            return;
        }
        // A later registration for the same topic replaces the earlier listener.
        mChannelResponseListeners.put(topic, listener);
    }

    public static void removeChannelResponseListener(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        if (mChannelResponseListeners.containsKey(topic)) {
            mChannelResponseListeners.remove(topic);
        }
    }

    public static ChannelResponseListener getChannelResponseListener(String topic) {
        if (TextUtils.isEmpty(topic)) {
            return DEFAULT_CHANNEL_RESPONSE_LISTENER;
        }
        if (mChannelResponseListeners.containsKey(topic)) {
            return mChannelResponseListeners.get(topic);
        } else {
            return DEFAULT_CHANNEL_RESPONSE_LISTENER;
        }
    }
}
