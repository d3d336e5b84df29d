// Stand-in for one code that the IoT QR engine found: its text.
package com.alipay.streammedia.qr;

public class TBarResult {
    public String content;
}
