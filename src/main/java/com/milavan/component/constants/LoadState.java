/*
 * Int codes for loading progress: 0 to 2 for steps in progress, 100 for success, and negative
 * values for not started, failed and invalid. A sign test therefore separates the three negative
 * states from the rest.
 */
package com.milavan.component.constants;

public class LoadState {

    /**
     * 加载中
     */
    public static final int STATE_LOADING = 0;

    /**
     * 检查项
     */
    public static final int STATE_CHECKITEMS_ING = 1;

    /**
     * 差异化处理
     */
    public static final int STATE_CHECKDIFF_ING = 2;

    /**
     * 未开始
     */
    public static final int STATE_UNSTART = -1;

    /**
     * 加载失败
     */
    public static final int STATE_FAIL = -2;

    /**
     * 加载无效
     */
    public static final int STATE_INVALID = -3;

    /**
     * 加载成功
     */
    public static final int STATE_SUCCESS = 100;

}
