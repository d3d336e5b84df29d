package com.milavan.wireless.cdss;

/**
 * Answers a request the server sends to the app (RRPC); the returned text goes back as reply.
 */
public interface RrpcProcessor {
    String process(String data);
}
