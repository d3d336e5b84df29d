/*
 * Ties each receiver registered in DoradoReceiverController to a CDSS topic. initialize first
 * attaches one listener per receiver and then calls initTopics, which declares every topic to CDSS
 * with a priority. On topics that own their data, CDSS updates pass through update, which uses
 * parse to turn a successful UpdateInfoDO into DoradoData rows and hands them to that topic's
 * OnDoradoReceiver. Other topics get a refresh listener that only logs. recycle clears the
 * controller, so initialize and initTopics work only before it.
 */
package com.milavan.wireless.im.module.channel;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.comon.TopicInitPriority;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.im.module.channel.receiver.DoradoReceiverController;
import com.milavan.wireless.im.module.channel.receiver.OnDoradoReceiver;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DoradoChannelModule implements IChannelModule {
    private final static String TAG = DoradoChannelModule.class.getSimpleName();
    private DoradoReceiverController doradoReceiverController;
    private L log;

    public DoradoChannelModule(DoradoReceiverController doradoReceiverController, L log) {
        this.doradoReceiverController = doradoReceiverController;
        this.log = log;
    }

    /**
     * Only an updateType of "success" reaches the receiver. "onInfo" is dropped without a log, and
     * any other value, including null or empty, logs a warning. A success whose parse yields null,
     * or a topic with no receiver, also only logs a warning.
     */
    private void update(final String updateType, final UpdateInfoDO updateInfoDO, final OnDoradoReceiver onDoradoReceiver) {
        if (!TextUtils.isEmpty(updateType) && "onInfo".equals(updateType)) {
            // info updates are ignored
        } else if (!TextUtils.isEmpty(updateType) && "success".equals(updateType)) {
            List<DoradoData> doradoDataList = parse(updateInfoDO);
            if (doradoDataList != null && onDoradoReceiver != null)
                onDoradoReceiver.onReceived(doradoDataList);
            else {
                log.w("MilavanIM", "No message updated from Dorado.");
            }
        } else {
            log.w("MilavanIM", "No message updated from Dorado.");
        }
    }

    /**
     * Each listener keeps the receiver of the topic it was created for, so updates on one topic
     * never reach another topic's receiver.
     */
    private DataUpdateListener createDataUpdateListener(final OnDoradoReceiver onDoradoReceiver) {
        return new DataUpdateListener() {
            @Override
            public void onUpdate(String updateType, UpdateInfoDO updateInfoDO) {
                update(updateType, updateInfoDO, onDoradoReceiver);
            }
        };
    }

    private DataUpdateRefreshListener createDataUpdateRefreshListener() {
        return new DataUpdateRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                // Returned unchanged to CDSS whenever it asks; onRefresh above only logs.
                return 2000;
            }
        };
    }

    @Override
    public boolean initialize(Map<String, Object> extra) {
        Queryable.each(doradoReceiverController.getReceivers(), new Action<DoradoReceiverController.Receiver>() {
            @Override
            public void done(DoradoReceiverController.Receiver resource) {
                // IsOwnDb is true for every receiver added with an OnDoradoReceiver, and it
                // selects a data listener; all other receivers get only the logging refresh
                // listener.
                if (resource.IsOwnDb) {
                    CDSS.addDataUpdateListener(resource.Topic, createDataUpdateListener(resource.OnDoradoReceiver));
                } else {
                    CDSS.addUpdateRefreshListener(resource.Topic, createDataUpdateRefreshListener());
                }
            }
        });
        // Listeners are attached before the topics are declared. The method returns true whenever
        // it gets this far, so a failure shows up only as an exception.
        initTopics();
        Log.i(TAG, "IM topics initialized.");
        return true;
    }

    private List<DoradoData> parse(UpdateInfoDO updateInfoDO) {
        // Returns null rather than an empty list when the info or its child list is null or empty,
        // and update treats that null as nothing to deliver.
        if (updateInfoDO != null && updateInfoDO.getChildList() != null && updateInfoDO.getChildList().size() > 0) {
            List<DoradoData> doradoDataList = new ArrayList<DoradoData>();
            for (DataRowDO dataRowDO : updateInfoDO.getChildList()) {
                DoradoData doradoData = new DoradoData();
                // Row fields map directly: data becomes the message and localId becomes the
                // msgUniqueKey, while uuid and method keep their names.
                doradoData.setMessage(dataRowDO.data);
                doradoData.setUuid(dataRowDO.uuid);
                doradoData.setMsgUniqueKey(dataRowDO.localId);
                doradoData.setMethod(dataRowDO.method);
                doradoDataList.add(doradoData);
            }
            return doradoDataList;
        }
        return null;
    }

    @Override
    public void initTopics() {
        List<Topic> topics = Queryable.each(doradoReceiverController.getReceivers(), new Func<DoradoReceiverController.Receiver, Topic>() {
            @Override
            public Topic map(DoradoReceiverController.Receiver resource) {
                // The conversation topic is declared at HIGH priority and the message topic at
                // MIDDLE. Every other topic, such as contacts and phrases, is declared at LOW. The
                // list order follows the controller's HashMap and is not fixed.
                if (DoradoReceiverController.DORADO_CONVERSATION_TOPIC.equals(resource.Topic)) {
                    return new Topic(resource.Topic, resource.TopicVersion, true, TopicInitPriority.HIGH);
                } else if (DoradoReceiverController.DORADO_MESSAGE_TOPIC.equals(resource.Topic)) {
                    return new Topic(resource.Topic, resource.TopicVersion, true, TopicInitPriority.MIDDLE);
                } else {
                    return new Topic(resource.Topic, resource.TopicVersion, true, TopicInitPriority.LOW);
                }
            }
        });
        // A controller on which register was never called yields an empty array here.
        CDSS.initTopics(topics.toArray(new Topic[topics.size()]));
    }

    @Override
    public void recycle() {
        // Only drops the controller reference and removes nothing from CDSS here. A later
        // initialize or initTopics would fail on the null controller.
        doradoReceiverController = null;
    }
}
