/*
 * Callback that receives each finished request, its response and its start time in milliseconds.
 */
package com.milavan.sdk.humanactivities.mtop;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public interface ICNMTopMonitor {

    void reportNetResult(MtopRequest mtopRequest, MtopResponse mtopResponse, long startTime);
}
