/*
 * Keeps a process-wide registry of keep-alive requests that are waiting for a reply. sendRequest
 * parses each request's JSON into a RequestWrapper, skips request_type 5, and stores payloads of
 * 1,048,576 chars or more in a whitelist and all others in a map keyed by request id. A
 * main-looper Handler sweeps the map every 5 s. It drops requests older than
 * StatusManager.timeoutMillis, turns off the keep-alive flag, and resends them through UpwardSync
 * with a reset request id when StatusManager.degradeChannel() allows. filterData then drops
 * incoming replies whose id is no longer pending. The methods that touch the map are synchronized,
 * because the sweep runs on the main thread while the other callers may run elsewhere.
 */
package com.milavan.wireless.cdss.core.channel.keepalive;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.core.channel.StatusManager;
import com.milavan.wireless.cdss.protocol.ProtocolBuilder;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveChannelRequestManager {
    /**
     * This is the sweep period in ms, not the timeout itself; that comes from
     * StatusManager.timeoutMillis.
     */
    public static final int DELAY_MILLIS = 5 * 1000;
    /**
     * Eager creation means the timeout Handler starts ticking as soon as the class is first used.
     */
    private static final KeepAliveChannelRequestManager INSTANCE = new KeepAliveChannelRequestManager();
    private static final String TAG = KeepAliveChannelRequestManager.class.getSimpleName();
    private Handler mTimeoutHandler;
    /**
     * Holds the pending requests by request id. Entries leave it on timeout or when the matching
     * reply arrives.
     */
    private Map<String, RequestWrapper> mRequestMap = new HashMap<>();
    /**
     * Holds the ids of oversized requests. These are never swept for timeout, and their replies
     * are never filtered.
     */
    private Set<String> mRequestWhiteList = new HashSet<>();

    private KeepAliveChannelRequestManager() {
        initTimeoutHandler();
    }

    private void initTimeoutHandler() {
        mTimeoutHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleTimeoutRequest();
                // The handler reschedules itself, so the sweep repeats for the life of the
                // process, 5 s after each run ends.
                mTimeoutHandler.sendEmptyMessageDelayed(0x01, DELAY_MILLIS);
            }
        };
        mTimeoutHandler.sendEmptyMessageDelayed(0x01, DELAY_MILLIS);
    }

    private synchronized void handleTimeoutRequest() {
        if (mRequestMap == null || mRequestMap.size() <= 0) {
            return;
        }
        // Removal goes through the iterator so the map can be changed while it is walked without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, RequestWrapper>> iterator = mRequestMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RequestWrapper> entry = iterator.next();
            RequestWrapper request = entry.getValue();
            if (timeout(request)) {
                CDSSLogger.i(TAG, "Request timeout: {}", request.toString());
                StatusManager.useKeepAliveConnection = false;
                iterator.remove();
                // The payload gets a fresh request id, so a reply to the original id no longer
                // matches and is filtered as stale.
                String resetData = ProtocolBuilder.resetRequestId(request.data);
                if (StatusManager.degradeChannel()) {
                    UpwardSync.sendData(resetData, request.requestKey, request.topics);
                }
            }
        }
    }

    private boolean timeout(RequestWrapper wrapper) {
        // Example: a request sent at t=1000 with timeoutMillis 3000 expires once now exceeds 4000.
        // With a 5 s sweep, it may be noticed up to 5 s later.
        return System.currentTimeMillis() - wrapper.requestTimestamp > StatusManager.timeoutMillis;
    }

    public static KeepAliveChannelRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 发送Data请求
     */
    public synchronized void sendRequest(String doradoData, String[] topics, String reqKey) {
        // The constructor parses the id and type from doradoData and stamps the send time.
        RequestWrapper wrapper = new RequestWrapper(doradoData);
        wrapper.topics = topics;
        wrapper.requestKey = reqKey;
        if (!checkCondition(wrapper)) {
            return;
        }
        // The length counts chars, not bytes; 1024*1024 is 1,048,576.
        if (doradoData.length() >= 1024 * 1024) {
            mRequestWhiteList.add(wrapper.requestId);
        } else {
            mRequestMap.put(wrapper.requestId, wrapper);
        }
    }

    private boolean checkCondition(RequestWrapper wrapper) {
        // Requests with request_type 5 are not tracked. A missing "content" object gives type 0,
        // which is tracked.
        return wrapper.requestType != 5;
    }

    /**
     * Returns true when incoming data must be discarded. A match is consumed, so a second reply
     * with the same id is filtered.
     */
    public synchronized boolean filterData(String bizRequestId, int source) {
        if (mRequestMap == null) {
            return false;
        }

        // Data with source 1 always passes.
        if (source == 1) {
            // source 1 的数据不做过滤
            return false;
        }
        // Whitelisted ids pass without being removed, so repeated replies for large requests keep
        // passing.
        if (mRequestWhiteList.contains(bizRequestId)) {
            return false;
        }

        // The id is absent either because the sweep already timed out and resent the request, or
        // because it was never registered.
        if (!mRequestMap.containsKey(bizRequestId)) {
            CDSSLogger.i("DATA", "Request timeout, filter requestId: " + bizRequestId);
            return true;
        }
        mRequestMap.remove(bizRequestId);
        return false;
    }

    /**
     * 请求维护类
     */
    class RequestWrapper implements Serializable {
        public String requestId;
        public int requestType;
        public String data;
        public long requestTimestamp;
        public int source;
        public String[] topics;
        public String requestKey;


        /**
         * requestTimestamp is set after parsing, so the timeout counts from when the wrapper is
         * built.
         */
        public RequestWrapper(String data) {
            this.data = data;
            parseRequest(data);
            this.requestTimestamp = System.currentTimeMillis();
        }

        /**
         * Without "content", requestId stays null and requestType 0. A JSON error leaves every
         * parsed field at its default, including source 0.
         */
        private void parseRequest(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject content;
                if (jsonObject.has("content")) {
                    content = jsonObject.getJSONObject("content");
                    this.requestId = content.optString("requestId", null);
                    if (this.requestId == null) {
                        this.requestId = content.optString("request_id", null);
                    }
                    this.requestType = content.optInt("request_type", 0);
                }
                this.source = jsonObject.optInt("source", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "RequestWrapper{" +
                    "requestId='" + requestId + '\'' +
                    ", requestType=" + requestType +
                    ", requestTimestamp=" + requestTimestamp +
                    ", source=" + source +
                    '}';
        }
    }

}
