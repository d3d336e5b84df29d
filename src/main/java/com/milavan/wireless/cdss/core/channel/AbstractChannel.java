/*
 * Base for sync channels. It fixes the service id and builds the data id that tags each send with
 * its topics and a request id, which BaseProcessor.getRequestInfo later splits apart again.
 */
package com.milavan.wireless.cdss.core.channel;

public abstract class AbstractChannel implements Channel {

    /** The push-channel service that carries sync data, both ways. */
    public static String getServiceId() {
        return "dorado";
    }

    /**
     * Null topics give null. Topics "a","b" with requestId "init" give a+SEP1+b+SEP1+SEP2+init,
     * with a trailing SEP1. A single topic has no SEP1. A null requestId is replaced by the
     * current time in milliseconds.
     */
    protected String genDataId(String requestId, final String... topics) {
        if (topics == null) {
            return null;
        }

        // topic 组成的standardDataId
        StringBuilder dataIdBuilder = new StringBuilder();
        if (topics.length == 1) {
            dataIdBuilder.append(topics[0]);
        } else {
            for (String topic : topics) {
                dataIdBuilder.append(topic);
                dataIdBuilder.append(Channel.SEP1);
            }
        }

        // 用请求ID来标识
        if (requestId == null) {
            dataIdBuilder.append(Channel.SEP2);
            dataIdBuilder.append(System.currentTimeMillis());
        } else {
            dataIdBuilder.append(Channel.SEP2);
            dataIdBuilder.append(requestId);
        }

        return dataIdBuilder.toString();
    }
}
