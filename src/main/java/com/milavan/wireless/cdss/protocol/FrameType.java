/*
 * Maps the integer frame codes 1 to 3 to frame kinds; get scans every constant and returns null
 * when none carries the given code.
 */
package com.milavan.wireless.cdss.protocol;

public enum  FrameType {

    DATA_FRAME(1),
    CONTROL_FRAME(2),
    RRPC_FRAME(3)
    ;

    private int type;

    FrameType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static FrameType get(int type) {
        for (FrameType frameType:values()) {
            if (frameType.type == type) {
                return frameType;
            }
        }
        return null;
    }

}
