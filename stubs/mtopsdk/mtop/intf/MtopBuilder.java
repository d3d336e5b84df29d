package mtopsdk.mtop.intf;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.network.AbstractCallImpl;
import mtopsdk.network.domain.Request;

/**
 * Stand-in for the gateway SDK's request builder and sender. There is no gateway server in this
 * build: a call is answered by the user's file for its API in the folder named by the system property
 * "mtop.answers" ("<api>@<version>.json", else "<api>.json"), a server body {"ret": ["CODE::message"],
 * "data": {...}}; with no such file the response names the request's API and version and reports
 * that no network server could be reached. The instance's filters run around each call.
 */
public class MtopBuilder {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Mtop mtopInstance;
    protected final MtopRequest request;
    protected String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected final Map<String, String> requestHeaders = new HashMap<>();
    protected ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    protected JsonTypeEnum jsonType = JsonTypeEnum.JSON;
    protected int connTimeout;
    protected int socketTimeout;
    protected int retryTimes;
    protected int wuaFlag = -1;
    protected boolean useCache;
    protected String userInfo;
    protected String openBiz;
    protected Object reqContext;
    protected MtopListener listener;
    protected Handler handler;

    public MtopBuilder(Mtop mtopInstance, MtopRequest request, String ttid) {
        this.mtopInstance = mtopInstance != null ? mtopInstance : Mtop.instance(null);
        this.request = request;
        this.ttid = ttid;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        if (jsonType != null) {
            this.jsonType = jsonType;
        }
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        this.socketTimeout = timeout;
        return this;
    }

    public MtopBuilder retryTime(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public MtopBuilder useWua() {
        return useWua(0);
    }

    public MtopBuilder useWua(int wuaFlag) {
        this.wuaFlag = wuaFlag;
        return this;
    }

    public MtopBuilder useCache() {
        this.useCache = true;
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public MtopBuilder setOpenBiz(String openBiz) {
        this.openBiz = openBiz;
        return this;
    }

    public MtopBuilder reqContext(Object reqContext) {
        this.reqContext = reqContext;
        return this;
    }

    public MtopBuilder handler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public MtopBuilder addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sends the request on the calling thread and returns the answer. */
    public MtopResponse syncRequest() {
        return call(null);
    }

    /** Sends the request on a worker thread; the finish listener gets the answer. */
    public ApiID asyncRequest() {
        final ApiID[] apiId = new ApiID[1];
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                EXECUTOR.submit(new Runnable() {
                    @Override
                    public void run() {
                        final MtopResponse response = call(apiId[0]);
                        if (response != null) {
                            deliver(response);
                        }
                    }
                });
            }
        };
        apiId[0] = new ApiID(null, send);
        send.run();
        return apiId[0];
    }

    protected void deliver(final MtopResponse response) {
        if (listener instanceof MtopCallback.MtopFinishListener) {
            final MtopCallback.MtopFinishListener finishListener = (MtopCallback.MtopFinishListener) listener;
            post(new Runnable() {
                @Override
                public void run() {
                    finishListener.onFinished(new MtopFinishEvent(response), reqContext);
                }
            });
        }
    }

    protected void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Runs the filters around the call; returns null when the call was cancelled. */
    protected MtopResponse call(ApiID apiId) {
        MtopContext context = new MtopContext();
        context.mtopInstance = mtopInstance;
        context.mtopRequest = request;
        context.apiId = apiId;
        context.networkRequest = new Request(request != null ? request.getApiName() : null, method.getMethod());
        StandInCall call = new StandInCall(context.networkRequest);
        if (apiId != null) {
            apiId.setCall(call);
        }
        FilterManager filters = mtopInstance.getMtopConfig().filterManager;
        if (filters != null) {
            filters.start(null, context);
        }
        long start = System.currentTimeMillis();
        MtopResponse response = answer();
        if (response == null) {
            response = new MtopResponse(request != null ? request.getApiName() : null,
                    request != null ? request.getVersion() : null, MtopResponse.NETWORK_ERROR,
                    "no gateway server can be reached");
            response.setResponseCode(AbstractCallImpl.NO_NETWORK);
        }
        response.getMtopStat().startTime = start;
        response.getMtopStat().totalTime = System.currentTimeMillis() - start;
        context.mtopResponse = response;
        if (filters != null) {
            filters.callback(null, context);
        }
        return call.isCanceled() ? null : response;
    }

    /** The server's answer that the user wrote for this request's API, or null when there is none. */
    protected MtopResponse answer() {
        String folder = System.getProperty("mtop.answers", "");
        if (folder.isEmpty() || request == null || request.getApiName() == null) {
            return null;
        }
        File file = new File(folder, request.getApiName() + "@" + request.getVersion() + ".json");
        if (!file.isFile()) {
            file = new File(folder, request.getApiName() + ".json");
        }
        try {
            MtopResponse response = new MtopResponse(request.getApiName(), request.getVersion(), null, null);
            response.setBytedata(Files.readAllBytes(file.toPath()));
            response.setResponseCode(200);
            response.parseJsonByte();
            return response;
        } catch (IOException e) {
            return null;
        }
    }

    /** The call of a stand-in request: it reaches no server. */
    static class StandInCall extends AbstractCallImpl {
        StandInCall(Request request) {
            super(request);
        }
    }
}
