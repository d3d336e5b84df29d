// Stand-in for the IoT QR engine's lock class: its class object serializes native library loading.
package com.alipay.streammedia.qr;

public class SoLoadLock {
}
