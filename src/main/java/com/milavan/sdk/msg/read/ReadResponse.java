/*
 * Empty result type for the read call; callers judge only the wrapper's status.
 */
package com.milavan.sdk.msg.read;

public class ReadResponse {
}
