/*
 * Callback pair that ApiBaseParam's listener invokes with the request, the response and the
 * elapsed time in milliseconds.
 */
package com.milavan.sdk.user.api;

import com.litesuits.http.response.Response;

public interface ICNTopRequestMonitor {

   void onSuccess(ApiBaseParam request, Response resp, long cost);

   void onFail(ApiBaseParam request,Response resp, long cost);
}
