package com.milavan.bgx.mtop;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives each finished request with its response and the elapsed duration.
 */
public interface ICNMTopMonitor {
    /**
     *
     * @param mtopRequest
     * @param mtopResponse
     * @param duration 时长
     */
    void reportNetResult(MtopRequest mtopRequest, MtopResponse mtopResponse, long duration);
}
