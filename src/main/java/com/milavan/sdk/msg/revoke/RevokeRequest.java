/*
 * Request for the message withdraw call. It is built from a message id and a session id and typed
 * to return RevokeResponse; TopMessageRevokeRPC fills it from a Message.
 */
package com.milavan.sdk.msg.revoke;

import com.milavan.sdk.user.api.ApiBaseParam;

public class RevokeRequest extends ApiBaseParam<RevokeResponse> {

    private long msg_id;
    private long session_id;
    /**
     * Starts true and has no accessor or constructor argument, so it is true on every instance.
     */
    private boolean simplify = true;

    public long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public long getSession_id() {
        return session_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public RevokeRequest(long msg_id, long session_id) {
        this.msg_id = msg_id;
        this.session_id = session_id;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.msg.withdraw";
    }
}
