/* Stand-in for the Unicorn (Weex 2) renderer: the channel between the engine and its native views; the engine
 * is not in this build, so it carries no calls. */
package io.unicorn.embedding.engine.systemchannels;

import io.unicorn.embedding.engine.script.UnicornExecutor;

public class PlatformViewsChannel {
    /** Answers the engine's calls on native views. */
    public interface PlatformViewsHandler {
    }

    /** One touch on a native view as the engine sends it; pointer data are flat arrays. */
    public static class PlatformViewTouch {
        public int viewId;
        public long motionEventId;
        public Number downTime;
        public Number eventTime;
        public int action;
        public int pointerCount;
        /** int[2 per pointer]: id, tool type. */
        public Object rawPointerPropertiesList;
        /** double[9 per pointer]: orientation, pressure, size, tool major/minor, touch major/minor, x, y. */
        public Object rawPointerCoords;
        public int metaState;
        public int buttonState;
        public float xPrecision;
        public float yPrecision;
        public int deviceId;
        public int edgeFlags;
        public int source;
        public int flags;
    }

    private final UnicornExecutor executor;
    private PlatformViewsHandler handler;

    public PlatformViewsChannel(UnicornExecutor executor) {
        this.executor = executor;
    }

    public void setPlatformViewsHandler(PlatformViewsHandler handler) {
        this.handler = handler;
    }
}
