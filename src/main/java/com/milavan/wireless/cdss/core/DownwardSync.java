/*
 * Routes each pushed message string by its frame type. Data frames are parsed and dispatched on
 * responseType to the sequence, data, upward-request or RPC handlers. Control frames trigger a
 * sequence pull or a reinit, and RRPC frames are answered over the keep-alive channel. Shared
 * static state is sRpcListenerMap (keyed by topic name), upwardCallbackHandler and mCallBack, and
 * the application's hooks run only once these are set. Handlers that settle topics remove them
 * from SyncController's in-progress list and then call UpwardSync.syncData, so the next sync round
 * can pick them up.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.RpcListener;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.comon.DbStoreTopicEnum;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.UpwardCallback;
import com.milavan.wireless.cdss.core.facade.UpwardCallbackHandler;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.db.SchemaInitializer;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;
import com.milavan.wireless.cdss.protocol.FrameType;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.protocol.ProtocolParser;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.cdss.protocol.request.RequestContent;
import com.milavan.wireless.cdss.protocol.request.RrpcRequest;
import com.milavan.wireless.cdss.protocol.request.RrpcRequestParameter;
import com.milavan.wireless.cdss.protocol.response.Command;
import com.milavan.wireless.cdss.protocol.response.DataResponse;
import com.milavan.wireless.cdss.protocol.response.ReinitCommand;
import com.milavan.wireless.cdss.protocol.response.Response;
import com.milavan.wireless.cdss.protocol.response.RpcEntity;
import com.milavan.wireless.cdss.protocol.response.RpcResponse;
import com.milavan.wireless.cdss.protocol.response.RrpcResponse;
import com.milavan.wireless.cdss.protocol.response.SequenceResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownwardSync {
    private final static String TAG = "DownwardSync";

    /**
     * Keyed by the topic argument given to update. handleRpcResponse looks up the listener here
     * and drops RPC replies for topics with no entry. Nothing in this class removes an entry, so a
     * listener receives every later reply on its topic.
     */
    public static HashMap<String, RpcListener> sRpcListenerMap = new HashMap<>();

    /**
     * All members are static, so no instance is ever created.
     */
    private DownwardSync() {
    }

    /**
     * Pushes with no topic look up the null key, so an RPC reply arriving this way reaches a
     * listener only if one was stored under null.
     */
    public static void update(String data) {
        update(data, null);
    }

    /**
     * Null or empty data is dropped. A frame type other than the three handled ones is ignored
     * without logging. The topic is used only by RPC replies inside data frames.
     */
    public static void update(String data, String topic) {
        //判断是否为有效的推送数据
        if (TextUtils.isEmpty(data)) {
            return;
        }
        FrameType type = ProtocolParser.parseFrameType(data);
        if (type == FrameType.DATA_FRAME) {
            processDataFrame(data, topic);
        } else if (type == FrameType.CONTROL_FRAME) {
            processControlFrame(data);
        } else if (type == FrameType.RRPC_FRAME) {
            processRrpcFrame(data);
        }
    }

    /**
     * Only frames whose protocol is "csp" are handled. A login response is processed only when its
     * userId equals the currently bound user, so a login reply for another account is dropped.
     * Non-login responses pass whatever the user. Unknown responseType values fall through the
     * switch and are ignored.
     */
    private static void processDataFrame(String data, String topicName) {
        final Response response = Response.parse(data);
        if (response != null && "csp".equals(response.protocol)) {
            if (!response.isLoginResponse() || (response.isLoginResponse() && response.userId.equals(CDSSContext.getBindUser()))) {
                switch (response.responseType) {
                    case 1://SequenceResponse
                        handleSequenceUpdate(data);
                        break;
                    case 2://DataResponse
                        handleDataUpdate(data);
                        break;
                    case 3:
                        handleUpwardRequestResonse(data);
                        break;
                    case 4:
                        handleRpcResponse(data, topicName);
                        break;
                }
            }
        }
    }

    /**
     * Reparses the whole frame as an RpcResponse and reads content.response_content. It forwards
     * either its data or its error code and message to the listener registered for topicName. The
     * listener check runs first, so frames for unlisted topics are never parsed.
     */
    private static void handleRpcResponse(String data, String topicName) {
        RpcListener rpcListener = sRpcListenerMap.get(topicName);
        if (rpcListener == null) {
            return;
        }
        RpcResponse rpcResponse = JSON.parseObject(data, RpcResponse.class);
        if (rpcResponse == null) {
            CDSSLogger.w("JSON_PARSE", "RpcResponse parse failed, data is: {}", data);
            return;
        }
        RpcEntity rpcEntity = rpcResponse.content.response_content;
        if (rpcEntity.is_success){
            rpcListener.onSuccess(rpcEntity.data);
        }else {
            rpcListener.onFailed(rpcEntity.error_code,rpcEntity.error_msg);
        }

    }

    /**
     * Collects the callbacks registered through setUpwardCallback and is notified of each parsed
     * upward-request reply.
     */
    private static UpwardCallbackHandler upwardCallbackHandler = new UpwardCallbackHandler();

    public static void setUpwardCallback(UpwardCallback upwardCallback) {
        if (upwardCallbackHandler != null) {
            upwardCallbackHandler.addUpwardCallback(upwardCallback);
        }
    }

    /**
     * Registered callbacks are notified first, and then UpwardRequestManager is told the request
     * succeeded. A reply that fails to parse triggers neither.
     */
    private static void handleUpwardRequestResonse(String data) {
        UpwardRequestResponse upwardRequestResponse = ProtocolParser.parseUpwardRequestResponse(data);
        if (upwardRequestResponse != null) {
            if (upwardCallbackHandler != null) {
                upwardCallbackHandler.handlerUpwardCallback(upwardRequestResponse);
            }
            UpwardRequestManager.getInstance().upwardRequestSuccess(upwardRequestResponse);
        }
    }

    /**
     * The same full list goes to both handlers, and each filters it for its own kind. Topics
     * carrying dbInfo need a local schema first; the others only need their sequence recorded.
     * source == 1 marks a forced init, which makes handleNoDBTopic skip topics whose init has not
     * yet succeeded.
     */
    private static void handleSequenceUpdate(String data) {
        SequenceResponse response = SequenceResponse.parse(data);
        if (response != null) {
            List<SyncTopicDO> topics = response.data;
            CDSSLogger.i("INIT", "handle sequence update push!");
            if (topics != null && topics.size() > 0) {
                //需要初始化数据库的topics
                handleDBTopic(topics);
                //不需要初始化数据库的topics
                handleNoDBTopic(topics, response.source == 1);
            }
        }
    }

    /**
     * For each topic without dbInfo, copies the pushed sequence into remoteSequence and persists
     * the model, so the following sync round sees where the server stands. Topics with dbInfo
     * leave a null slot in topicNames. A skipped topic still keeps its name in topicNames, because
     * the name is stored before the checks, so it is cleared from the in-progress list too.
     */
    private static void handleNoDBTopic(List<SyncTopicDO> topics, boolean forceInit) {
        //不需要初始化数据库的topics
        if (null == topics || topics.isEmpty()) {
            return;
        }
        String[] topicNames = new String[topics.size()];
        SyncTopicDO topic = null;
        TopicModel topicModel = null;
        for (int i = 0; i < topics.size(); i++) {
            topic = topics.get(i);
            if (TextUtils.isEmpty(topic.dbInfo)) {
                //不需要初始化数据库直接更新序列
                topicNames[i] = topic.topic;
                CDSSLogger.i("INIT", "handle Sequence Update  topic:{}, sequence:{}", topicNames[i], topic.sequence);
                topicModel = TopicManager.getInstance().getTopic(topic.topic);
                // Example: with forceInit true and initStatus 0 the push is ignored. With
                // forceInit false the same topic continues and is marked initialized below.
                if (topicModel == null || topicModel.topicDO == null || (forceInit && topicModel.topicDO.initStatus == TopicDO.INIT_STATUS_NOT_SUCCESS)) {
                    CDSSLogger.i("INIT", "Because topic has not init, ignore push data. " + topic.topic);
                    continue;
                }
                //重要topic, 且dbInit失败
                if (DbStoreTopicEnum.value(topic.topic) != null && topicModel.dbSchemaConfig == null) {
                    CDSSLogger.i("INIT", "Because Important topic has not init, ignore push data. " + topic.topic);
                    continue;
                }
                // A sequence arriving for an existing model counts as a successful init. An unset
                // store type becomes NO_STORE, since no database is involved for these topics.
                if (topicModel.topicDO.initStatus == TopicDO.INIT_STATUS_NOT_SUCCESS) {
                    topicModel.topicDO.initStatus = TopicDO.INIT_STATUS_SUCCESS;
                }
                if (topicModel.topicDO.storeType == SchemaConfigDO.STORE_TYPE_NOT_INIT) {
                    topicModel.topicDO.storeType = SchemaConfigDO.NO_STORE;
                }
                topicModel.topicDO.remoteSequence = topic.sequence;
                // An empty local sequence is seeded with "0", so there is a baseline to set
                // against the remote sequence.
                if (TextUtils.isEmpty(topicModel.topicDO.localSequence)) {
                    topicModel.topicDO.localSequence = "0";
                }
                TopicManager.getInstance().updateTopic(topicModel);
            }
        }
        // Runs after the loop however many topics were skipped, so a non-empty sequence push
        // always starts another sync round.
        SyncController.removeTopics(topicNames);
        UpwardSync.syncData();
    }

    /**
     * Collects the topics that carry dbInfo and hands them to the schema initializer, even when
     * none were found. On success those topics leave the in-progress list and another sync round
     * starts. On failure each one raises alarm 3002 and is dropped from both TopicManager and the
     * in-progress list, and no new sync round is started.
     */
    private static void handleDBTopic(List<SyncTopicDO> topics) {
        if (null == topics || topics.isEmpty()) {
            return;
        }
        List<SyncTopicDO> needInitTopics = new ArrayList<>();
        for (SyncTopicDO topic : topics) {
            if (!TextUtils.isEmpty(topic.dbInfo)) {
                //需要初始化数据
                CDSSLogger.i("INIT", "handle Sequence Update And db need init  topic: {}, sequence: {}", topic.topic, topic.sequence);
                needInitTopics.add(topic);
            }
        }

        // The callback's parameter shadows the outer needInitTopics, so each branch works on
        // whatever list the initializer reports back.
        SchemaContext.getInstance().schemaInitializer.initSchemaDB(needInitTopics, new SchemaInitializer.InitDBCallback() {
            @Override
            public void initSuccess(List<SyncTopicDO> needInitTopics) {
                if (null == needInitTopics || needInitTopics.isEmpty()) {
                    return;
                }
                String[] topicNames = new String[needInitTopics.size()];
                SyncTopicDO updateTopic = null;
                for (int i = 0; i < needInitTopics.size(); i++) {
                    updateTopic = needInitTopics.get(i);
                    topicNames[i] = updateTopic.topic;
                    CDSSLogger.i("INIT", "DB init success, topic is " + updateTopic.topic);
                }
                //移除正在同步的topic
                SyncController.removeTopics(topicNames);
                //同步数据
                UpwardSync.syncData();
            }

            @Override
            public void initFail(List<SyncTopicDO> needInitTopics) {
                if (null == needInitTopics || needInitTopics.isEmpty()) {
                    return;
                }
                String[] topicNames = new String[needInitTopics.size()];
                SyncTopicDO updateTopic = null;
                for (int i = 0; i < needInitTopics.size(); i++) {
                    updateTopic = needInitTopics.get(i);
                    topicNames[i] = updateTopic.topic;
                    AlarmMonitor.addFailTrack("3002",
                            updateTopic.topic, "DB_CREATE_TABLE_ERROR: {}", new Object[]{updateTopic.topic});
                    CDSSLogger.i("INIT", "DB init fail, topic is " + updateTopic.topic);
                }
                // Failed topics lose their stored models, unlike on the success path, where the
                // models are left untouched.
                TopicManager.getInstance().removeTopics(topicNames);
                SyncController.removeTopics(topicNames);
            }
        });
    }

    /**
     * Application hooks for data updates, clear-data commands and sync completion. The field stays
     * null until setCallBack is called, and while it is null those notifications are skipped.
     */
    private static CallBack mCallBack;

    public static void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Applies each UpdateInfoDO in a data push. For database-backed topics whose schema needs
     * data, rows are written, and the local sequence advances only if the write succeeds. A schema
     * that needs no data but failed to initialize causes the topic to be removed and
     * re-initialized. Other topics simply take the pushed sequence as their local sequence. Topics
     * on either data path are queued in waitingSyncTopics before their outcome is known. Then the
     * app gets the whole list, those topics leave the in-progress list and another sync round
     * starts.
     */
    private static void handleDataUpdate(String data) {
        DataResponse response = DataResponse.parse(data);
        if (response == null) {
            CDSSLogger.w("DATA", "Parse failed, DataResponse is null");
            return;
        }
        List<UpdateInfoDO> infos = response.data;
        if (infos == null || infos.size() <= 0) {
            CDSSLogger.w("DATA", "There is no data in DataResponse");
            return;
        }
        List<String> waitingSyncTopics = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            final UpdateInfoDO info = infos.get(i);
            final String topic = info.topic;
            CDSSLogger.i("DATA", "<3> {} handle data update push!", topic);
            //更新数据写入数据库
            if (TopicUtil.isDbStoreMode(topic)) {
                //DB存储的topic
                SchemaConfigDO schemaConfig = TopicManager.getInstance().findConfigByTopic(topic);
                // The topic is queued for removal from the in-progress list before the write, so
                // it is cleared even when the write fails.
                if (schemaConfig.isNeedSyncData()) {
                    //需要下载数据
                    waitingSyncTopics.add(topic);
                    //写入到本地库
                    boolean writeSuccess = SchemaContext.getInstance().dbSyncProcessor.handleDataSync(info);
                    if (writeSuccess) {
                        //修改本地记录的版本号
                        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
                        // These returns leave handleDataUpdate entirely. Later infos are not
                        // processed, onDataUpdate is not called, and removeTopics and syncData do
                        // not run.
                        if (topicModel == null) {
                            CDSSLogger.reportLog("topic_null_downward");
                            return;
                        }
                        if (topicModel.topicDO == null) {
                            CDSSLogger.reportLog("topicdo_null_downward");
                            return;
                        }
                        // The sequence is saved only after a successful write, so a failed write
                        // leaves localSequence at its previous value.
                        topicModel.topicDO.localSequence = info.sequence;
                        TopicManager.getInstance().updateTopic(topicModel);
                        CDSSLogger.i("DATA", "<3> Topic {} DB operation success and save sequence {}", topic, info.sequence);
                        //判断是否拉取结束
                        if (TopicManager.getInstance().isDataSyncFinish(topic)) {
                            if (mCallBack != null) {
                                mCallBack.onDataSyncFinish(topic);
                            }
                            CDSS.onImmediatelyRefreshEvent(topic);
                        }
                    }
                } else {
                    // A schema that needs no data and did initialize is left alone. A failed one
                    // is reported as DBERROR, its model is removed and its in-progress entry
                    // cleared. CDSS.initTopics is then called with the same topic, version and
                    // needLogin to rebuild it. Without an existing model, no re-init is attempted.
                    if (!schemaConfig.isSuccess()) {
                        CDSSLogger.w("DB", "<3> Topic {} DB init failed and re-init", topic);
                        //DB初始化失败 上报监控告警
                        SyncMonitor.getInstance().setTopicDataActResult(info, false, SyncMonitor.MSGCODE.DBERROR);
                        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
                        if (topicModel != null) {
                            TopicManager.getInstance().removeTopic(topic);
                            SyncController.removeTopics(schemaConfig.getTopic());
                            CDSS.initTopics(new Topic(schemaConfig.getTopic(), schemaConfig.getVersion(), topicModel.topicDO.needLogin));
                        }
                    }
                }
            } else {
                //非DB存储的topic，直接修改sequence
                waitingSyncTopics.add(topic);
                TopicModel topicModel = TopicManager.getInstance().getTopic(topic);
                if (topicModel == null) {
                    CDSSLogger.i("DATA", "can find topic", topic);
                    // Unlike above, only this info is skipped; the remaining infos, the onDataUpdate
                    // callback and the final removeTopics and syncData still run.
                    continue;
                }
                // The pushed sequence becomes the local sequence directly, with nothing written to
                // a database.
                topicModel.topicDO.localSequence = info.sequence;
                TopicManager.getInstance().updateTopic(topicModel);
                CDSSLogger.i("DATA", "<3> Topic {} not store by Dorado, remote sequence is {}", topic, info.sequence);
                //判断是否拉取结束
                if (TopicManager.getInstance().isDataSyncFinish(topic)) {
                    if (mCallBack != null) {
                        mCallBack.onDataSyncFinish(topic);
                    }
                    CDSS.onImmediatelyRefreshEvent(topic);
                }
            }
        }
        //应用使用
        if (mCallBack != null) {
            // Receives every info in the push, including ones that were skipped or whose write
            // failed.
            mCallBack.onDataUpdate(infos);
        }
        //删除本地正在同步的任务
        SyncController.removeTopics(waitingSyncTopics.toArray(new String[0]));
        //继续同步其他topic
        UpwardSync.syncData();
    }

    /**
     * Control commands also require the "csp" protocol. Type 1 pulls fresh sequences, type 2
     * reinitializes topics, and anything else is logged and ignored.
     */
    private static void processControlFrame(String data) {
        Command command = ProtocolParser.parseCommand(data);
        if (command == null || !"csp".equals(command.protocol)) {
            return;
        }
        switch (command.commandType) {
            case 1:
                handleUpdateCommand(command);
                break;
            case 2:
                handleReinitCommand(data);
                break;
            default:
                CDSSLogger.w(TAG, "DownwardSync.processControlFrame e, commandType cannot match, commandType=" + command.commandType);
                break;
        }
    }

    /**
     * The command's contents are not read; any update command simply triggers a sequence pull.
     */
    private static void handleUpdateCommand(Command command) {
        CDSSLogger.i("DB_SYNC_DATA", "Handle data update command");
        UpwardSync.syncSequence();
    }

    /**
     * A missing or empty topic list means every topic known to TopicManager. Each topic's cached
     * business data is cleared through the app callback, with one retry when the first call
     * returns false, and the retry's result is not checked. Sequences are then reset through
     * UpwardSync.init whether or not clearing succeeded or a callback is set.
     */
    private static void handleReinitCommand(String data) {
        ReinitCommand command = ProtocolParser.parseReinitCommand(data);
        if (command == null) {
            return;
        }
        List<String> topicNames = command.topics;
        if (topicNames == null || topicNames.isEmpty()) {
            List<TopicModel> allInitTopics = TopicManager.getInstance().getAllTopics();
            topicNames = new ArrayList<>();
            for (TopicModel topicModel : allInitTopics) {
                topicNames.add(topicModel.topicDO.topic);
            }
        }

        if (mCallBack != null) {
            //清除本地topic名下缓存的业务数据
            for (String topic : topicNames) {
                if (!mCallBack.onClearDataCommand(topic)) {
                    //如果回调返回false，则再回调一次
                    mCallBack.onClearDataCommand(topic);
                }
            }
        }
        //重置序列
        CDSSLogger.i(TAG, "handleReInitCommand start clean topics topicNames:{}", topicNames);
        UpwardSync.init(topicNames);
    }

    /**
     * Ignored when no RRPC processor is registered. Otherwise the request's parameter data is
     * passed to the processor. Its result is wrapped with the original request_id and sent back
     * over the keep-alive channel, so the reply can be matched to its request.
     */
    private static void processRrpcFrame(String data) {
        if (CDSS.getRrpcProcessor() == null) {
            return;
        }
        RrpcRequest rrpcRequest = ProtocolParser.parserRrpcRequest(data);
        String rrpcData = CDSS.getRrpcProcessor().process(((RrpcRequestParameter) ((RequestContent) rrpcRequest.content).request_parameter).data);
        RrpcResponse rrpcResponse = ProtocolBuilder.buildRrpcResponse(((RequestContent) rrpcRequest.content).request_id, rrpcData);
        ChannelContainer.getKeepAliveChannel().rrpcResponse(rrpcResponse.content.requestId, JSON.toJSONString(rrpcResponse));
    }

    /**
     * onClearDataCommand reports whether clearing succeeded, and a false result gets one retry.
     * onDataSyncFinish fires for each topic as soon as it catches up, while onDataUpdate fires
     * once per data push.
     */
    public static interface CallBack {
        void onDataUpdate(List<UpdateInfoDO> data);

        boolean onClearDataCommand(String topic);

        void onDataSyncFinish(String topic);
    }
}
