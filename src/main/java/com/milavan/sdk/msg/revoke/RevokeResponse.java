/*
 * Public fields for the withdraw result: the message id and whether the cancel took effect.
 */
package com.milavan.sdk.msg.revoke;

public class RevokeResponse {
    public long msg_id;
    public boolean cancel_result;
}
