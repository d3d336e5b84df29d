/*
 * Receives the outcome of an asynchronous CNMtopNetwork request as success or failure.
 */
package com.milavan.sdk.humanactivities.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public interface ICNMtopResultListener {

    void onSuccess(MtopResponse response);

    void onFail(MtopResponse response);

}
