package com.milavan.wireless.networkservice;

import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The app's part of a hybrid gateway call: its ttid, the headers and parameters every call carries,
 * and a report of each result with its time in milliseconds.
 */
public interface INetWorkServiceAdapter {
    String getTtid();

    Map<String, String> getCommonHeaders(MtopRequestParams mtopRequest);

    Map<String, String> getCommonParams(MtopRequestParams mtopRequest);

    void onRequestResult(MtopRequest request, MtopResponse response, long magicCost);
}
