package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

/**
 * Stand-in for the mini-app engine's back-press handling of a render: keeps the page's load status
 * and its back behaviour. The engine's page history is not in this build, so a back press is
 * reported as not handled.
 */
public class CommonBackPerform {
    public static final int STARTED = 0;
    public static final int FINISHED = 1;
    public static final int BACK_BEHAVIOR_BACK = 0;
    public static final int BACK_BEHAVIOR_POP = 1;

    private final Render render;
    private int pageStatus = STARTED;
    private String backBehavior;

    public CommonBackPerform(Render render) {
        this.render = render;
    }

    /** Whether the page may take the back press itself; off unless a subclass says so. */
    protected boolean enableInterceptBack(Render render) {
        return false;
    }

    public void performBack(GoBackCallback backCallback) {
        if (backCallback != null) {
            backCallback.afterProcess(false);
        }
    }

    public void updatePageStatus(int status) {
        this.pageStatus = status;
    }

    public void setBackBehavior(String backBehavior) {
        this.backBehavior = backBehavior;
    }

    /** BACK_BEHAVIOR_POP when the page was opened with the "pop" back behaviour, else BACK_BEHAVIOR_BACK. */
    public int getBackBehavior() {
        return "pop".equalsIgnoreCase(backBehavior) ? BACK_BEHAVIOR_POP : BACK_BEHAVIOR_BACK;
    }
}
