/*
 * Turns a data id back into its topics and request id, then reports success or failure to each
 * topic's response listener. On failure it also calls the subclass's alarm hook.
 */
package com.milavan.wireless.cdss.core.channel;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.io.Serializable;

public abstract class BaseProcessor {


    protected static final String ERROR_CODE_SUCESS = "200";

    /**
     * Never returns null. When the id has no SEP2, or does not split into exactly two parts, the
     * result keeps null topics and a null requestId.
     */
    protected RequestInfo getRequestInfo(String standardDataId) {
        RequestInfo requestInfo = new RequestInfo();
        try {
            if (!standardDataId.contains(Channel.SEP2)) {
                return requestInfo;
            }
            // String.split drops trailing empty strings. So an id whose part after SEP2 is empty
            // yields one part and an empty result. The trailing SEP1 that genDataId leaves after
            // the last topic adds no empty topic name.
            String[] params = standardDataId.split(Channel.SEP2);
            if (params.length != 2) {
                return requestInfo;
            }

            String topicStr = params[0];
            String[] topics ;
            if (topicStr.contains(Channel.SEP1)) {
                topics = topicStr.split(Channel.SEP1);
            } else {
                topics = new String[]{topicStr};
            }

            requestInfo.topics = topics;
            requestInfo.requestId = params[1];
        } catch (Exception e) {
            CDSSLogger.e("BaseProcessor", "BaseProcessor.getRequestInfo fail ", e);
        }
        return requestInfo;
    }

    protected void callListener(String standardDataId, boolean success, String errorCode) {
        RequestInfo requestInfo = getRequestInfo(standardDataId);
        // Ids that could not be parsed reach no listener at all.
        if (requestInfo == null || requestInfo.topics == null) {
            return;
        }
        for (String topic : requestInfo.topics) {
            handerTopicResponseListener(topic, requestInfo, success, errorCode);
        }
    }

    protected abstract void alarm(String topic, String errorCode, String requestId);

    /**
     * 回调单个主题的监听器，失败时同时告警
     *
     * @param topic
     * @param requestInfo
     * @param success
     * @param errorCode
     */
    private void handerTopicResponseListener(String topic, RequestInfo requestInfo, boolean success, String errorCode) {
        ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
        if (channelResponseListener == null) {
            return;
        }
        String requestId = requestInfo.requestId;
        if (success) {
            if ("init".equals(requestId)) {
                CDSSLogger.i("INIT", "init request response success topic {} ", topic);
            }
            if ("data".equals(requestId)) {
                CDSSLogger.i("DATA", "<2> pull data request success topic: {}", topic);
            }
            channelResponseListener.onSuccess(topic, requestId, "");
        } else {
            // errorCode passes through String.valueOf, so null reaches the listener as "null".
            // alarm runs after the listener, and only for failures.
            channelResponseListener.onFail(topic, String.valueOf(errorCode), requestId, "");
            alarm(topic, errorCode, requestId);
        }
    }

    public static class RequestInfo implements Serializable {
        public String requestId;
        public String[] topics;

        protected RequestInfo() {
        }
    }

}
