package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;

/** Stand-in for the mini-app engine's exit behaviour of a render: closing the render's page. */
public class CommonExitPerform {
    private final Render render;

    public CommonExitPerform(Render render) {
        this.render = render;
    }

    /** Closes the page the render shows. */
    public void performExit() {
        if (render.getPage() != null) {
            render.getPage().exit(false);
        }
    }
}
