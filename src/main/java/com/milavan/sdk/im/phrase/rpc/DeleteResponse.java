/*
 * Result holder for the delete call, carrying one boolean outcome flag.
 */
package com.milavan.sdk.im.phrase.rpc;

public class DeleteResponse {
    public boolean result;
}
