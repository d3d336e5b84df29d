/*
 * Wraps a list of AppExtInfo as a stack value, and every empty input shares the single EMPTY
 * instance.
 */
package com.alipay.mobile.framework.app.stack;

import java.util.Collections;
import java.util.List;

public class AppExtInfoStack {

    public static final AppExtInfoStack EMPTY = new AppExtInfoStack(Collections.<AppExtInfo>emptyList());

    /**
     * The list must be non-null; it is kept by reference rather than copied, so later changes to
     * it show through getStack.
     */
    public static AppExtInfoStack create(List<AppExtInfo> stack) {
        AppExtInfoStack seq = null;
        if (stack.isEmpty()) {
            seq = EMPTY;
        } else {
            seq = new AppExtInfoStack(stack);
        }
        return seq;
    }

    private AppExtInfoStack(List<AppExtInfo> stack) {
        this.stack = stack;
    }

    private final List<AppExtInfo> stack;
    public List<AppExtInfo> getStack() {
        return stack;
    }
}
