package com.tencent.matrix.trace.constants;

/**
 * Stand-in for Tencent Matrix's trace constants: the kinds of slow-method issue.
 */
public class Constants {
    public enum Type {
        NORMAL, ANR, STARTUP
    }
}
