// Stand-in for the on-device AI engine's NV21 camera frame.
package com.ant.phone.xmedia.params;

public class NV21Frame extends AFrame {
    public final byte[] data;

    public NV21Frame(byte[] data, int width, int height) {
        super(width, height);
        this.data = data;
    }
}
