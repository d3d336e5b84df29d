/*
 * Request for a remote delete call keyed by a single long id, typed to DeleteResponse as its
 * result.
 */
package com.milavan.sdk.im.phrase.rpc;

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
