package com.milavan.wireless.sdk.platform.protocol.data.bean;

/**
 * One component of a LegoX protocol answer; no reader takes fields from it yet.
 */
public class Component {
}
