package com.milavan.wireless.im.data;

/**
 * Where a message stands for display: FLIGHT while it is being sent, DISPLAY once it came from
 * the server, LOCAL when it lives only on this device. Stored by name.
 */
public enum MsgDisplayType {
    DISPLAY,
    FLIGHT,
    LOCAL;

    /**
     * The type stored under the given name, or null for an unknown name.
     */
    public static MsgDisplayType construct(String name) {
        for (MsgDisplayType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
