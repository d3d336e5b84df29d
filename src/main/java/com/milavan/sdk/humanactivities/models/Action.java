package com.milavan.sdk.humanactivities.models;

/**
 * 用户行为
 */
public class Action {

    /**
     * 上楼
     */
    public static final byte UPSTAIRS = 0x01;
    /**
     * 下楼
     */
    public static final byte DOWNSTAIRS = 0x02;
    /**
     * 上电梯
     */
    public static final byte ELEVATOR_UP = 0x03;
    /**
     * 下电梯
     */
    public static final byte ELEVATOR_DOWN = 0x04;
    /**
     * 步行途中
     */
    public static final byte WALKING = 0x05;
    /**
     * 乘坐交通工具
     */
    public static final byte RIDING = 0x06;
    /**
     * 左转
     */
    public static final byte TURN_LEFT = 0x07;
    /**
     * 右转
     */
    public static final byte TURN_RIGHT = 0x08;
    /**
     * 左右摇摆
     */
    public static final byte TURN_UNKNOWN = 0x09;
    /**
     * 爬楼梯
     */
    public static final byte CLIM_STAIRS = 0x0A;
}
