package com.alibaba.motu.tbrest;

/**
 * Stand-in for the crash-report SDK's upload service (a host: log and crash upload). It only
 * holds the upload host that the app sets; nothing is sent.
 */
public class SendService {
    private static final SendService INSTANCE = new SendService();
    public String host;

    public static SendService getInstance() {
        return INSTANCE;
    }
}
