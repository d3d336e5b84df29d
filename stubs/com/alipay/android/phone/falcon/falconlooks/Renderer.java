package com.alipay.android.phone.falcon.falconlooks;

/** Stand-in for the falcon-looks effect SDK's renderer contract: where a drawn frame goes. */
public interface Renderer {
    /** A draw target: set up before the frame is drawn and finished after. */
    interface RenderOutput {
        void beginFrame();

        void endFrame();
    }
}
