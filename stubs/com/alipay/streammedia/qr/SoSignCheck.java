// Stand-in for the IoT QR engine's hook that checks its native library's signature.
package com.alipay.streammedia.qr;

public interface SoSignCheck {
    boolean check() throws UnsatisfiedLinkError, SecurityException;
}
