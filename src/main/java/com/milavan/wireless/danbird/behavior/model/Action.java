/*
 * Activity codes as distinct byte constants from 0x1 through 0xB, one per activity. The class has
 * no mapping from a code back to a name, so callers compare raw bytes.
 */
package com.milavan.wireless.danbird.behavior.model;

public class Action {
    //上一层
    public final static byte UPSTAIRS = 0x1;
    //下一层
    public final static byte DOWNSTAIRS = 0x2;
    //电梯上楼
    public final static byte ELEVATOR_UP = 0x3;
    //电梯下楼
    public final static byte ELEVATOR_DOWN = 0x4;
    //步行
    public final static byte WALKING = 0x5;
    //骑行
    public final static byte RIDING = 0x6;
    //左转弯
    public final static byte TURN_LEFT = 0x7;
    //右转弯
    public final static byte TURN_RIGHT = 0x8;
    //未知转弯
    public final static byte TURN_UNKNOWN = 0x9;
    //跑步
    public final static byte JOGGING = 0xA;
    //静止
    public final static byte STANDING = 0xB;
}
