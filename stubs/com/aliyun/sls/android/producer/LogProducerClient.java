package com.aliyun.sls.android.producer;

/**
 * Stand-in for the log service SDK's producer (a native uploader). There is no log server in this
 * build: a valid log is taken and the callback is told that it could not be sent.
 */
public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config) {
        this(config, null);
    }

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        if (log == null || config == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        if (callback != null) {
            int bytes = log.getContent().toString().length();
            callback.onCall(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR.ordinal(), null,
                    "no log server can be reached", bytes, bytes);
        }
        return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
    }
}
