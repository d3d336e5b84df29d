/*
 * Defines distinct integer type codes 0 through 6, each one greater than the previous, so any two
 * constants always differ.
 */
package com.milavan.foundation.constants;

public class VHType {

    //默认待接单

    public static final int DEFAULT_TAKING = 0;

    //默认待接单订单头布局
    public static final int DEFAULT_TAKING_HEADER = DEFAULT_TAKING + 1;

    //默认订单cell布局
    public static final int DEFAULT_GRID = DEFAULT_TAKING_HEADER + 1;

    //默认快递公司
    public static final int DEFAULT_PROMPTS = DEFAULT_GRID + 1;

    //默认历史纪录
    public static final int DEFAULT_HISTORY = DEFAULT_PROMPTS + 1;

    public static final int DEFAULT_DELIVERING = DEFAULT_HISTORY + 1;

    /**
     * Value 6; a new code added after this one leaves every earlier value unchanged.
     */
    public static final int DEFAULT_AI_CHAT = DEFAULT_DELIVERING + 1;
}
