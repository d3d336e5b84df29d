package com.milavan.wireless.cdss.comon;

/**
 * Order in which topic init requests are sent: HIGH first, then MIDDLE, then LOW.
 */
public enum TopicInitPriority {
    HIGH(1), MIDDLE(2), LOW(3);

    private final int level;

    TopicInitPriority(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
