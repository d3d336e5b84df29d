package xnn;

/**
 * Stand-in for the native inference library (a native SDK not in this project). No model can be
 * loaded, so init gives the handle 0, which callers treat as not initialised; calls on a handle
 * find no model: no result, and -1 from forward.
 */
public class XNNWrapper {
    public static long initWithConfiger(byte[] modelPath, byte[] config) {
        return 0;
    }

    public static void release(long handle) {
    }

    public static XNNResult detectImageBGRA(long handle, int[] bgra, int width, int height, Object options) {
        return null;
    }

    public static XNNResult getShape(long handle, byte[] name) {
        return null;
    }

    public static void fillInput(long handle, byte[] name, float[] data, int length) {
    }

    public static int forward(long handle) {
        return -1;
    }

    public static XNNResult getOutput(long handle, byte[] name) {
        return null;
    }

    public static XNNResult getOutputShape(long handle, byte[] name) {
        return null;
    }
}
