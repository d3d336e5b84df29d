/*
 * Sends mtop requests through RemoteBusiness, either on a fixed pool of 15 threads or
 * synchronously on the caller's thread, and reports each result to an optional monitor. Both paths
 * use buildRemoteBusiness, which merges the adapter's user-info parameters into the request,
 * serializes the parameters to JSON and layers adapter and request headers. The async path wraps
 * the caller's ICNMtopResultListener in an IRemoteBaseListener that forwards success or failure
 * and then reports timing. The sync path returns the MtopResponse directly. The adapter and
 * monitor are read at build and report time, so they should be set before requests start.
 */
package com.milavan.sdk.humanactivities.mtop;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONObject;

public class CNMtopNetwork {

    /**
     * Optional; when null, results are not reported anywhere.
     */
    private ICNMTopMonitor mtopMonitor;
    /**
     * Optional source of ttid, default parameters and headers; when null, requests carry an empty
     * ttid and only their own headers.
     */
    private ICNMtopAdpater mtopAdpater;
    private ScheduledExecutorService scheduledExecutorService;
    private static volatile CNMtopNetwork instance;
    private static final String TAG = "CNMtopNetwork";


    private CNMtopNetwork() {
        // Fixed pool of 15 threads; each async request takes one while its RemoteBusiness is built
        // and started.
        scheduledExecutorService = Executors.newScheduledThreadPool(15);
    }

    public ICNMTopMonitor getMtopMonitor() {
        return mtopMonitor;
    }

    public void setMtopMonitor(ICNMTopMonitor monitor) {
        this.mtopMonitor = monitor;
    }

    public ICNMtopAdpater getMtopAdpater() {
        return mtopAdpater;
    }

    public void setMtopAdpater(ICNMtopAdpater mtopAdpater) {
        this.mtopAdpater = mtopAdpater;
    }

    /**
     * Double-checked locking: the volatile instance lets the unlocked first check see a fully
     * built object, and the locked second check stops two threads from both creating one.
     */
    public static CNMtopNetwork getInstance() {
        if (instance == null) {
            synchronized (CNMtopNetwork.class) {
                if (instance == null) {
                    instance = new CNMtopNetwork();
                }
            }
        }
        return instance;
    }


    public <T> void startRequest(final CNMtopRequest request,
                                 final ICNMtopResultListener listener) {
        // Captured before queuing, so the reported start time includes the wait for a pool thread.
        final long startTime = System.currentTimeMillis();
        startRequest(request, new IRemoteBaseListener() {

            // System errors and business errors both reach the caller as onFail; in every case the
            // monitor is told after the listener has run.
            @Override
            public void onSystemError(int code, MtopResponse response, Object obj) {
                if (listener != null) {
                    listener.onFail(response);
                }
                reportNetResult(request, response, startTime);
            }

            @Override
            public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo, Object obj) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
                reportNetResult(request, response, startTime);
            }

            @Override
            public void onError(int code, MtopResponse response, Object obj) {
                if (listener != null) {
                    listener.onFail(response);
                }
                reportNetResult(request, response, startTime);
            }
        });
    }


    /**
     * Only queues the work; building and sending happen later in NetworkTask.run on a pool thread.
     */
    private void startRequest(final CNMtopRequest request, final IRemoteBaseListener listener) {

        NetworkTask networkTask = new NetworkTask(request, listener);
        scheduledExecutorService.submit(networkTask);
    }


    /////////////////////////////////////////////////////MTOP SYNC REQUEST/////////////////////////////////////
    public MtopResponse syncRequest(CNMtopRequest request) {
        MtopResponse response;
        if (request != null) {
            long startTime = System.currentTimeMillis();
            RemoteBusiness remoteBusiness = buildRemoteBusiness(request);
            // Blocks the calling thread until the response is available.
            response = remoteBusiness.syncRequest();
            reportNetResult(request, response, startTime);
        } else {
            // A null request gets a local error response instead of a network call, and is still
            // reported with a null request and a start time of 0.
            response =
                    new MtopResponse("", "", "ANDROID_SYS_MTOP_REQUEST_NULL", "MTOP REQUEST为空");
            reportNetResult(request, response, 0);
        }
        return response;
    }

    /**
     * Mutates the request: dataParams gains the adapter's user-info entries, and the request data
     * is replaced by their JSON form.
     */
    private RemoteBusiness buildRemoteBusiness(CNMtopRequest request) {
        if (request.dataParams == null) {
            request.dataParams = new HashMap<String, String>();
        }
        if (mtopAdpater != null && mtopAdpater.getUserInfoParams() != null && mtopAdpater
                .getUserInfoParams().size() != 0) {
            Iterator<Entry<String, String>> iterator =
                    mtopAdpater.getUserInfoParams().entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                // Request values win over adapter values: with dataParams {uid=a} and user info
                // {uid=b, sid=c}, the result is {uid=a, sid=c}.
                if (!request.dataParams.containsKey(key)) {
                    request.dataParams.put(key, entry.getValue());
                }
            }
        }
        // When dataParams stays empty, setData is skipped and any data already set on the request
        // is kept.
        if (!request.dataParams.isEmpty()) {
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.putAll(request.dataParams);
            request.setData(new JSONObject(requestParams).toString());
        }
        RemoteBusiness remoteBusiness =
                RemoteBusiness.build(request, (mtopAdpater == null ? "" : mtopAdpater.getTtid()));
        remoteBusiness.showLoginUI(false);
        remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        remoteBusiness.useCache();
        // 0 when the request asks for wua, -1 otherwise.
        remoteBusiness.useWua(request.isUseWua() ? 0 : -1);
        remoteBusiness.reqMethod(request.getMethod());
        remoteBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));
        // Later puts override earlier ones. With an adapter User-Agent of X, adapter headers
        // holding User-Agent Y and request headers holding User-Agent Z, the request sends Z.
        Map<String, String> headers_ = new HashMap<String, String>();
        if (mtopAdpater != null) {
            if (!TextUtils.isEmpty(mtopAdpater.getUserAgent())) {
                headers_.put("User-Agent", mtopAdpater.getUserAgent());
            }
            if (mtopAdpater.getHeaders() != null && mtopAdpater.getHeaders().size() != 0) {
                headers_.putAll(mtopAdpater.getHeaders());
            }
        }
        if (request.getHeaders() != null) {
            headers_.putAll(request.getHeaders());
        }
        remoteBusiness.headers(headers_);
        return remoteBusiness;
    }

    private void reportNetResult(CNMtopRequest request, MtopResponse response,
                                 long startTime) {
        if (mtopMonitor != null) {
            mtopMonitor.reportNetResult(request, response, startTime);
        }
    }

    /**
     * Runs on the pool and uses the outer instance's builder. For a null request it does nothing,
     * so neither the listener nor the monitor is called.
     */
    class NetworkTask implements Runnable {

        private CNMtopRequest request;
        private IRemoteBaseListener listener;

        public NetworkTask(CNMtopRequest request,
                           IRemoteBaseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (request != null) {
                RemoteBusiness remoteBusiness = buildRemoteBusiness(request);
                if (listener != null) {
                    remoteBusiness.registerListener(listener);
                }
                remoteBusiness.startRequest();
            }
        }
    }

}
