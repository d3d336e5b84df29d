/*
 * Builds sync request payloads with ProtocolBuilder and hands them to a channel. init subscribes
 * topics, syncSequence and syncData pull sequence numbers and data for topics that TopicManager
 * reports as pending, and the request overloads send upward writes. Batches are filtered through
 * SyncController.filterTopics and split by whether the topic needs a logged-in user. Each batch is
 * registered with SyncController.addTopics, serialized, and passed to sendData. Every send goes
 * through sendData, which drops the payload and unregisters its topics while the app is in
 * background, and otherwise lets ChannelContainer pick a channel for the payload. Batches for
 * topics that need login are sent only when CDSSContext.getBindUser() is non-empty.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.comon.TopicInitPriority;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestManager;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.request.BaseRequest;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpwardSync {

    /**
     * 初始化单个TOPIC：发送init指令订阅该TOPIC，并从内存队列中移除其sequence信息
     */
    public static void init(String topic) {

        // A topic unknown to TopicManager is skipped quietly, with no request and no registration.
        TopicModel topicDO = TopicManager.getInstance().getTopic(topic);
        if (topicDO == null) {
            return;
        }

        List<TopicModel> topics = new ArrayList<>();
        topics.add(topicDO);

        String[] topicNames = getTopicNames(topics);
        // Registration happens before sending so SyncController knows these topics are being
        // updated; sendData undoes it if the app is in background.
        SyncController.addTopics(topicNames);

        // This single-topic path always builds with the login flag set to true, whatever the
        // topic's needLogin value, and does not check for a bound user.
        String data = ProtocolBuilder.buildInitRequest(topics, true);
        // Removal runs after the payload is built, using the same name array that was registered
        // with SyncController.
        TopicManager.getInstance().removeTopics(topicNames);
        sendData(data, "init", topicNames);
    }

    public static void init(List<String> listTopic) {
        CDSSLogger.i("INIT", "Start init topic topic:{} ", listTopic);
        // A null or empty list returns after logging. Otherwise each topic goes through
        // init(String) on its own, so n topics give up to n separate init requests rather than one
        // batch.
        if (listTopic == null || listTopic.isEmpty()) {
            return;
        }

        for (String topic : listTopic) {
            init(topic);
        }
    }

    /**
     * 初始化所有需要init的TOPIC，按是否需要登录及优先级分批发送init指令，然后同步sequence
     */
    public static void init() {
        // Any exception is logged and swallowed here; if it is thrown before the end, syncSequence
        // is not reached on this call.
        try {
            CDSSLogger.i("INIT", "Start init topics request ");

            List<TopicModel> topics = SyncController.filterTopics(TopicManager.getInstance().getTopicsNeedInit());
            if (topics.isEmpty()) {
                CDSSLogger.i("INIT", "After filter, there is no topic need init");
            } else {
                // 分类，分别设置是否需要对用户进行登录校验
                List<TopicModel> needLoginHigh = new ArrayList<>();
                List<TopicModel> needLoginMiddle = new ArrayList<>();
                List<TopicModel> needLoginLow = new ArrayList<>();
                List<TopicModel> needLoginNodefine = new ArrayList<>();
                List<TopicModel> notNeedLogin = new ArrayList<>();
                // 筛选出来了，不为空，向下同步topic指令包数据
                for (TopicModel topicDO : topics) {
                    // 需要进行用户级别的权限校验!
                    if (topicDO.topicDO.needLogin) {
                        if (topicDO.topicDO.priority == TopicInitPriority.HIGH.getLevel()) {
                            needLoginHigh.add(topicDO);
                        } else if (topicDO.topicDO.priority == TopicInitPriority.MIDDLE.getLevel()) {
                            needLoginMiddle.add(topicDO);
                        } else if (topicDO.topicDO.priority == TopicInitPriority.LOW.getLevel()) {
                            needLoginLow.add(topicDO);
                        } else {
                            needLoginNodefine.add(topicDO);
                        }
                    } else {
                        notNeedLogin.add(topicDO);
                    }

                    CDSSLogger.i("INIT", "After filter, Need init: " + topicDO.toString());
                }

                // The user is read once. If it is empty, all four login buckets are skipped
                // without being registered, and only the non-login batch below is sent.
                String currentUser = CDSSContext.getBindUser();
                // 发送需要登录的init包
                if (!TextUtils.isEmpty(currentUser)) {
                    CDSSLogger.i("INIT", "Start init Need Login topics request ");
                    // needlogin高优
                    if (needLoginHigh.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                        String[] topicNames = getTopicNames(needLoginHigh);
                        SyncController.addTopics(topicNames);
                        String data = ProtocolBuilder.buildInitRequest(needLoginHigh, true);
                        sendData(data, "init", topicNames);
                    }
                    // needlogin中优
                    if (needLoginMiddle.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                        String[] topicNames = getTopicNames(needLoginMiddle);
                        SyncController.addTopics(topicNames);
                        String data = ProtocolBuilder.buildInitRequest(needLoginMiddle, true);
                        sendData(data, "init", topicNames);
                    }
                    // needlogin低优
                    if (needLoginLow.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                        String[] topicNames = getTopicNames(needLoginLow);
                        SyncController.addTopics(topicNames);
                        String data = ProtocolBuilder.buildInitRequest(needLoginLow, true);
                        sendData(data, "init", topicNames);
                    }
                    // needlogin未定义
                    if (needLoginNodefine.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                        String[] topicNames = getTopicNames(needLoginNodefine);
                        SyncController.addTopics(topicNames);
                        String data = ProtocolBuilder.buildInitRequest(needLoginNodefine, true);
                        sendData(data, "init", topicNames);
                    }
                }
                // 发送不需要登录的init包
                if (notNeedLogin.size() > 0) {
                    CDSSLogger.i("INIT", "Start init not Need Login topics request ");
                    String[] topicNames = getTopicNames(notNeedLogin);
                    SyncController.addTopics(topicNames);
                    // The non-login batch is built with the flag false and is sent even when no
                    // user is bound.
                    String data = ProtocolBuilder.buildInitRequest(notNeedLogin, false);
                    sendData(data, "init", topicNames);
                }
            }
            // 同步需要拉取sequence的TOPIC
            syncSequence();

        } catch (Exception e) {
            CDSSLogger.e("INIT", "First init failed", e);
        }
    }

    /**
     * 停止订阅一些TOPIC
     */
    public static void uninit(String... topics) {

        // Returns without a request when topics are null or empty, when CDSSContext.group is
        // empty, or when no user is bound.
        if (!checkParams(topics)) return;
        if (TextUtils.isEmpty(CDSSContext.getBindUser())) return;

        try {
            String jsonVal = ProtocolBuilder.buildUninitRequest(topics);
            // An empty payload returns before any local state is cleared.
            if (TextUtils.isEmpty(jsonVal)) {
                return;
            }
            // SyncController and TopicManager are cleared only after sendData returns; an
            // exception from sendData skips both and is only logged.
            sendData(jsonVal, "uninit", topics);
            // 清空这些正在更新的TOPIC
            SyncController.removeTopics(topics);
            // 清空内存队列中的当前主题sequence信息
            TopicManager.getInstance().removeTopics(topics);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.init fail", e);
        }
    }

    /**
     * Same flow as syncData but for sequence pulls, and also called at the end of init(). A login
     * batch is sent only with a bound user, while the non-login batch is always sent.
     */
    public static void syncSequence() {

        try {
            // 取出需要拉取的TOPIC信息
            List<TopicModel> topics = SyncController.filterTopics(TopicManager.getInstance().getTopicsNeedSyncSequence());
            // A null or empty filtered list ends the call with a log line only.
            if (topics == null || topics.size() == 0) {
                CDSSLogger.i("SYNC_SEQUENCE", "After filter, there is no topic need sync sequence");
                return;
            }

            // 分类
            List<TopicModel> needLogin = new ArrayList<>();
            List<TopicModel> notNeedLogin = new ArrayList<>();
            for (TopicModel vsModel : topics) {
                if (vsModel.topicDO.needLogin) {
                    needLogin.add(vsModel);
                } else {
                    notNeedLogin.add(vsModel);
                }
            }

            String currentUser = CDSSContext.getBindUser();
            // 发送需要登录的sequence包
            if (needLogin.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                String[] topicNames = getTopicNames(needLogin);
                SyncController.addTopics(topicNames);
                CDSSLogger.i("INIT", "After filter, NeedLogin topic start sync sequence: " + Arrays.toString(topicNames));
                String data = ProtocolBuilder.buildSyncSequenceRequest(needLogin, true);
                sendData(data, "sequence", topicNames);
            }
            // 发送不需要登录的sequence包
            if (notNeedLogin.size() > 0) {
                String[] topicNames = getTopicNames(notNeedLogin);
                SyncController.addTopics(topicNames);
                CDSSLogger.i("INIT", "After filter, NotNeedLogin topic start sync sequence: " + Arrays.toString(topicNames));
                String data = ProtocolBuilder.buildSyncSequenceRequest(notNeedLogin, false);
                sendData(data, "sequence", topicNames);
            }
        } catch (Exception e) {
            CDSSLogger.e("SYNC_SEQUENCE", "Sync sequence failed", e);
        }
    }

    /**
     * 拉取需要同步数据的TOPIC数据
     */
    static void syncData() {
        // Pulls data for topics TopicManager reports need it, after SyncController filtering,
        // split into a login batch and a non-login batch.
        try {
            // 取出需要拉取的TOPIC信息
            List<TopicModel> topics = SyncController.filterTopics(TopicManager.getInstance().getTopicsNeedSyncData());
            if (topics == null || topics.size() == 0) {
                CDSSLogger.i("DATA", "After filter, there is no topic need sync data");
                return;
            }

            // 分类
            List<TopicModel> needLogin = new ArrayList<>();
            List<TopicModel> notNeedLogin = new ArrayList<>();
            for (TopicModel vsModel : topics) {
                if (vsModel.topicDO.needLogin) {
                    needLogin.add(vsModel);
                } else {
                    notNeedLogin.add(vsModel);
                }

                CDSSLogger.i("INIT", "After filter, Need sync data: " + vsModel.toString());
            }

            String currentUser = CDSSContext.getBindUser();
            // 发送拉取需要登录的主数据
            if (needLogin.size() > 0 && !TextUtils.isEmpty(currentUser)) {
                String[] topicNames = getTopicNames(needLogin);
                SyncController.addTopics(topicNames);
                String data = ProtocolBuilder.buildSyncDataRequest(needLogin, true);
                sendData(data, "data", topicNames);
            }
            // 发送不需要登录的主数据
            if (notNeedLogin.size() > 0) {
                String[] topicNames = getTopicNames(notNeedLogin);
                SyncController.addTopics(topicNames);
                String data = ProtocolBuilder.buildSyncDataRequest(notNeedLogin, false);
                sendData(data, "data", topicNames);
            }
        } catch (Exception e) {
            CDSSLogger.e("DATA", "Sync data failed", e);
        }
    }

    /**
     * 保存并发送上行操作数据请求
     *
     * @param topic
     * @param listData
     * @param waitRequestType
     */
    public static void request(String topic, List<DataRowDO> listData, String waitRequestType) {

        // Rejects an empty topic, a null or empty list, or any row that is null, has null data, or
        // has a method DataSyncMethod.get does not recognise. A single bad row rejects the whole
        // batch.
        if (!checkParams(topic, listData)) {
            CDSSLogger.w("UpwardSync", "UpwardSync.request checkParams fail, topic=" + topic + ", data=" + listData);
            return;
        }
        if (TextUtils.isEmpty(CDSSContext.getBindUser())) {
            // 上行数据需要登陆
            CDSSLogger.w("UpwardSync", "Upward need login");
            return;
        }

        try {
            // The rows are saved before the payload is built and sent, so a send that sendData
            // drops in background still leaves them stored. sendWaitUpwardRequestFromDB later
            // rebuilds requests from UpwardRequestManager's waiting requests.
            Map<UpwardRequestDO, String> upwardRequestDOMap = UpwardRequestManager.getInstance().saveUpwardRequest(topic, listData);
            String jsonVal = ProtocolBuilder.buildUpwardRequest(topic, upwardRequestDOMap);
            if (TextUtils.isEmpty(jsonVal)) {
                return;
            }
            // waitRequestType is the caller's tag and is passed through unchanged.
            sendData(jsonVal, waitRequestType, topic);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "UpwardSync.request fail ", e);
        }
    }

    /**
     * Sends one upward request per topic that UpwardRequestManager has waiting, each tagged
     * "upward", and only while a user is bound.
     */
    public static void sendWaitUpwardRequestFromDB() {
        if (TextUtils.isEmpty(CDSSContext.getBindUser())) {
            // 上行数据需要登陆
            CDSSLogger.w("UpwardSync", "Upward need login");
            return;
        }
        Map<String, List<UpwardRequestDO>> upwardRequestDOMap = UpwardRequestManager.getInstance().getWaitUpwardRequest();
        for (Map.Entry<String, List<UpwardRequestDO>> entry : upwardRequestDOMap.entrySet()) {
            String topic = entry.getKey();
            List<UpwardRequestDO> upwardRequestDOList = entry.getValue();

            // Rebuilds the request-to-localId map shape that saveUpwardRequest returns, so
            // buildUpwardRequest receives the same kind of input as in request(topic, listData).
            Map<UpwardRequestDO, String> innerMap = new HashMap<>();
            for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
                innerMap.put(upwardRequestDO, upwardRequestDO.localId);
            }
            try {
                String jsonVal = ProtocolBuilder.buildUpwardRequest(topic, innerMap);
                if (TextUtils.isEmpty(jsonVal)) {
                    // This return leaves the whole method, so topics later in the map are not sent
                    // on this call.
                    return;
                }
                sendData(jsonVal, "upward", topic);
            } catch (Exception e) {
                // An exception affects only the current topic; the loop then moves on to the next
                // one.
                CDSSLogger.e("UpwardSync", "sendWaitUpwardRequestFromDB fail ", e);
            }
        }
    }

    /**
     * 发送上行命令
     */
    public static void request(String topic, String dataJson, String waitRequestType) {

        // Only checks that topic and dataJson are non-empty. Unlike the list overload, it does not
        // require a bound user, and the built payload is not checked for emptiness.
        if (!checkParams(topic, dataJson)) return;

        try {
            String jsonVal = ProtocolBuilder.buildUploadRequest(topic, dataJson);
            sendData(jsonVal, waitRequestType, topic);
        } catch (Exception e) {
            CDSSLogger.e("UpwardSync", "request fail ", e);
        }
    }

    public static void request(BaseRequest request, String waitRequestType, String... topics) {
        // The request object is serialized with fastjson as is, with no parameter or login checks.
        sendData(JSON.toJSONString(request), waitRequestType, topics);
    }

    public static void sendData(String jsonVal, String waitRequestType, String... topics) {
        // In background the topics that callers registered with addTopics are removed again, so
        // they are not left marked as updating when nothing was sent.
        if (!CDSSContext.sAppOnForeground) {
            CDSSLogger.w("UPWARD", "Send data on background is not support");
            SyncController.removeTopics(topics);
            return;
        }

        // The channel is chosen for each payload, because ChannelContainer bases the choice on
        // degrade status and payload length.
        ChannelContainer.getChannel(jsonVal).sendData(jsonVal, waitRequestType, topics);
    }

    /**
     * Names come out in the list's order, one per model, taken from topicDO.topic.
     */
    private static String[] getTopicNames(List<TopicModel> topics) {
        String[] names = new String[topics.size()];
        int index = 0;
        for (TopicModel topic : topics) {
            names[index++] = topic.topicDO.topic;
        }
        return names;
    }

    private static boolean checkParams(String topic, List<DataRowDO> listData) {

        if (topic == null || topic.length() == 0) {
            return false;
        }
        if (listData == null || listData.isEmpty()) {
            return false;
        }
        for (DataRowDO rowDO : listData) {
            if (rowDO == null) {
                return false;
            }
            if (rowDO.data == null) {
                return false;
            }
            if (DataSyncMethod.get(rowDO.method) == null) {
                return false;
            }
        }

        return true;
    }

    private static boolean checkParams(String topic, String dataJson) {
        return topic != null && topic.length() != 0
                && dataJson != null && dataJson.length() != 0;
    }

    private static boolean checkParams(String[] topics) {
        // Besides needing a non-empty array, this overload also requires a non-empty
        // CDSSContext.group.
        return !(topics == null || topics.length == 0) && !TextUtils.isEmpty(CDSSContext.group);

    }
}
