/*
 * Result of the delete call, holding only a boolean result flag.
 */
package com.milavan.sdk.msg.phrase.rpc;

public class DeleteResponse {

    public boolean result;

}
