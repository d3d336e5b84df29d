package com.milavan.component.base;

/**
 * 是否可见(是否在前台)，状态改变则刷新界面
 */
public interface ICanSee {

    /**
     * 当前是否可见
     *
     * @return
     */
    boolean canSee();

    /**
     * Stores the visibility value that canSee() reports.
     */
    void setCanSee(boolean canSee);

    /**
     * 是否可见改变
     *
     * @param canSee
     */
    void onCanSeeChanged(boolean canSee);

    /**
     * 可视区域大小改变
     *
     * @param x
     * @param height
     */
    void onCanViewSizeChanged(int x, int height);
}
