package com.milavan.one.hybrid.common.model;

/**
 * Plain holder of a key event's fields for passing to the hybrid page.
 */
public class KeyEventModel {
    /**
     * 表示 按键的状态:
       KeyEvent.ACTION_DOWN,按下
       KeyEvent.ACTION_UP，抬起
     */
    public int action;
    /**
     * 表示重复次数
     */
    public int repeatCount;
    /**
     * 表示按键标志
     */
    public int flags;
    /**
     * 表示按键开始时间
     */
    public long downTime;
    /**
     * 表示按键结束时间
     */
    public long eventTime;
    /**
     * 表示键值
     */
    public int keyCode;
}
