package com.alibaba.dt.AChartsLib.enums;

/**
 * Tags and drawing priorities of the built-in decorators.
 */
public enum DefaultDecoratorPriority {
    ORIGIN_DECORATOR("origin_decorator", 0),
    DESCRIPTION_DECORATOR("description_decorator", 100);

    private final String tag;
    private final int priority;

    DefaultDecoratorPriority(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public int getPriority() {
        return priority;
    }
}
