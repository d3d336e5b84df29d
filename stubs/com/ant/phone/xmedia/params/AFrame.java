// Stand-in for the on-device AI engine's input frame.
package com.ant.phone.xmedia.params;

public abstract class AFrame {
    public final int width;
    public final int height;

    protected AFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
