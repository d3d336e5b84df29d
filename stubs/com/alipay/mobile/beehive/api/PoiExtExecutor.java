package com.alipay.mobile.beehive.api;

import java.util.List;
import java.util.Map;

/** Stand-in for the beehive API's hooks of the place-detail screen, which the chat app supplies: send, collect, share. */
public interface PoiExtExecutor {
    void sendToFriend(String url, String msgContent, String poiId);

    void collectLocation(List<Map<String, String>> collectList);

    void addShareUser(String userId);
}
