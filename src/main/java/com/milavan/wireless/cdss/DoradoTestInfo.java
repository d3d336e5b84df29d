package com.milavan.wireless.cdss;

/**
 * Test switches of the sync library: ignoreAccsOnData drops data pushed on the keep-alive channel.
 */
public class DoradoTestInfo {
    public static volatile boolean ignoreAccsOnData;
}
