/*
 * Enumerates the four sides a block can sit on: left, right, top, bottom.
 */
package com.alibaba.dt.AChartsLib.enums;

public enum BlockPosition {

    /**
     * 左侧部分
     */
    LEFT,

    /**
     * 右侧部分
     */
    RIGHT,

    /**
     * 顶部部分
     */
    TOP,

    /**
     * 底部部分
     */
    BOTTOM
}
