package com.milavan.wireless.cdss;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.milavan.wireless.cdss.comon.TopicInitPriority;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the data-sync library: subscribe topics, listen for their data, refresh events and
 * send results, send rows or RPCs, and set the monitor and server-request (RRPC) handlers.
 * Pushed data reaches each topic's listeners and the listeners for all topics as "success"
 * updates; refresh listeners hear at most once per their refreshTime().
 */
public class CDSS {
    public static final String UPDATE_TYPE_SUCCESS = "success";

    private static final Map<String, List<DataUpdateListener>> DATA_LISTENERS = new ConcurrentHashMap<>();
    private static final List<DataUpdateListener> ALL_TOPIC_LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<String, List<DataUpdateRefreshListener>> REFRESH_LISTENERS = new ConcurrentHashMap<>();
    private static final Map<DataUpdateRefreshListener, Long> LAST_REFRESH = new ConcurrentHashMap<>();
    private static final List<CommandReceiveListener> COMMAND_LISTENERS = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static MonitorListener sMonitorListener;
    private static RrpcProcessor sRrpcProcessor;

    static {
        DownwardSync.setCallBack(new DownwardSync.CallBack() {
            @Override
            public void onDataUpdate(List<UpdateInfoDO> data) {
                for (UpdateInfoDO info : data) {
                    dispatch(info);
                }
            }

            @Override
            public boolean onClearDataCommand(String topic) {
                boolean handled = false;
                for (CommandReceiveListener listener : COMMAND_LISTENERS) {
                    handled |= listener.onClearDataCommand(topic);
                }
                return handled;
            }

            @Override
            public void onDataSyncFinish(String topic) {
            }
        });
    }

    /** Subscribes topics by name (version "1.0", sign-in needed, middle priority). */
    public static void initTopics(String... topics) {
        if (topics == null) {
            return;
        }
        Topic[] list = new Topic[topics.length];
        for (int i = 0; i < topics.length; i++) {
            list[i] = new Topic(topics[i], "1.0", true, TopicInitPriority.MIDDLE);
        }
        initTopics(list);
    }

    public static void initTopics(Topic... topics) {
        if (topics == null || topics.length == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Topic topic : topics) {
            if (topic != null && topic.name != null) {
                TopicManager.getInstance().saveTopic(topic);
                names.add(topic.name);
            }
        }
        SyncFacade.initTopics(names.toArray(new String[0]));
    }

    public static void uninitTopics(String... topics) {
        SyncFacade.uninitTopics(topics);
    }

    public static void request(String topic, String data, String requestId) {
        SyncFacade.request(topic, data, requestId);
    }

    public static void rpcRequest(String topic, String data, RpcListener listener) {
        SyncFacade.rpcRequest(topic, data, listener);
    }

    public static void addDataUpdateListener(String topic, DataUpdateListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<DataUpdateListener> list = DATA_LISTENERS.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            DATA_LISTENERS.put(topic, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Listens for the data of every topic. */
    public static void addDataUpdateListener(DataUpdateListener listener) {
        if (listener != null && !ALL_TOPIC_LISTENERS.contains(listener)) {
            ALL_TOPIC_LISTENERS.add(listener);
        }
    }

    public static void addCommandReceiveListener(CommandReceiveListener listener) {
        if (listener != null && !COMMAND_LISTENERS.contains(listener)) {
            COMMAND_LISTENERS.add(listener);
        }
    }

    public static void addUpdateRefreshListener(String topic, DataUpdateRefreshListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        List<DataUpdateRefreshListener> list = REFRESH_LISTENERS.get(topic);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            REFRESH_LISTENERS.put(topic, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void addChannelResponseListener(String topic, ChannelResponseListener listener) {
        ChannelContainer.addChannelResponseListener(topic, listener);
    }

    /** A topic's data is complete: its refresh listeners hear on the main thread, throttled. */
    public static void onImmediatelyRefreshEvent(String topic) {
        List<DataUpdateRefreshListener> list = REFRESH_LISTENERS.get(topic);
        if (list == null) {
            return;
        }
        for (final DataUpdateRefreshListener listener : list) {
            long now = SystemClock.elapsedRealtime();
            Long last = LAST_REFRESH.get(listener);
            if (last != null && now - last < listener.refreshTime()) {
                continue;
            }
            LAST_REFRESH.put(listener, now);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRefresh();
                }
            });
        }
    }

    public static MonitorListener getMonitorListener() {
        return sMonitorListener;
    }

    public static void setMonitorListener(MonitorListener listener) {
        sMonitorListener = listener;
    }

    public static RrpcProcessor getRrpcProcessor() {
        return sRrpcProcessor;
    }

    public static void setRrpcProcessor(RrpcProcessor processor) {
        sRrpcProcessor = processor;
    }

    private static void dispatch(UpdateInfoDO info) {
        if (info == null) {
            return;
        }
        List<DataUpdateListener> list = DATA_LISTENERS.get(info.topic);
        if (list != null) {
            for (DataUpdateListener listener : list) {
                listener.onUpdate(UPDATE_TYPE_SUCCESS, info);
            }
        }
        for (DataUpdateListener listener : ALL_TOPIC_LISTENERS) {
            listener.onUpdate(UPDATE_TYPE_SUCCESS, info);
        }
    }
}
