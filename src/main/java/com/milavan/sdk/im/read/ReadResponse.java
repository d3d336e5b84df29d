/*
 * Empty result type for the read call; callers judge success from the surrounding reply wrapper
 * instead.
 */
package com.milavan.sdk.im.read;

public class ReadResponse {
}
