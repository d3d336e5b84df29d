/*
 * Request parameter for the usual.del remote method, naming one entry by usual_id; the result maps
 * to DeleteResponse.
 */
package com.milavan.sdk.msg.phrase.rpc;

import com.milavan.sdk.user.api.ApiBaseParam;

public class DeleteRequest extends ApiBaseParam<DeleteResponse> {


    private long usual_id;

    public DeleteRequest(long usual_id) {
        this.usual_id = usual_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.usual.del";
    }
}
