// Stand-in for the IoT QR engine's hook that loads its native library.
package com.alipay.streammedia.qr;

public interface LibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
