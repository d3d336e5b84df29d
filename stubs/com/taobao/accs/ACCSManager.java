package com.taobao.accs;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the push channel SDK's static entry. There is no push server here: a send is taken
 * by the default client and answered by nothing.
 */
public class ACCSManager {

    public static String sendData(Context context, AccsRequest request) {
        return ACCSClient.defaultClient().sendData(request);
    }

    /** A channel error is any failure code of the connection itself, i.e. anything but 200. */
    public static boolean isChannelError(Context context, int errorCode) {
        return errorCode != 200;
    }

    /** One payload for a push service: user, service id, bytes and the data id its reply carries. */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String target;
        public URL host;
        public String businessId;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this(userId, serviceId, data, dataId, null, null, null);
        }

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId,
                           String target, URL host, String businessId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
            this.target = target;
            this.host = host;
            this.businessId = businessId;
        }
    }
}
