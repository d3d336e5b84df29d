/*
 * Static entry points that hand sync work to the shared executor so callers return at once. Topic
 * init checks the app version before it initializes upward sync, and the request overloads pass
 * data to UpwardSync on that executor. rpcRequest can register a listener in DownwardSync's map
 * under the generated request id. notifyFailed later looks up that same id to report a channel
 * failure. notifyUpdate and notifyFailed run on the caller's thread instead.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.RpcListener;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.DownwardSync;
import com.milavan.wireless.cdss.core.SyncController;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.compat.AppVersionManager;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.request.RequestContent;
import com.milavan.wireless.cdss.protocol.request.RpcRequest;

import java.util.ArrayList;
import java.util.List;

/***
 * 存放一些下行同步的外观方法
 */
public class SyncFacade {

    /**
     * 初始化topic，供APP启动时调用
     * 在异步线程里先执行app version检查，然后调用upwardSync初始化
     * @param topic
     */
    public static void initTopics(String... topic) {
        // The topic arguments are not used here. initAppVersion and UpwardSync.init run in this
        // order inside one task, so init only starts after the version check has returned.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                AppVersionManager.initAppVersion();
                UpwardSync.init();
            }
        });
    }

    /**
     * Unlike initTopics, the topics are passed on to UpwardSync.uninit, so the parameter is final
     * to be captured by the anonymous Runnable.
     */
    public static void uninitTopics(final String... topic) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.uninit(topic);
            }
        });
    }

    /**
     * 为上行同步添加同步顺序
     * @param topics
     */
    @Deprecated
    public static void syncTopics(String... topics) {
        // The topics argument is ignored; the method only queues UpwardSync.syncSequence on the
        // executor.
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.syncSequence();
            }
        });
    }

    /**
     * 向指定的Topic发起同步请求
     * @param topic
     * @param dataRowDOList
     * @param requestId
     */
    public static void request(final String topic, final List<DataRowDO> dataRowDOList, final String requestId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, dataRowDOList, requestId);
            }
        });
    }

    public static void request(final String topic, DataRowDO drdo, final String requestId) {
        // The single row is wrapped in a new one-element list on the caller's thread before the
        // task is queued, then sent like the list overload.
        final List<DataRowDO> dataRowDOList = new ArrayList<DataRowDO>();
        dataRowDOList.add(drdo);

        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, dataRowDOList, requestId);
            }
        });
    }
    public static void request(final String topic, final String data, final String requestId) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UpwardSync.request(topic, data, requestId);
            }
        });
    }

    /**
     * 向指定的Topic发送同步请求
     * @param topic 目标Topic名称
     * @param data 用户给Topic提交的数据，以String形式。
     * @param rpcListener 此参数如果不为空，则以请求的request_id注册，用于接收此次同步的结果。
     */
    public static void rpcRequest(final String topic, final String data, final RpcListener rpcListener) {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is put in the map before the request is sent, so a response or
                // failure for this request_id can already find it. Both calls read request_id from
                // the same content object.
                RpcRequest rpcRequest = ProtocolBuilder.buildRpcRequest(topic, data);
                if (rpcListener != null) {
                    DownwardSync.sRpcListenerMap.put(((RequestContent) rpcRequest.content).request_id, rpcListener);
                }
                UpwardSync.request(rpcRequest, ((RequestContent) rpcRequest.content).request_id, topic);
            }
        });
    }

    public static void notifyUpdate(String topic, String data){
        // Runs synchronously on the calling thread, unlike the request methods.
        DownwardSync.update(topic, data);
    }

    /**
     * Topics are removed from SyncController first. The listener is only told of the failure if
     * rpcRequest registered one under this request_id; otherwise the method returns after the
     * removal. The lookup uses get, so the map entry is not removed here.
     */
    public static void notifyFailed(String[] topics, String request_id, String content) {
        //移除同步失败的topic
        SyncController.removeTopics(topics);

        //通知失败
        RpcListener rpcListener = DownwardSync.sRpcListenerMap.get(request_id);
        if (rpcListener == null) {
            return;
        }
        rpcListener.onFailed(content, "Channel Error");
    }

}
